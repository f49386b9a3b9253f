/*
 * Asks the UI to set up its toolbar and to show an exercise count.
 */
package com.jalvatix.suiff.ui.view.ExerciseSectionView;

public interface ExerciseFilterView {
    void configureToolbar();
    void updateNumExercises(int result);
}
