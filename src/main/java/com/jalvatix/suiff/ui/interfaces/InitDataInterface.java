/*
 * Reports completion or an integer error code, and asks for a message to be shown by code.
 */
package com.jalvatix.suiff.ui.interfaces;

public interface InitDataInterface {
    void onComplete();
    void onError(int code);
    void showMessage(int code);
}
