/*
 * Drives ExerciseExecute the way the record screen does. It builds it with a fixed session
 * interface, sets the inactivity limit and force factor, then calls calibrate and startPause in
 * that order. It then pushes encoded frames through addSample and reads every reading back with
 * calculateMeasure. The device calibration written in setUp serves both to encode the readings and
 * to decode them. A force of -10000.0 from calculateMeasure marks the end of the set, and feed
 * reports where it came.
 */
package com.jalvatix.suiff.object.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.ui.interfaces.ExerciseRecordInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The native rules behind ExerciseExecute, fed frame by frame as the record screen does. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseExecuteTest {
    /**
     * A reading of kg kilograms is sent as raw 1500 + 100 * kg, so the resolution is 0.01 kg.
     */
    private static final double SENSIBILITY = 100, ZERO = 1500;
    private final Context app = RuntimeEnvironment.getApplication();
    private ExerciseExecute execute;

    @Before
    public void setUp() {
        GlobalVariables.getDevice(app).setSensibility(SENSIBILITY);
        GlobalVariables.getDevice(app).setZero(ZERO);
    }

    /** The record screen's steps: data loaded, calibrate on resume, start when the count down says go. */
    private void begin(int timeInactive) {
        execute = new ExerciseExecute(app, new ExerciseRecordInterface() {
            public boolean isSessionOnlyExercise() { return true; }
            public int getSessionRepetition() { return 0; }
            public int getSessionDuration() { return 0; }
            // Only the 400 limit runs as a user session, so the idle test's two runs also differ
            // in this flag.
            public boolean isSessionUser() { return timeInactive == 400; }
            public void infoActualTime(int min, int sec) { }
        });
        execute.setTime_inactive(timeInactive);
        execute.setFactor_force("no");
        execute.calibrate();
        execute.startPause();
    }

    /** Feeds readings (kg) two to a frame; returns the reading that ended the set, or -1. */
    private int feed(double... kg) {
        for (int i = 0; i < kg.length; i += 2) {
            // Twelve zero bytes come first, then two big-endian readings; 10 kg gives raw 2500 =
            // 0x09C4, appended as ":09:C4".
            StringBuilder frame = new StringBuilder("00:00:00:00:00:00:00:00:00:00:00:00");
            for (int j = 0; j < 2; j++) {
                int raw = (int) Math.round(ZERO + SENSIBILITY * kg[i + j]);
                frame.append(String.format(":%02X:%02X", (raw >> 8) & 0xFF, raw & 0xFF));
            }
            execute.addSample(frame.toString());
            // One measure per reading, mean 1 then 2; i + mean is the 1-based count of readings
            // fed when the set ended.
            for (int mean = 1; mean <= 2; mean++) {
                if (execute.calculateMeasure(app, mean).getForce() == -10000.0) return i + mean;
            }
        }
        return -1;
    }

    private static double[] rest(int n) {
        return new double[n];
    }

    /**
     * A 200-reading half sine from 0 up to peak and back, followed by 50 zero readings (the array
     * default) that close the repetition.
     */
    private static double[] rep(double peak) {
        double[] kg = new double[250];
        for (int i = 0; i < 200; i++) kg[i] = peak * Math.sin(Math.PI * i / 200);
        return kg;
    }

    @Test
    public void aStreamOfRepetitionsGivesCountMaximumAndBars() {
        begin(800);
        assertEquals(-1, feed(rest(50)));
        for (double peak : new double[]{10, 14, 18}) assertEquals(-1, feed(rep(peak)));
        assertEquals(3, execute.getNumRep());
        // Sample 100 is sin(pi / 2) = 1, exactly the peak, so only the 0.01 kg rounding remains.
        assertEquals(18, execute.getMaxForce(), 0.2);
        List<Double> bars = execute.getForce();
        assertEquals(3, bars.size());
        // mean force of each half sine: 2/pi of its peak
        for (int i = 0; i < 3; i++) assertEquals((10 + 4 * i) * 2 / Math.PI, bars.get(i), 1.5);
        assertTrue(bars.get(0) < bars.get(1) && bars.get(1) < bars.get(2));
    }

    @Test
    public void anIdleStreamIsReportedInactiveAfterTheLimit() {
        begin(800);
        feed(rep(12));
        // the repetition ends with 50 readings of rest
        assertEquals(800 - 50, feed(rest(1000)), 3);
        assertEquals(1, execute.getNumRep());
        // A new ExerciseExecute with no repetition yet must end the set after about 400 idle
        // readings.
        begin(400);
        assertEquals(400, feed(rest(1000)), 2);
        assertEquals(0, execute.getNumRep());
    }
}
