/*
 * Countdown callbacks for a message code, an audio id to play, and pause and play controls.
 */
package com.jalvatix.suiff.ui.interfaces;

public interface CountDownInterface {
    void onCountDownExecute(String msgCode);
    void onSoundExecute(int audioId);
    void pauseCountDown();
    void playCountDown();
}
