/*
 * Tests an integer condition and has success and failure callbacks keyed by the same condition.
 */
package com.jalvatix.suiff.ui.interfaces;

public interface HandlerInterface {
    boolean isCondition(int condition);
    void executeOK(int condition);
    void executeKO(int condition);
}
