/*
 * Single callback that receives a raw code string for post-processing.
 */
package com.jalvatix.suiff.ui.interfaces;

public interface ProcessRawInterface {
    void postProcessRaw(String rawCode);
}
