/*
 * Represents one Bluetooth sensor with its calibration (sensibility and zero), a zero derived in
 * kilograms, a password, a connection flag, a state and a database id. The no-argument constructor
 * and newDevice both go through resetDevice, which sets -1 calibration values and the shared
 * default password. The other constructors set only the fields passed in, so the rest keep Java
 * defaults (0, false, null). setDataCalibrate parses both calibration values from a fixed-layout
 * string, and setZeroKg derives zero_kg from them.
 */
package com.jalvatix.suiff.object;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.helper.MathHelper;

public class Device {
	//--- STATE REPOSE ---//
	public final static int STATE_REPOSE = 1;
	//--- STATE RECALIBRATE ---//
	public final static int STATE_RECALIBRATE = 2;
	private final float LIMIT_ZERO = 4;

	//BLUETOOTH OBJECT (MAC)
	private BluetoothDevice bluetooth;
	//SENSIBILITY/ZERO
	private double sensibility;
	private double zero;
	private double zero_kg;
	//TRUE -> BLUETOOTH CONNECTED
	private boolean isConnect;
	//BT PASS
	private String pass;
	//DEVICE STATE -> REPOSE | RECALIBRATE
	private int state;
	//ID (WHEN EXIST DB)
	private int id;
	//CONSTRUCTOR STANDAR
	public Device(){
		resetDevice();
	}
	
	public Device(BluetoothDevice bluetooth){
		this.bluetooth = bluetooth;
	}
	
	public Device(BluetoothDevice bluetooth, String pass){
		this.bluetooth = bluetooth;
		this.pass = pass;
	}
	
	public Device(BluetoothDevice bluetooth, boolean isConnect){
		this.bluetooth = bluetooth;
		this.isConnect = isConnect;
	}
	
	//MAC STRING IS TEMPORALY DATA
	private String mac;
	/**
	 * Keeps only a MAC string, which getMac returns while no BluetoothDevice is set.
	 */
	public Device(String mac){
		this.mac = mac;
	}
	
	/*-------------------*/
	/* SET CALIBRATION   */
	/*-----------------*/
	
	public void setDataCalibrate(String calibrate){
		Log.e("CALIBRATION", calibrate);
    	// Reads fixed slices of the string. Sensibility uses characters 0-1 and 3-4 as the first
    	// argument and 6-7 and 9-10 as the second. Zero uses 12-13 and 15-16, then 18-19 and
    	// 21-22. The string needs at least 23 characters, or substring throws.
    	sensibility = MathHelper.getDecimalNumber(calibrate.substring(0, 2)+calibrate.substring(3, 5), calibrate.substring(6, 8)+calibrate.substring(9, 11));
		sensibility = MathHelper.round(sensibility, 2); 
		zero = MathHelper.getDecimalNumber(calibrate.substring(12, 14)+calibrate.substring(15, 17), calibrate.substring(18, 20)+calibrate.substring(21, 23));
		zero = MathHelper.round(zero, 2); 
	}
	
	/*-------------------*/
	/* CALCULATE ZERO   */
	/*-----------------*/
	public boolean calculateNewZero(double zero_kg){
		//CALCULAMOS EL ZERO NUEVO
    	double zero_new = Math.abs(zero_kg/sensibility);
    	// The two ratios feed only the log lines. The stored result is the argument itself as the
    	// new zero, and the method returns true on every path. A sensibility of 0 gives Infinity
    	// or NaN here rather than an exception.
    	double zero_old = Math.abs(this.zero/sensibility);
    	LogHelper.printInfoLog("LOG_CALIBRATION -> ", "calculateForce: ", Double.toString(zero_kg), true);
    	LogHelper.printInfoLog("LOG_CALIBRATION -> ", "calculateNewZero: ", Double.toString(zero_new), true);
    	LogHelper.printInfoLog("LOG_CALIBRATION -> ", "calculateOldZero: ", Double.toString(zero_old), true);
    	
    	this.zero = zero_kg;
    	LogHelper.printInfoLog("LOG_CALIBRATION -> ", "adjustNewZero ", Double.toString(this.zero), true);
    	return true;
    }
	
