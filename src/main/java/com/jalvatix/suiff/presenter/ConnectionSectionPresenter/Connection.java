/*
 * Operations ConnectionPresenter implements to start, drop, retry and tear down a single device
 * connection.
 */
package com.jalvatix.suiff.presenter.ConnectionSectionPresenter;

interface Connection {
    void initConnect();
    void disconnect();
    void retry();
    void onDestroy();
}
