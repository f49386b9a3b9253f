/*
 * Shared constants; as interface fields they are implicitly public, static and final.
 */
package com.jalvatix.suiff.object;

public interface Constants {
	public static String OPERATION_SYSTEM = "android";
	public static int GOMAS_OFFSET = 6;
	public static float DAYS_MONTH = 30;
	public static float INCHES = 6.5F;
	public static float PROPORTION =1.3F;
	public static int ROUND_PLACES = 1; //0000.0
}
