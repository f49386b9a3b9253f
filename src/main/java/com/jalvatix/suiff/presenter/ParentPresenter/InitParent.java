/*
 * Shared presenter base: checks on Bluetooth, access to the activity, starting background services
 * and teardown.
 */
package com.jalvatix.suiff.presenter.ParentPresenter;

import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;

interface InitParent {

    //Boolean Public Methods
    boolean isBluetoothConnect();
    boolean isBluetoothActivate();
    ParentActivity getParentActivity();


    //Init Services
    void startMaintenanceService();
    void startFCMService();
    void startDBGlobalDataService();
    void startDBSynchronizeService();

    void onDestroy();
}
