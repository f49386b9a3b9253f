/*
 * Holds aggregated force statistics: a running total, a general mean, max, ratio, four
 * per-position sums with their means, and day and month figures. calculateMeanUbication averages
 * the per-position means of other Force objects, skipping values that are not positive.
 * calculateMean averages a list of doubles, and getForceForString sums a comma-separated string.
 * The constructor starts every field at 0.
 */
package com.jalvatix.suiff.object;

import com.jalvatix.suiff.helper.MathHelper;
import com.jalvatix.suiff.helper.StringHelper;

import java.util.List;

public class Force {
	
	private float total;
	private float mean;
	private float max;
	private float ratio;
	private float upper_left;
	private float bottom_left;
	private float upper_right;
	private float bottom_right;	
	
	private float mean_upper_left;
	private float mean_bottom_left;
	private float mean_upper_right;
	private float mean_bottom_right;
	
	private float day;
	private float last_month;
	private int num_day;
	
	public Force(){
		total = 0;
		mean = 0;
		max = 0;
		ratio = 0;
		upper_left = 0;
		bottom_left = 0;
		upper_right = 0;
		bottom_right = 0;
		
		mean_upper_left = 0;
		mean_bottom_left = 0;
		mean_upper_right = 0;
		mean_bottom_right = 0;
		
		day = 0;
		last_month = 0;
		num_day = 0;
	}
	
	//SUMA TODOS LOS VALORES
	public void addTotal(float value){
		// Adds to the running total; nothing in this class resets it except setTotal.
		this.total += value;
	}
	
	//CALCULA LAS MEDIAS
	public void calculateMeanUbication(List<Force> forces){
		// This local shadows the field mean, which this method does not change. Only the four
		// position means are set.
		float mean = 0;		
		//TOTAL
		int[] size_each_ubication = {0,0,0,0};
		
		//LEEMOS LA LISTA DE TODOS LOS FORCE VALOR ACTUALES
		for (Force value : forces) {
			//UPPER_LEFT
			if(value.getMean_upper_left()>0){
				// A position counts only when that Force's mean is above 0, so zeros are left out
				// of both sum and count. Example: upper-left means 4, 0 and 6 give count 2 and
				// mean 5.
				size_each_ubication[0] += 1;
				// Sums go into this object's own position fields and add to what they already
				// hold. Example: a fresh object given [4, 6] ends with upper_left 10 and mean 5; a
				// second call on the same list gives upper_left 20 and mean 10.
				upper_left += value.getMean_upper_left();
			}
			//UPPER_RIGHT
			if(value.getMean_upper_right()>0){
				size_each_ubication[1] += 1;
				upper_right += value.getMean_upper_right();	
			}
			//BOTTOM_LEFT
			if(value.getMean_bottom_left()>0){
				size_each_ubication[2] += 1;
				bottom_left += value.getMean_bottom_left();
			}
			//BOTTOM_RIGHT
			if(value.getMean_bottom_right()>0){
				size_each_ubication[3] += 1;
				bottom_right += value.getMean_bottom_right();
			}
		}
		
		//CALCULAMOS MEDIA UPPER_LEFT
		mean = (upper_left != 0 && size_each_ubication[0] !=0)? upper_left / size_each_ubication[0] : 0; 
		// Each position mean is 0 when no Force had a positive value there, so a 0/0 division
		// never happens.
		mean_upper_left = mean;
		//CALCULAMOS MEDIA UPPER_RIGHT
		mean = (upper_right != 0 && size_each_ubication[1] !=0)? upper_right / size_each_ubication[1] : 0;
		mean_upper_right = mean;
		//CALCULAMOS MEDIA BOTTOM_LEFT
		mean = (bottom_left != 0 && size_each_ubication[2] !=0)? bottom_left / size_each_ubication[2] : 0;
		mean_bottom_left = mean;
		//CALCULAMOS MEDIA BOTTOM_RIGHT
		mean = (bottom_right != 0 && size_each_ubication[3] !=0)? bottom_right / size_each_ubication[3] : 0;
		mean_bottom_right = mean;		
	}
	
	//CALCULA LA MEDIA GENERAL
	public void calculateMean(List<Double> list){
		// The double sum is cast to float before dividing by the count. Example: [2.0, 3.0, 7.0]
		// gives 4.0. An empty list gives 0/0, so mean becomes NaN.
		double value = 0;
		int size_list = list.size();
		for (double d : list) {
			value += d;
		}
		mean = (float) value / size_list;
	}
	
	//SUMA LOS VALORES SEPARADOS POR COMAS DEL STRING
	public static float getForceForString(String data){
		// Parsing and summing are done by the helpers, and the double result is narrowed to float.
		return (float) MathHelper.calculateSumListDouble(StringHelper.convertStringToListDouble(data, ","));
	}
	
	/*-------------------*/
	/* GETTER AND SETTER */
	/*-----------------*/
	public float getTotal() {
		return total;
	}
	
	public void setTotal(float total) {
		this.total = total;
	}
	
	public float getMean() {
		return mean;
	}
	
	public void setMean(float mean) {
		this.mean = mean;
	}
	
	public float getMax() {
		return max;
	}
	
	public void setMax(float max) {
		this.max = max;
	}
	
	public float getRatio() {
		return ratio;
	}
	
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
	
	public float getUpper_left() {
		return upper_left;
	}
	
	public void setUpper_left(float upper_left) {
		this.upper_left = upper_left;
	}
	
	public float getBottom_left() {
		return bottom_left;
	}
	
	public void setBottom_left(float bottom_left) {
		this.bottom_left = bottom_left;
	}
	
	public float getUpper_right() {
		return upper_right;
	}
	
	public void setUpper_right(float upper_right) {
		this.upper_right = upper_right;
	}
	
	public float getBottom_right() {
		return bottom_right;
	}
	
	public void setBottom_right(float bottom_right) {
		this.bottom_right = bottom_right;
	}
	
	public float getDay() {
		return day;
	}
	
	public void setDay(float day) {
		this.day = day;
	}
	
	public float getLast_month() {
		return last_month;
	}
	
	public void setLast_month(float last_month) {
		this.last_month = last_month;
	}

	public float getMean_upper_left() {
		return mean_upper_left;
	}

	public void setMean_upper_left(float mean_upper_left) {
		this.mean_upper_left = mean_upper_left;
	}

	public float getMean_bottom_left() {
		return mean_bottom_left;
	}

	public void setMean_bottom_left(float mean_bottom_left) {
		this.mean_bottom_left = mean_bottom_left;
	}

	public float getMean_upper_right() {
		return mean_upper_right;
	}

	public void setMean_upper_right(float mean_upper_right) {
		this.mean_upper_right = mean_upper_right;
	}

	public float getMean_bottom_right() {
		return mean_bottom_right;
	}

	public void setMean_bottom_right(float mean_bottom_right) {
		this.mean_bottom_right = mean_bottom_right;
	}

	public int getNum_day() {
		return num_day;
	}

	public void setNum_day(int num_day) {
		this.num_day = num_day;
	}	
}
