package com.jalvatix.suiff.object;

import android.os.Handler;

import com.jalvatix.suiff.ui.interfaces.CronoConnectInterface;

/**
 * 
 * classe temporitzador que permet definir un valor concret de temps y indicar la forma de contabilitzar el timer
 * @timer: valor inicial el timer
 * @limit: Valor definit del temps limit abans de que cridi a l'interficie
 * @desc: indicar l'estat del timer (Valors possibles -> true / false)
 * 
 */
@SuppressWarnings("deprecation")
public class Chronometer implements Chrono {
	private Runnable runn;
	private Runnable runnable;
	private CronoConnectInterface front;
	private Handler handler;
	private int timer;
	private boolean isActive;
	private int timer_now;
	public static final int INTERVAL = 1000;
	private boolean desc; //si es true decrementa, si no incrementa
	private int limit;
	private int interval;
	private volatile Thread worker;

	/**
	 * interval is the tick length in ms. timer is the start value when counting down. limit is the
	 * reading at which executeTask fires.
	 */
	public Chronometer(CronoConnectInterface front, int timer, int limit, int interval, boolean desc){
		this.front = front;
		isActive = false; 
		this.timer = timer;
		this.desc = desc;
		this.limit = limit;
		this.interval = interval;
		handler = new Handler();
	}
	
	
	/*------------------*/
	/* MAIN FUNCTION   */
	/*----------------*/
	public void startTimerThread(){
		handler = new Handler();
		runnable = new Runnable() {	    
			@Override
		    public void run() {
		        // This runs on a plain background thread. Once isActive turns false the loop ends
		        // after at most one more sleep and tick.
		        while (isActive && Thread.currentThread() == worker) {
		            try {		            	
		                Thread.sleep(interval);
		                if(desc){
		            		timer_now--;
		            	}else{
		            		timer_now++;
		            	}
		            } catch (InterruptedException e) {
		            	e.printStackTrace();
		            }
		            // Listener calls are posted to handler so they run on the handler's thread.
		            // runn keeps only the latest post, for destroy.
		            handler.post(runn = new Runnable() {
		                public void run() {		      
		                	//STOP TIMER
		                	if(isStopChronometer()){
		                		// The isActive check makes executeTask fire once, even when
		                		// several queued posts see the limit.
		                		if(isActive){
		                			isActive = false;
				                	if(front != null){
					                	front.executeTask();
					                }
		                		}
			                }
			                //PRINT TIMER					
						    if(front != null && isActive){
						    	front.printTimer(timer_now);
						    }	                			    	
		                }
		            });
		        }
		    }
		};
		worker = new Thread(runnable);
		worker.start();
	}
	
	/*------------------*/
	/* STOP CHRONOMETER   */
	/*----------------*/
	private boolean isStopChronometer(){
		if(desc){
			if(getTimer() <= limit){
				return true;
			}
		}else{
			if(getTimer() >= limit){
				return true;
			}
		}
		return false;
	} 
	 
	/*------------------*/
	/* START CHRONOMETER   */
	/*----------------*/
	@Override
	public void startTimer() {		
		// This toggles, so a second call while running stops counting instead of restarting.
		isActive = !isActive;
		if(isActive){	
			resetTimer();									
			startTimerThread();
		}		
	}

	/*-----------------*/
	/*	PAUSE CHRONOMETER  */
	/*-----------------*/
	@Override
	public void pauseTimer() {
		// Resuming keeps timer_now and does not reset. Pausing only lets the loop exit.
		isActive = !isActive;		
		if(isActive){			
			startTimerThread();
		}
	}

	/*-----------------*/
	/*	STOP CHRONOMETER  */
	/*-----------------*/
	@Override
	public void stopTimer() {
		isActive = false;
	}

	/*-----------------*/
	/*	RESET CHRONOMETER  */
	/*-----------------*/
	@Override
	public void resetTimer() {
		if(desc){
			timer_now = timer;
			
		}else{
			timer_now = 0;
		}
		
		if(front != null){
	    	front.printTimer(timer_now);
	    }
	}

	/*-----------------*/
	/*	GET TIMER  */
	/*-----------------*/
	@Override
	public int getTimer() {		
		if(interval == INTERVAL){
			return timer_now;
		}else if(interval > INTERVAL){
			return (int) ((long) timer_now * interval / INTERVAL);
		}else{
			// With a shorter interval timer_now counts ticks, and dividing gives seconds: with
			// interval 250 the divisor is 4, so 10 ticks read as 2.
			return timer_now / getCalculateInterval();
		}				
	}

	/*-----------------*/
	/*	GET TIMER  */
	/*-----------------*/
	@Override
	public String getTextTimer() {		
		// This returns the configured timer, not the current count.
		return Integer.toString(timer);
	}
	
	/*-----------------*/
	/*	DESTROY CHRONOMETER  */
	/*-----------------*/
	@Override
	public void destroy() {
		//quitamos todas las llamadas pendientes del sistema
		handler.removeCallbacks(runnable);
		handler.removeCallbacks(runn);
		//destruimos las variables asociadas
		runnable = null;
		runn = null;
		isActive = false;
	}	

	/*-----------------*/
	/*	CHECK Chronometer  */
	/*-----------------*/
	@Override
	public boolean isStart() {
		return isActive;
	}

	/*--------------*/
	/*	SET TIMER */
	/*-----------*/
	public void setTimer(int timer) {
		this.timer = timer;
	}	
	
	public boolean isActive() {
		return isActive;
	}	
	
	public int getCalculateInterval() {	
		if(interval == INTERVAL)
			return 1;
		// Integer division: intervals above 1000 make this 0, so getTimer multiplies for
		// them instead. Intervals that do not divide 1000 round down.
		return INTERVAL/interval;
	}
	
	
}
