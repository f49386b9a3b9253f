/*
 * Single callback that is told which audio code has finished.
 */
package com.jalvatix.suiff.ui.interfaces.Multimedia;

public interface CustomMediaPlayerInterface {
    void onFinishAudio(int audioCode);
}
