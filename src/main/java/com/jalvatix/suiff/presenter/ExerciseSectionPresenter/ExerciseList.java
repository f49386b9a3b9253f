/*
 * Minimal presenter contract for the exercise list: only cleanup on destroy.
 */
package com.jalvatix.suiff.presenter.ExerciseSectionPresenter;

interface ExerciseList {
    void onDestroy();
}
