/*
 * Bound service that keeps a one-second chronometer for a client activity and closes the user's
 * session after inactivity. A client binds, passes an Activity implementing Callbacks to
 * registerClient, and then calls startCounter. The posted runnable recomputes elapsed millis from
 * startTime each second and sends it to updateClient. About once a minute while active, it checks
 * the latest exercise history entry, and a stale or absent entry triggers closeSession and stops
 * further checks.
 */
package com.jalvatix.suiff.service.Service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.jalvatix.suiff.bbdd.functions.ExerciseHistoryDBFunctions;
import com.jalvatix.suiff.object.exercise.ExerciseHistoryResult;
import com.jalvatix.suiff.object.session.Workout;

import java.util.Date;

public class ChronometerService extends Service {

    private final String TAG  = ChronometerService.class.getName();

    private  final String TAG_GET_LAST_REGISTER = "TAG_GET_LAST_REGISTER";

    private final int LIMIT_INACTIVE_SESSION = 30 * 60 * 1000; /* 30 minutos para cerrar la sesion del usuario */

    /**
     * Spacing between inactivity checks inside the one-second tick loop.
     */
    private final long INTERVAL = 60 * 1000;

    private IBinder mBinder = new LocalBinder();

    private Callbacks activity;

    private Handler handler = new Handler();

    private Runnable serviceRunnable;

    private long startTime = 0, millis = 0;

    private boolean isActive;


    public class LocalBinder extends Binder {
        public ChronometerService getServiceInstance(){
            // Once onDestroy has cleared mBinder, a caller still holding this binder gets a
            // freshly constructed instance instead.
            return mBinder!=null?ChronometerService.this:new ChronometerService();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
        mBinder = null;
        // Removing the pending callback stops the tick loop before the references are cleared.
        if (handler!=null && serviceRunnable!=null){
            handler.removeCallbacks(serviceRunnable);
            handler = null;
            serviceRunnable = null;
        }
    }

    public ChronometerService(){
        serviceRunnable = new Runnable() {
            @Override
            public void run() {
                millis = System.currentTimeMillis() - startTime;
                // The modulo window catches one tick per minute. For example, millis 60,400 leaves
                // 400 and triggers a check, while 61,400 leaves 1,400 and does not.
                if (isActive && millis > INTERVAL && (millis % INTERVAL <= 1000))
                    getLastRegister();
                // registerClient must run before startCounter, since each tick calls the activity.
                activity.updateClient(millis);
                handler.postDelayed(this, 1000L);
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is not recreated by the system if its process is killed.
        return START_NOT_STICKY;
    }

    public void registerClient(Activity activity){
        // Throws ClassCastException if the activity does not implement Callbacks.
        this.activity = (Callbacks)activity;
    }

    public void startCounter(long timeAlreadyCounted){
        // timeAlreadyCounted is in seconds. Passing 90 backdates startTime by 90,000 ms, so the
        // first tick reports about 90,000.
        startTime = System.currentTimeMillis() - (timeAlreadyCounted * 1000L);
        handler.postDelayed(serviceRunnable, 0);
        isActive = true;
    }

    public void stopCounter(){
        if(handler!=null && serviceRunnable!=null)
            handler.removeCallbacks(serviceRunnable);
        // millis keeps its last value, so getSeconds still reports the stopped time.
        isActive = false;
    }

    public long getSeconds(){
        // Integer division truncates; 61,999 ms gives 61.
        return millis / 1000L;
    }

    public interface Callbacks{
        void updateClient(long millis);
        void closeSession();
        Workout getIdSessionUser();
    }

    private void getLastRegister(){
        Workout workout = activity.getIdSessionUser();
        if (workout==null) return;
        ExerciseHistoryResult exercise_history = new ExerciseHistoryResult();
        // The registered activity doubles as the Context for the database lookup, which fills
        // exercise_history.
        ExerciseHistoryDBFunctions.getLastExerciseHistory((Context) activity,exercise_history,workout.getId_workout());
        if (isTimeInactive(exercise_history.getDate())) {
            activity.closeSession();
            isActive = false;
        }
    }

    private boolean isTimeInactive(Date date){
        // With no history, the session counts as inactive once the chronometer reaches 30 minutes.
        // Otherwise it is inactive once the last entry's date is at least 30 minutes before now.
        return (date==null && millis>=LIMIT_INACTIVE_SESSION) || (date!=null && (System.currentTimeMillis() - date.getTime() >= LIMIT_INACTIVE_SESSION));
    }
}
