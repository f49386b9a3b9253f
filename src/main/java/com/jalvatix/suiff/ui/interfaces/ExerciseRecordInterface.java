/*
 * Supplies session settings (the exercise-only and user flags, the repetition count and the
 * duration) and receives the current time as minutes and seconds.
 */
package com.jalvatix.suiff.ui.interfaces;

public interface ExerciseRecordInterface {
    boolean isSessionOnlyExercise();
    int getSessionRepetition();
    int getSessionDuration();
    boolean isSessionUser();
    void infoActualTime(int min, int sec);
}
