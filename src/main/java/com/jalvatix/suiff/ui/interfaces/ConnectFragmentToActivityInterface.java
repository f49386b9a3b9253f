/*
 * Accepts a string message code through onExecute and supplies an Exercise on request.
 */
package com.jalvatix.suiff.ui.interfaces;

import com.jalvatix.suiff.object.exercise.Exercise;

public interface ConnectFragmentToActivityInterface {
    void onExecute(String msgCode);
    Exercise getExercise();
}
