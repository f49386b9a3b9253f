/*
 * UI callbacks to print data, show a timer in seconds, update the continue button, and navigate or
 * finish. It also has three boolean queries the caller can branch on.
 */
package com.jalvatix.suiff.ui.view.ExerciseSectionView;

import android.content.Context;

/**
 * Interface to communicate the calls to the UI
 *
 */
public interface ExerciseHistoryView {
    void goToNextActivity();
    void configureToolbar();
    void printData(Context context);
    void finishWorkout();
    void printTimer(int seconds, boolean isEditText);
    boolean isOnlyQuery();
    boolean isOneExercise();
    boolean isTemplate();
    void updateButtonContinue(boolean isFavorite);
}