	/*-------------------*/
	/* IS REFERENCE  */
	/*-----------------*/	
	//RETURN IF OBJECT HAVE DEVICE CONECTED
	public boolean isDeviceReference(){
		// True as soon as any BluetoothDevice is set, whatever isConnect holds.
		return bluetooth != null;
	}
	
	/*-------------------*/
	/* NEW DEVICE  */
	/*-----------------*/
	public void newDevice(BluetoothDevice device){
		resetDevice();
		bluetooth = device;
	}
	
	/*-------------------*/
	/* RESET DEVICE  */
	/*-----------------*/
	public void resetDevice(){
		// The mac field is left untouched, so after a reset getMac falls back to any MAC set
		// earlier.
		bluetooth = null;
		sensibility = -1;
		zero = -1;
		zero_kg = 0;
		pass = GlobalVariables.PASS_BLUETOOTH;
		id = 0;
		isConnect = false;
		state = STATE_REPOSE;
	}
	
		
	/*-------------------*/
	/* COMPROBAR CALIBRATION   */
	/*-----------------*/
	//RETORNA TRUE -> SI LOS VALORES SON IGUALES | FALSE -> CASO CONTRARIO
	public boolean isSameDataCalibration(double new_sensibility, double new_zero_kg){
		// Uses exact double equality, so values that differ only through rounding count as
		// different. new_zero_kg is compared with zero, not with zero_kg.
		if(sensibility == new_sensibility && zero == new_zero_kg)
			return true;
		return false;
	}
	
	/*-----------------*/
	/* IS SAME DEVICE  */
	/*---------------*/
	public boolean isSameDevice(String mac_new){
		String mac = getMac();
		// getMac returns "" when neither a device nor a MAC is set. In that case only an empty
		// mac_new matches, and a null mac_new gives false.
		return mac.equals(mac_new);
	}
	
	/*-----------------------*/
	/* STATE -> RECALIBRATE  */
	/*---------------------*/
	public boolean isStateRecalibrate(){
		return state == STATE_RECALIBRATE; 
	}
		
	/*-------------------*/
	/* GETTER AND SETTER */
	/*-----------------*/
	
	public String getMac(){
		// An attached BluetoothDevice takes precedence over the stored MAC string.
		if(bluetooth == null){
			return (mac != null)? mac:"";
		}else{
			return (bluetooth != null)? bluetooth.getAddress():"";
		}				
	}
	
	public BluetoothDevice getBluetooth() {
		return bluetooth;
	}
	
	public double getZero() {		
		return zero;
	}
	
	public void setZero(double zero) {
		this.zero = zero;
	}
	
	public double getSensibility() {
		return sensibility;
	}
	
	public void setSensibility(double sensibility) {
		this.sensibility = sensibility;
	}
	
	public void setZeroKg(){
		// Example: zero 200 and sensibility 40 give 5.0. With the -1 values left by resetDevice
		// the result is 1.0.
		zero_kg = zero/sensibility;
	}
	
	public double getZeroKg(){
		return zero_kg;
	}
	
	public void setBluetooth(BluetoothDevice bluetooth) {
		this.bluetooth = bluetooth;
	}
	
	/**
	 * Reads the same field as getZeroKg. setZero_kg writes it directly instead of deriving it as
	 * setZeroKg does.
	 */
	public double getZero_kg() {
		return zero_kg;
	}
	
	public void setZero_kg(double zero_kg) {
		this.zero_kg = zero_kg;
	}
	
	public String getPass() {
		return pass;
	}
	
	public void setPass(String pass) {
		this.pass = pass;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public boolean isConnect() {
		return isConnect;
	}
	
	public void setConnect(boolean isConnect) {
		this.isConnect = isConnect;
	}
	
	public int getState() {
		return state;
	}
	
	public void setState(int state) {
		this.state = state;
	}	
}
