/*
 * Drives one live exercise recording, feeding device samples through native processing and
 * counting repetitions. addSample stores each incoming device string into two channel samples and
 * the Raw store. calculateMeasure then runs the chosen channel through processElastic and
 * processActualSample. It returns a real sample only while started: it computes a force bar,
 * counts a repetition for each positive bar and checks inactivity and session limits. An int
 * state_execute (repose, init, pause, stop, calibrate) gates this flow, and a Chronometer calls
 * printTimer to pass the time to the ExerciseRecordInterface.
 */
package com.jalvatix.suiff.object.exercise;

import android.content.Context;
import android.util.Log;

import com.jalvatix.suiff.object.Chronometer;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.ui.interfaces.CronoConnectInterface;
import com.jalvatix.suiff.ui.interfaces.ExerciseRecordInterface;

import java.util.ArrayList;
import java.util.List;

public class ExerciseExecute implements Execute, CronoConnectInterface {

    /**
     * Each native method works on processing state kept outside Java; reset calls clearStream to
     * empty it.
     */
    private native void clearStream();

    private native boolean isInactivityProcess(float value,boolean isTipus);

    private native void configureProcess(int sensibility);

    private native SampleRaw processActualSample(double reading, int outline, int contraction, String raw, int timestamp_sample, boolean isSessionStart);

    private native ProcessedSample processElastic(float reading,float status, long timestamp_sample, float sensibility, float zero, boolean isSessionStart);

    private native float calculateForceBar(int tipus_device);

    public native int getNumRep();

    public native float getMaxForce();

    public native boolean calibrateIsOk();

    public native boolean isBest();

    private final String TAG = ExerciseExecute.class.getName();

    /*type force bar*/
    private static final int FORCE_BAR_MAX = 0;
    private static final int FORCE_BAR_MEAN = 1;
    private static final int FORCE_BAR_CONCENTRIC = 2;
    private static final int FORCE_BAR_EXCENTRIC = 3;

    // Status
    private static final int STATE_REPOSE = 0;
    private static final int STATE_INIT = 1;
    private static final int STATE_PAUSE = 2;
    private static final int STATE_STOP = 3;
    private static final int STATE_CALIBRATE = 4;

    /*time exercise to be considered inactive*/
    public static final int TIME_INACTIVE_USER = 400;
    public static final int TIME_INACTIVE_SYSTEM = 800;

    /**
     * sample points at whichever of sample1 (channel 1) or sample2 (channel 2) the last
     * calculateMeasure call chose.
     */
    private Sample sample;
    private Sample sample1;
    private Sample sample2;

    private Raw raw;

    private int state_execute;

    private SampleRaw samplePresent;
    private ProcessedSample processedSample;

    private ExerciseRecordInterface recordInterface;
    private Chronometer chronometer;

    /**
     * Holds one force-bar value per counted repetition, in order; reset clears it.
     */
    List<Double> force = new ArrayList<>();

    /**
     * lastPos grows by 2 for each device string so both channels get their own position; actualRep
     * counts positive force bars.
     */
    private int actualRep;
    private int actualPos;
    private int lastPos;
    private int numRep = 6;
    private int time_inactive;

    private String factor_force;

    /**
     * raw must exist before reset(), which resets its counters; reset does not touch the
     * chronometer, so creating it afterwards is fine.
     */
    public ExerciseExecute(Context context, ExerciseRecordInterface recordInterface) {
        this.recordInterface = recordInterface;
        this.raw = new Raw(context);
        reset();
        chronometer = new Chronometer(this, 5000, 5000, 50, false);
    }

    @Override
    public void executeTask() {
    }

    /**
     * Both channels read the same device string at the new lastPos. After the first call lastPos
     * is 2, so calculateMeasure processes channel 1 at position 1 and channel 2 at position 2.
     */
    public void addSample(String sample) {
        lastPos = lastPos + 2;
        sample1.setSample(sample, 1, lastPos);
        sample2.setSample(sample, 2, lastPos);
        this.raw.setRaw_device(sample);
    }

    /**
     * From repose or calibrate it starts, restarting the timer. From init it drops back to repose.
     * Pause and stop are left as they are.
     */
    public void startPause() {
        if (state_execute == STATE_REPOSE || state_execute == STATE_CALIBRATE) {
            start();
        } else if (state_execute == STATE_INIT) {
            state_execute = STATE_REPOSE;
        }
    }

    /**
     * Subtracts time_inactive/100 unless withInactive is true. A timer of 30 with time_inactive
     * 400 gives 30 - 4 = 26; integer division turns 450 into 4 as well.
     */
    public int getTimeExercise(boolean withInactive) {
        int time_less = withInactive ? 0 : this.time_inactive;
        return chronometer.getTimer() - (time_less / 100);
    }

    public void calibrate() {
        state_execute = STATE_CALIBRATE;
    }

    public boolean isStart() {
        return state_execute == STATE_INIT;
    }

    public boolean isPause() {
        return state_execute == STATE_PAUSE;
    }

    public boolean isRepose() {
        return state_execute == STATE_REPOSE;
    }

    /**
     * Turns init into pause. Any other state, repose or stop included, becomes init without
     * reconfiguring processing or restarting the timer.
     */
    public void pause() {
        state_execute = isStart() ? STATE_PAUSE : STATE_INIT;
    }

    public void start() {
        state_execute = STATE_INIT;
        // time_inactive is also the sensibility given to native processing, so set it before
        // starting.
        configureProcess(this.time_inactive);
        chronometer.startTimer();
    }

