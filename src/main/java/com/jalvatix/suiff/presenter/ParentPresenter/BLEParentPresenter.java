/*
 * Tracks a Bluetooth link for one activity and forwards its events to a BLEInterface listener.
 * initBluetooth binds BluetoothLeService, stores it in the shared
 * GlobalVariables.mBluetoothLeService, and registers bReceiver for adapter and GATT broadcasts.
 * bReceiver reports adapter changes, disconnections and incoming data to the listener. On a GATT
 * disconnect it tears everything down through closeConnections. setListener must be called before
 * initBluetooth. addActionData must also run before then if data broadcasts are wanted. A
 * presenter cannot be reinitialised after onDestroy, because onDestroy clears the filter.
 */
package com.jalvatix.suiff.presenter.ParentPresenter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.service.BluetoothLeService.BluetoothLeService;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.interfaces.BluetoothInterfaces.BLEInterface;

import java.util.ArrayList;

public abstract class BLEParentPresenter extends InitParentPresenter implements BLEParent {

    /**
     * Values held in state; the constructor starts at STATE_CONNECT when the shared service
     * reports a connection, otherwise at STATE_SEARCH.
     */
    public final static int STATE_SEARCH        = 1;
    public final static int STATE_DISCONNECT    = 2;
    public final static int STATE_CONNECT       = 3;

    public final static int DIALOG_BLUETOOTH_DEVICE_NO_ACTIVATE = 1;

    //Private Variables
    private BLEInterface bleInterface;
    /**
     * Changed by the setters, by initBluetooth when the adapter is off, and by a GATT disconnect
     * broadcast; read through isSearch, isConnect and getState.
     */
    private int state;
    /**
     * Starts with only ACTION_STATE_CHANGED; bluetoothEventListener and addActionData add actions
     * before registration, and onDestroy sets it to null.
     */
    private IntentFilter filter;


    private final String    TAG                 = BLEParentPresenter.class.getName();
    /**
     * The one characteristic whose notifications are currently switched on, so startLecture can
     * switch it off before choosing again.
     */
    protected BluetoothGattCharacteristic mNotifyCharacteristic;


    public BLEParentPresenter(ParentActivity pActivity) {
        super(pActivity);
        // Depends on a service instance left in GlobalVariables by any earlier presenter, since
        // this presenter has not bound yet.
        state   = (isBluetoothConnect())?STATE_CONNECT:STATE_SEARCH;
        filter  = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
    }


    /**
     * initBluetooth and bReceiver call the listener without a null check, so this must be set
     * first.
     */
    protected void setListener(BLEInterface pListener) {
        bleInterface = pListener;
    }
    protected void setSearch()          { state = STATE_SEARCH; }
    protected void setConnect()         { state = STATE_CONNECT;}
    protected void setDisconnect()      { state = STATE_DISCONNECT; }
    protected void desactivateScan()    { state = STATE_DISCONNECT; }


