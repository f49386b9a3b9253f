/*
 * Accumulates a bar value and a line value for one x-axis label and counts the updates added after
 * construction.
 */
package com.jalvatix.suiff.object;

public class EvolutionMeasureObject {
	private float measure_bar;
	private float measure_line;
	private String axis_x;
	/**
	 * Starts at 0, and the constructor's values are not counted. After construction plus two
	 * updateData calls, each sum holds three values but count is 2.
	 */
	public int count;
	public EvolutionMeasureObject(float bar, float line, String axis_x){
		measure_bar = bar;
		measure_line = line;
		this.axis_x = axis_x; 
	}
	
	/**
	 * The fields become running sums, not averages.
	 */
	public void updateData(float bar, float line){
		measure_bar += bar;
		measure_line += line;
		count += 1;
	}
	
	
	/*-------------------*/
	/* GETTER AND SETTER */
	/*-----------------*/	
	public float getMeasure_bar() {
		return measure_bar;
	}	
	public void setMeasure_bar(float measure_bar) {
		this.measure_bar = measure_bar;
	}	
	public float getMeasure_line() {
		return measure_line;
	}	
	public void setMeasure_line(float measure_line) {
		this.measure_line = measure_line;
	}	
	public String getAxis_x() {
		return axis_x;
	}	
	public void setAxis_x(String axis_x) {
		this.axis_x = axis_x;
	}
}
