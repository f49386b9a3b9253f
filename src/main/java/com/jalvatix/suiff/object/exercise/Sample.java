/*
 * Holds one sensor reading (a force, three acceleration values and a flag) decoded from a raw text
 * string of hex pairs. The hex is read with MathHelper.parseUnsignedHex and then passed through
 * MathHelper.twosComplement. setSample can take either of two readings from the same string. The
 * static helpers give the mean and the standard deviation of force over a list of samples. min and
 * max are only filled from a ProcessedSample or through their setters.
 */
package com.jalvatix.suiff.object.exercise;

import android.util.Log;

import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.helper.MathHelper;

import java.util.List;

public class Sample {

	// Force value
	private double force;
	/**
	 * Only read and written through its accessors; nothing here derives it from force.
	 */
	private double force_processed;

	// Acceleration values
	private double accX;
	private double accY;
	private double accZ;

	// Flag values
	private int flag;

	// RAW values
	private String raw;
	private String raw_processed;

	// FORCE
	private double min;
	private double max;

	/*SAMPLE BUILDER*/
	public Sample(double force){
		this.force = force;
	}

	public Sample(double force, double accX, double accY, double accZ, int flag) {


		this.force = force;
		this.accX = accX;
		this.accY = accY;
		this.accZ = accZ;
		this.flag = flag;

	}

	public Sample() {
	}

	/**
	 * Only force is decoded here; the acceleration values and flag stay 0 and raw stays null.
	 */
	public Sample(String raw) {

		getForce(raw);

	}

	/*METHODS*/
	public void setSample(String raw , int numProcessedSamples, int iteration){

		// These zeros remain if numProcessedSamples is neither 1 nor 2, since both branches are
		// then skipped, and they still go through twosComplement.
		double forceHex = 0;
		double accXHex = 0;
		double accYHex = 0;
		double accZHex = 0;
		double flagHex = 0;

		this.raw = raw;

		// Each raw string carries two readings: 1 reads the acceleration from characters 0–16 and
		// the force from 36–40, while 2 reads them from 18–34 and 42–46. Each value joins two
		// 2-character pieces and skips the character between them, e.g. substring(36,38) +
		// substring(39,41).
		if(numProcessedSamples == 1){

			forceHex = MathHelper.parseUnsignedHex(raw.substring(36,38) + raw.substring(39,41));
			accXHex = MathHelper.parseUnsignedHex(raw.substring(0, 2) + raw.substring(3, 5));
			accYHex = MathHelper.parseUnsignedHex(raw.substring(6, 8) + raw.substring(9, 11));
			accZHex = MathHelper.parseUnsignedHex(raw.substring(12, 14) + raw.substring(15, 17));
			// The flag input is iteration − 1 for the first reading and iteration for the second.
			flagHex = iteration - 1;

		} else if(numProcessedSamples == 2){

			forceHex = MathHelper.parseUnsignedHex(raw.substring(42,44) + raw.substring(45,47));
			accXHex = MathHelper.parseUnsignedHex(raw.substring(18, 20) + raw.substring(21, 23));
			accYHex = MathHelper.parseUnsignedHex(raw.substring(24, 26) + raw.substring(27, 29));
			accZHex = MathHelper.parseUnsignedHex(raw.substring(30, 32) + raw.substring(33, 35));
			flagHex = iteration;

		}

		this.force 		= MathHelper.twosComplement(forceHex);
		this.accX 		= MathHelper.twosComplement(accXHex);

		this.accY 		= MathHelper.twosComplement(accYHex);

		this.accZ 		= MathHelper.twosComplement(accZHex);

		this.flag 		= (int) MathHelper.twosComplement(flagHex);

	}

	/**
	 * Replaces force with ps.getX() and copies min and max; acceleration, flag and raw keep their
	 * values.
	 */
	public void setProcessedSample(ProcessedSample ps) {

		this.force = ps.getX();
		this.min = ps.getMin();
		this.max = ps.getMax();

	}

	private void printLogs(){
		Log.d("FORCE:", Double.toString(this.force));
		Log.d("ACCX:", Double.toString(this.accX));
		Log.d("ACCY:", Double.toString(this.accY));
		Log.d("ACCZ:", Double.toString(this.accZ));
		Log.d("FLAG:", Double.toString(this.flag));
		Log.d("---:", "------------------------------");
	}

	/**
	 * Uses the same offsets as the first reading in setSample, but returns the value without
	 * creating or changing a Sample.
	 */
	public static double getOnlyForce(String raw){

		double forceHex = MathHelper.parseUnsignedHex(raw.substring(36,38) + raw.substring(39,41));

		return MathHelper.twosComplement(forceHex);
	}

	/**
	 * Returns nothing: it decodes the first reading's force from raw and stores it in force.
	 */
	public void getForce(String raw){

		double forceHex = MathHelper.parseUnsignedHex(raw.substring(36,38) + raw.substring(39,41));

		this.force = MathHelper.twosComplement(forceHex);
	}

	/**
	 * Arithmetic mean of getForce() over the list; an empty list gives 0.0/0, which is NaN.
	 */
	public static double calculateMeanListForce(List<Sample> samples) {
		double res = 0;
		int pos = 0;

		for(Sample s : samples){
			res += s.getForce();
			pos++;

		}

		return res/pos;
	}

	/**
	 * Population standard deviation of the absolute forces around the absolute mean, returned as a
	 * float, and each sample's force is logged along the way. Example: forces 2 and −4 give a mean
	 * of −1, so the deviations are |2|−1 = 1 and |−4|−1 = 3; (1+9)/2 = 5 and the result is about
	 * 2.236. An empty list gives NaN.
	 */
	public static float calculateStd(List<Sample> samples) {
		double res = 0;
		float mean = (float) Math.abs(calculateMeanListForce(samples));
		int pos = 0;

		for(Sample s : samples){
			res += Math.pow(Math.abs((s.getForce())) - Math.abs(mean), 2);
			pos++;

			LogHelper.printInfoLog("LOG_CALIBRATION -> ", "std_sample ", Double.toString(s.getForce()), true);

		}

		return (float) Math.sqrt(res/pos);
	}


	/*---------------------------------------------*/

	public double getForce() {
		return force;
	}

	public void setForce(double force) {
		this.force = force;
	}

	public double getAccX() {
		return accX;
	}

	public void setAccX(double accX) {
		this.accX = accX;
	}

	public double getAccY() {
		return accY;
	}

	public void setAccY(double accY) {
		this.accY = accY;
	}

	public double getAccZ() {
		return accZ;
	}

	public void setAccZ(double accZ) {
		this.accZ = accZ;
	}


	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getRaw() {
		return raw;
	}

	public double getForce_processed() {
		return force_processed;
	}

	public void setForce_processed(double force_processed) {
		this.force_processed = force_processed;
	}

	public double getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
	}

	public double getMin() {
		return min;
	}

	public void setMin(double min) {
		this.min = min;
	}
}