    /**
     * Set and start the variables necessary to start bluetooth connection services.
     */
    @Override
    public void initBluetooth(){
        // getDefaultAdapter gives null on a device without Bluetooth, which is handled like a
        // disabled adapter.
        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Registered in both branches so that a later STATE_ON broadcast still reaches the
        // listener when the user enables Bluetooth.
        bluetoothEventListener();
        if(mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()){
            state = STATE_DISCONNECT;
            bleInterface.desactivateBluetooth();
        } else {
            Intent gattServiceIntent = new Intent(parentActivity, BluetoothLeService.class);
            // The service arrives asynchronously in mServiceConnection.onServiceConnected, which
            // registers the receiver a second time.
            parentActivity.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Set the characteristics and activate the lecture mode in the bluetooth service.
     */
    @Override
    public void startLecture(){
        if(GlobalVariables.mBluetoothLeService != null && GlobalVariables.mBluetoothLeService.getmGattCharacteristics() != null) {
            int charaProp;
            // Set before the characteristic lookup, so it stays set even if the lookup below
            // throws.
            GlobalVariables.mBluetoothLeService.setLectureState(2);
            try {
                // Takes the first characteristic of the first group in the service's list of
                // lists; an empty list throws, and the handler below shows the error toast.
                BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) ((ArrayList) GlobalVariables.mBluetoothLeService.getmGattCharacteristics().get(0)).get(0);
                charaProp = characteristic.getProperties();
                // The previous characteristic is switched off first so that at most one
                // notification stays active.
                if (mNotifyCharacteristic != null) {
                    GlobalVariables.mBluetoothLeService.setCharacteristicNotification(mNotifyCharacteristic, false);
                    mNotifyCharacteristic = null;
                }
                // Bitmask test: properties 0x12 (NOTIFY 0x10 plus READ 0x02) AND 0x10 gives 0x10,
                // so notify is enabled; without that bit nothing is enabled or read.
                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                    mNotifyCharacteristic = characteristic;
                    GlobalVariables.mBluetoothLeService.setCharacteristicNotification(characteristic, true);
                    GlobalVariables.mBluetoothLeService.readCharacteristic(characteristic);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                Toast.makeText(parentActivity, parentActivity.getString(R.string.error_characteristics), Toast.LENGTH_LONG).show();
            }
        }else{
            Log.e("ERROR", "Ha ocurrido un error en startCalibrate");
        }
    }

    /**
     * Code to manage Service lifecycle.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // A service already stored globally is kept; the binder's service is used only when
            // none is stored.
            if(GlobalVariables.mBluetoothLeService == null)
                GlobalVariables.mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // On failure the activity is closed; on success the receiver is registered again with
            // the same filter.
            if (GlobalVariables.mBluetoothLeService.initialize())
                bluetoothEventListener();
            else {
                Log.e(TAG, "Unable to initialize Bluetooth");
                parentActivity.finish();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    /**
     * Make the bluetooth disconnection with the current device.
     */
    @Override
    public void disconnect(){
        Log.d("DESCONECTADO", "Se ha desconectado el dispositivo");
        // Does nothing when no service is bound.
        if(GlobalVariables.mBluetoothLeService != null) {
            GlobalVariables.mBluetoothLeService.disconnect();
        }
    }

    /**
     * Initizalized and enable the presenter BroadcastReceiver to implement it.
     */
    private void bluetoothEventListener(){
        // Each call adds these four actions again before registering; a registration failure is
        // only printed.
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction("com.jalvatix.suiff.Service.ACTION_GATT_CONNECTED");
        filter.addAction("com.jalvatix.suiff.Service.ACTION_GATT_DISCONNECTED");
        try {
            parentActivity.registerReceiver(bReceiver, filter);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Add the action to read the data in the presenter BroadcastReceiver.
     */
    public void addActionData(){
        // Registration takes the filter's actions at that moment, so this must run before
        // initBluetooth for data broadcasts to arrive.
        filter.addAction("com.jalvatix.suiff.Service.ACTION_DATA_AVAILABLE");
    }


    /**
     * Implements a BroadcastReceiver class to get the broadcasted events.
     */
    private final BroadcastReceiver bReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            String action = intent.getAction();
            if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // ERROR as default matches no case, so a broadcast without the extra is ignored,
                // as is STATE_TURNING_ON.
                switch(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)){
                    case BluetoothAdapter.STATE_OFF:
                        bleInterface.desactivateBluetooth();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF: {
                        // The stored device is reset only if the service still reports a
                        // connection while the adapter turns off.
                        if (isBluetoothConnect()){
                            GlobalVariables.getDevice(parentActivity).resetDevice();
                            bleInterface.desactivateBluetooth();
                        }
                        break;
                    }
                    case BluetoothAdapter.STATE_ON:
                        bleInterface.activateBluetooth();
                }
            }else if("com.jalvatix.suiff.Service.ACTION_GATT_DISCONNECTED".equals(action)){
                // closeConnections unregisters this receiver. Registered twice, it may still get
                // this broadcast once more before initBluetooth runs again.
                closeConnections();
                // Set after closeConnections, which has cleared the global service, so
                // isBluetoothConnect is false from here on.
                state = STATE_DISCONNECT;
                bleInterface.desvinculateBluetooth();
                if(GlobalVariables.AUDIOSETTINGS().isCalibrationActive()){
                    GlobalVariables.TEXT_TO_SPEACH().stopAudio();
                    GlobalVariables.TEXT_TO_SPEACH().speak(R.string.bl_desvinculate);
                }
            }else if("com.jalvatix.suiff.Service.ACTION_DATA_AVAILABLE".equals(action)) {
                // Forwarded only when the extra is present.
                if(intent.getStringExtra("com.jalvatix.suiff.Service.EXTRA_DATA") != null) {
                    bleInterface.getData(intent.getStringExtra("com.jalvatix.suiff.Service.EXTRA_DATA"));
                }
            }
        }
    };

    /**
     * Finish the lecture mode in the bluetooth service.
     */
    @Override
    public void finishLecture(){
        if(GlobalVariables.mBluetoothLeService != null){
            GlobalVariables.mBluetoothLeService.setLectureState(1);
        }
    }

    /**
     *  close all the connection and free the device
     */
    private void closeConnections(){
        // Runs first while the global service is still set, because disconnect reaches it only
        // through that reference, which is cleared below.
        disconnect();
        try {
            // Throws when already unregistered: registered twice, the receiver can get the
            // disconnect twice. That is caught and only logged.
            parentActivity.unregisterReceiver(bReceiver);
        }catch (Exception ex) {
            Log.i(TAG, ex.getMessage());
        }
        // Cleared so the next onServiceConnected stores the fresh service from its binder instead
        // of keeping this one.
        GlobalVariables.mBluetoothLeService = null;
        try {
            parentActivity.unbindService(mServiceConnection);
        }catch (Exception ex) {
            Log.i(TAG, ex.getMessage());
        }
    }

    /**
     * Stop the presenter service.
     */
    @Override
    public void stop(){
        // Unbinds only while the service reports a connection; the receiver stays registered and
        // the global reference stays set.
        if(GlobalVariables.mBluetoothLeService != null && GlobalVariables.mBluetoothLeService.getmConnected()){
            try {
                parentActivity.unbindService(mServiceConnection);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Make the bluetooth connection with the current device.
     *
     * @return boolean whether the bluetooth device is conencted or not.
     */
    @Override
    public boolean connect(){
        // Connects only when the service's connection state is 0 and a device is stored; the
        // service's result is returned, otherwise false.
        if(GlobalVariables.mBluetoothLeService != null && (GlobalVariables.mBluetoothLeService.getmConnectionState() == 0) && GlobalVariables.getDevice(parentActivity) != null)
            return GlobalVariables.mBluetoothLeService.connect(GlobalVariables.getDevice(parentActivity).getBluetooth().getAddress());
        return false;
    }

    @Override
    public boolean isSearch(){
        return (state == STATE_SEARCH);
    }
    @Override
    public boolean isConnect(){
        return (state == STATE_CONNECT);
    }

    @Override
    public boolean isBluetoothActivate(){
        // Replaces the inherited check on the service connection: here the result depends only on
        // the adapter being present and enabled.
        return (BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Override
    public void onDestroy(){
        mNotifyCharacteristic = null;
        // After this, initBluetooth and addActionData would fail on the null filter, so the
        // presenter cannot be reused.
        filter = null;
        try {
            // Already unregistered or unbound, for example after closeConnections, these calls
            // throw; the exception is only logged.
            parentActivity.unregisterReceiver(bReceiver);
        }catch (Exception ex) {
            Log.i(TAG, ex.getMessage());
        }
        try {
            parentActivity.unbindService(mServiceConnection);
        }catch (Exception ex) {
            Log.i(TAG, ex.getMessage());
        }
        super.onDestroy();
    }

    public int getState() {
        return state;
    }

    /**
     * Any int is accepted, but isSearch and isConnect recognise only STATE_SEARCH and
     * STATE_CONNECT.
     */
    public void setState(int state) {
        this.state = state;
    }

}
