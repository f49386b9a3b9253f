/*
 * Receives the code of a finished audio and answers whether a condition holds for an audio code.
 */
package com.jalvatix.suiff.ui.interfaces.Multimedia;

public interface AudioInterface {
    void finalizeAudio(int audio);
    boolean isCondition(int audio);
}
