/*
 * Asks the UI to set up its toolbar, pause, or finish the workout.
 */
package com.jalvatix.suiff.ui.view.ExerciseSectionView;

public interface ExerciseWaitView {
    void configureToolbar();
    void pauseActivity();
    void finishWorkout();
}
