/*
 * Formats a millisecond duration as [h:]mm:ss, keeping the parts in shared static fields.
 */
package com.jalvatix.suiff.object;

public class Clock {
	private static int seconds = 0, minutes = 0, hours = 0;
	public Clock(){}
	
	  /*----------------*/
	  /*	MOSTRAR TIEMPO */
	  /*----------------*/
	public static String updateClock(long time){
		  // Example: 3,725,000 ms gives 1 h, 2 min, 5 s, shown as "1:02:05". Hours wrap at 24 and
		  // are omitted when 0.
		  seconds = (int) (time / 1000) % 60 ;
		  minutes = (int) ((time / (1000*60)) % 60);
		  hours   = (int) ((time / (1000*60*60)) % 24);
		  return ((hours > 0) ? String.format("%d:", hours) : "") +
				  ((minutes >= 10)? minutes : String.format("0%s", minutes)) +":"+
				  ((seconds < 10)? "0"+seconds : seconds);	
	  }
}
