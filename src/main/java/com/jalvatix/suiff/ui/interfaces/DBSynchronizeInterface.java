/*
 * Reports a finished pool with its integer id list and an error flag, or a connection failure.
 */
package com.jalvatix.suiff.ui.interfaces;

import java.util.List;

public interface DBSynchronizeInterface {
    void onFinallyPool(List<Integer> listIdQueue, boolean errorPool);
    void onErrorConnection();
}
