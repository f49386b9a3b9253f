package com.jalvatix.suiff.ui.activity.ParentAbstractActivity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.jalvatix.suiff.service.Service.PendingMsgService;

/**
 * Activity that can start and bind the PendingMsgService.
 */
public class PendingMsgParentActivity extends ParentActivity implements PendingMsgService.Callbacks{

    private PendingMsgService pendingMsgService;
    private Intent pendingMsgIntent;
    private boolean serviceBound;

    /**
     * Used for communication between Activity and Service
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast requires the service to return its LocalBinder, which only works when it
            // runs in this process.
            PendingMsgService.LocalBinder localBinder = (PendingMsgService.LocalBinder) service;
            pendingMsgService = localBinder.getServiceInstance();
            // Registers this activity as the receiver of the service's Callbacks.
            pendingMsgService.registerClient(getActivity());
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // The binding stays registered, so onDestroy still unbinds and stops the service.
            pendingMsgService  = null;
        }
    };

    /**
     * Life of activity cycle Overrided.
     * Creates the intent of the pending message service
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This one intent is reused to start, bind and stop the service.
        pendingMsgIntent = new Intent(this, PendingMsgService.class);
    }

    /**
     * Starts and binds the pending message service
     */
    protected void pendingMsgExecute() {
        // The service is started before binding. The bind flags are 0 (no BIND_AUTO_CREATE), so
        // binding alone would not create the service.
        startService(pendingMsgIntent);
        serviceBound = bindService(pendingMsgIntent, serviceConnection, 0);
    }

    @Override
    public void showSnackBar(String msg) {
        super.showSnackBar(msg);
    }

    @Override
    public void showMsgError(String msg) {
        super.showMsgError(msg);
    }

    @Override
    public void hideDialog() {
        super.hideDialog();
    }

    @Override
    public void showDialog() {
        super.showDialog();
    }

    protected void configureToolbar(boolean hasBack) {
        super.configureToolbar(hasBack);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding and stopping happen whenever the bind succeeded, connected or not.
        if (serviceBound) {
            unbindService(serviceConnection);
            stopService(pendingMsgIntent);
            serviceBound = false;
            pendingMsgIntent = null;
            pendingMsgService = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public Activity getActivity() {
        return super.getActivity();
    }

}