    public void stop() {
        state_execute = STATE_STOP;
    }

    /**
     * True only while actualRep equals numRep, fixed at 6.
     */
    public boolean isFinish() {
        return actualRep == numRep;
    }

    public boolean isStartExercise() {
        return state_execute == STATE_INIT || state_execute == STATE_CALIBRATE;
    }

    /**
     * mean 1 selects channel 1 at lastPos-1. Any other value selects channel 2 at lastPos. Pause
     * returns an empty Sample before any processing; in every other state both native calls run,
     * so the native stream keeps advancing, and only the init state goes on to use the result.
     */
    public Sample calculateMeasure(Context context, int mean) {

        if (this.isPause()) {
            return new Sample();
        }

        this.sample = mean == 1 ? this.sample1 : this.sample2;
        this.actualPos = (mean == 1) ? lastPos - 1 : lastPos;
        this.processedSample = processElastic(
                (float) this.sample.getForce(),
                (float) this.sample.getAccX(),
                actualPos,
                (float) GlobalVariables.getDevice(context).getSensibility(),
                (float) GlobalVariables.getDevice(context).getZero()
                , this.isStartExercise()
        );
        // The processed reading plus its max and min, truncated to int, are passed on together
        // with the raw string for this channel and position.
        this.samplePresent = processActualSample(
                this.processedSample.getX(),
                (int) this.processedSample.max,
                (int) this.processedSample.min,
                this.raw.getRaw(mean, actualPos),
                actualPos,
                this.isStart()
        );
        if (!this.isStart())
            return new Sample();

        raw.addRawPresentProcessed(samplePresent);
        this.sample.setProcessedSample(processedSample);

        // factor_force must be set before the first started measurement; calling equals on null
        // throws here and in getForceBar.
        if (factor_force.equals("x2"))
            sample.setForce(sample.getForce() * 2);


        getForceBar();

        // When a stop condition holds, the timer is started again and a Sample built from -10000.0
        // is returned instead of the measurement.
        if (checkIsStopExecute()) {
            chronometer.startTimer();
            return new Sample(-10000.0);
        } else {
            return this.sample;
        }
    }


    public void reset() {
        this.state_execute = STATE_REPOSE;
        this.initSamples();
        this.lastPos = 0;
        this.getRaw().resetContFile();
        this.getRaw().resetNumFile();
        this.actualRep = 0;
        this.force.clear();
        this.clearStream();
    }



    /**
     * PRIVATE METHODS GLOBALS
     */

    private boolean checkIsStopExecute() {
        // Inactivity is checked first and stops any session. The time and repetition limits apply
        // only to sessions that are neither only-exercise nor user sessions.
        if (checkInactiveProcess(this.processedSample))
            return true;
        if (!this.recordInterface.isSessionOnlyExercise() && !this.recordInterface.isSessionUser()) {
            // A limit of 0 or less is ignored. Time counts inactive periods here: with duration
            // 60, a timer of 60 stops.
            return (this.recordInterface.getSessionDuration() > 0 && getTimeExercise(true) >= this.recordInterface.getSessionDuration())
                    || (this.recordInterface.getSessionRepetition() > 0 && this.actualRep >= this.recordInterface.getSessionRepetition());
        } else {
            return false;
        }
    }

    private void initSamples() {
        this.sample = new Sample();
        this.sample1 = new Sample();
        this.sample2 = new Sample();
    }

    /**
     * Returns 1 when min is above -1, else 2 when max is above -1, else 0; callers only test
     * whether it is above 0.
     */
    private int getTipusFlag(ProcessedSample processedSample) {
        if(processedSample.min > -1) {
            return 1;
        } else if(processedSample.max > -1) {
            return 2;
        } else {
            return 0;
        }
    }

    private void getForceBar() {
        // 1 equals FORCE_BAR_MEAN. The bar value is doubled for any factor_force other than "no",
        // so "x2" doubles it.
        int type = 1;
        double value = calculateForceBar(type);
        if(!factor_force.equals("no"))
            value = value * 2;

        sample.setForce_processed(value);

        // Every positive bar is recorded and counts as one repetition, which both isFinish and the
        // repetition limit read.
        if (sample.getForce_processed() > 0) {
            ExerciseExecute.this.force.add(sample.getForce_processed());
            actualRep++;
        }
    }


    private boolean checkInactiveProcess(ProcessedSample processedSample) {
        boolean isTipus= getTipusFlag(processedSample)>0;
        return isInactivityProcess((float) processedSample.getX(), isTipus);
    }

    public void startTimeExercise() {
        chronometer.startTimer();
    }

    /**
     * reset leaves state at repose and stop then moves it to stop, so the object ends stopped
     * before its chronometer is destroyed.
     */
    public void destroy() {
        reset();
        stop();
        this.chronometer.destroy();
    }

    @Override
    public void printTimer(int timer) {
        Log.i(TAG, "chonometer_timer: " + Integer.toString(timer));
        // Forwards each chronometer tick, with the chronometer's current interval, to the record
        // interface.
        recordInterface.infoActualTime(timer, chronometer.getCalculateInterval());
    }

    /**
     * GETTERS SETTERS
     */

    public Raw getRaw() {
        return raw;
    }

    public List<Double> getForce() {
        return force;
    }

    public void setFactor_force(String factor_force) {
        this.factor_force = factor_force;
    }

    public int getTime_inactive() {
        return time_inactive;
    }

    public void setTime_inactive(int time_inactive) {
        this.time_inactive = time_inactive;
    }
}
