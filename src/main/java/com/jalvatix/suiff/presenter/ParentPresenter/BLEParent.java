/*
 * Operations a Bluetooth presenter offers: setup, reading control, connection, state queries and
 * teardown.
 */
package com.jalvatix.suiff.presenter.ParentPresenter;

interface BLEParent {

    //Init Function
    void initBluetooth();

    //Operation Functions
    void startLecture();
    void disconnect();
    void stop();
    void finishLecture();
    boolean connect();

    //Boolean Functions
    boolean isSearch();
    boolean isConnect();
    boolean isBluetoothActivate();

    void onDestroy();
}
