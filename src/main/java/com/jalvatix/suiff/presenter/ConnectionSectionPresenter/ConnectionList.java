/*
 * Operations ConnectionListPresenter implements to load the device list, scan, toggle the
 * connection and release resources.
 */
package com.jalvatix.suiff.presenter.ConnectionSectionPresenter;

interface ConnectionList {
    void getData();
    void connect(boolean isChecked);
    void connectBluetooth();
    void onDestroy();
}
