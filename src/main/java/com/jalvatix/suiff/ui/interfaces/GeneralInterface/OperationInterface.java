/*
 * Reports an operation's integer result, with a response status added on failure.
 */
package com.jalvatix.suiff.ui.interfaces.GeneralInterface;

public interface OperationInterface {
    void operationOk(int operationResult);
    void operationKO(int operationResult, int responseStatus);
}
