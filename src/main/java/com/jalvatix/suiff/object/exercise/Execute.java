/*
 * Defines the operations a running exercise exposes: state queries and changes (start, pause,
 * stop, calibrate, reset), elapsed time, feeding raw device samples and turning them into measured
 * samples.
 */
package com.jalvatix.suiff.object.exercise;

import android.content.Context;

interface Execute {

    int getTimeExercise(boolean activeTimer);

    void calibrate();

    boolean isStart();

    boolean isPause();

    boolean isRepose();

    void pause();

    void start();

    void stop();

    void startPause();

    boolean isFinish();

    boolean isStartExercise();

    Sample calculateMeasure(Context context, int pos);

    void reset();

    void addSample(String sampleString);
}
