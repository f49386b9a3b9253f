/*
 * UI callbacks during exercise recording: print the Exercise and each Sample with a progress
 * value, show measures as preformatted strings, show a time in minutes and seconds, and show
 * Bluetooth connect state and modals. finishWorkout receives an Intent already built by the
 * caller, and navigation goes by exercise id.
 */
package com.jalvatix.suiff.ui.view.ExerciseSectionView;

import android.content.Intent;

import com.jalvatix.suiff.object.exercise.Exercise;
import com.jalvatix.suiff.object.exercise.Sample;

/**
 * Interface to communicate the calls to the UI
 *
 */
public interface ExerciseRecordView {
    void printData(Exercise exercise);
    void finishWorkout(Intent startHistory);
    void getToConnectActivity();
    void pauseActivity();
    void printInfo(Sample sampleAux, int progress);
    void printMeasure(String maxMeasure, String repetition, String totalWeight);
    void printButtonBluetoothConnect(boolean connect);
    void showModalConnect();
    void showInformativeModal(int message);
    void configureToolbar();
    void goToNextActivity(int exerciseId);
    void showActualTime(int minutes, int seconds);
}
