/*
 * Callbacks to run a task and to display a timer value given in seconds.
 */
package com.jalvatix.suiff.ui.interfaces;

public interface CronoConnectInterface {
    void executeTask();
    void printTimer(int seconds);
}
