package com.jalvatix.suiff.presenter.ParentPresenter;

import android.content.Intent;

import com.jalvatix.suiff.helper.PreferencesHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.service.NotificationService.FCMInstanceIDService;
import com.jalvatix.suiff.service.Service.DBGlobalDataService;
import com.jalvatix.suiff.service.Service.DBMaintenanceService;
import com.jalvatix.suiff.service.Service.DBSynchronizeService;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;

/**
 * Base for presenters: holds the activity and starts the background services with plain
 * startService calls.
 */
public class InitParentPresenter implements InitParent{

    protected ParentActivity parentActivity;

    /**
     * Initialize variables
     *
     * @param pActivity Activity context
     */
    public InitParentPresenter(ParentActivity pActivity){
        parentActivity = pActivity;
    }


    /**
     * Returns the current ParentActivity in the presenter.
     */
    @Override
    public ParentActivity getParentActivity() {
        return parentActivity;
    }


    /**
     * Verifie if the bluetooth is connected.
     *
     * @return boolean whether the bluetooth is connected.
     */
    public boolean isBluetoothConnect(){
        // False while the shared service is unset, so callers need no null check.
        return (GlobalVariables.mBluetoothLeService != null && GlobalVariables.mBluetoothLeService.isBluetoothConnect());
    }


    /**
     * verifie if the bluetooth is activate.
     * @return boolean whether the bluetooth is activated.
     */
    @Override
    public boolean isBluetoothActivate(){
        // Here "activated" means the service reports a connection; BLEParentPresenter overrides
        // this to ask the adapter.
        return (GlobalVariables.mBluetoothLeService != null && GlobalVariables.mBluetoothLeService.getmConnected());
    }

    /**
     * Start the database maintenance android service.
     */
    public void startMaintenanceService(){
        // Starting a service that is already running delivers the intent again instead of creating
        // a second instance.
        Intent services = new Intent(parentActivity, DBMaintenanceService.class);
        parentActivity.startService(services);
    }

    /**
     * Start the global data update android service.
     */
    public void startDBGlobalDataService(){
        Intent services = new Intent(parentActivity, DBGlobalDataService.class);
        parentActivity.startService(services);
    }	

    /**
     * Start the FCM service for push notifications.
     */
    public void startFCMService(){
        Intent services = new Intent(parentActivity, FCMInstanceIDService.class);
        parentActivity.startService(services);
    }

    /**
     * Start the session synchronization updating service.
     */
    public void startDBSynchronizeService(){
        Intent services = new Intent(parentActivity, DBSynchronizeService.class);
        parentActivity.startService(services);
    }

    /**
     * Close the user session and delete global user information.
     */
    protected void closeSession() {
        // Acts only when a user is set, so a second call does nothing.
        if (GlobalVariables.USER != null) {
            PreferencesHelper.logout(parentActivity);
            GlobalVariables.USER = null;
        }
    }

    /**
     * Empty hook; subclasses call it through super.onDestroy.
     */
    @Override
    public void onDestroy(){}

}
