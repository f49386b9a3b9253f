/*
 * Operations the exercise wait screen needs from its presenter: data loading, the exercise, audio
 * play and stop, and cleanup.
 */
package com.jalvatix.suiff.presenter.ExerciseSectionPresenter;

import com.jalvatix.suiff.object.exercise.Exercise;

interface ExerciseWait {
    void getData();
    boolean isWorkout();
    Exercise getExercise();
    void playAudio();
    void onDestroy();
    void stopAudio();
}
