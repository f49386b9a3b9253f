/*
 * Contract for an exercise filter presenter: creating, setting and resetting filters, searching
 * the exercise count, and teardown.
 */
package com.jalvatix.suiff.presenter.ExerciseSectionPresenter;

import com.jalvatix.suiff.object.Filter.EFObject;

interface ExerciseFilter {

    void createFilter();
    void searchNumExercises();
    void resetFilter();
    void onDestroy();
    void setFilter(EFObject filters);
}
