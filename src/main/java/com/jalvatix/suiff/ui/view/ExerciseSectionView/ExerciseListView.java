/*
 * UI callbacks to mark an exercise as favourite at a list position, refresh the list, report
 * filter or session changes, and navigate.
 */
package com.jalvatix.suiff.ui.view.ExerciseSectionView;

public interface ExerciseListView {
    void changeFavoriteExerciseBBDD(int exerciseId, int position, boolean favorite);
    void changeFilter(boolean ended);
    void changeSesion(boolean ended);
    void updateList();
    void navigateNextActivity(int typeProcess, int exerciseId);
}
