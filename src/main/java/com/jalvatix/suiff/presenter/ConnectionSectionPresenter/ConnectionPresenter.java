/*
 * Connects to one BLE device and closes the activity with a numeric result tag. initConnect either
 * goes straight to Bluetooth or first loads stored devices from the database; the database
 * response then calls initBluetooth. If the global device has no BluetoothDevice yet, a scan runs,
 * and findDevice or finalScan adopt a match, stop the scan and connect. The connection goes
 * through recalibration or the plain connect service, depending on the device state. Success and
 * failure callbacks schedule closing after TIME_WAIT with TAG_FINAL_CALIBRATION or
 * TAG_TURN_OFF_DEVICE, and onDestroy cancels a pending close.
 */
package com.jalvatix.suiff.presenter.ConnectionSectionPresenter;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.widget.Toast;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.bbdd.model.DeviceModel;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.presenter.ParentPresenter.InitParentPresenter;
import com.jalvatix.suiff.service.BluetoothLeService.BLEConnectDeviceService;
import com.jalvatix.suiff.service.BluetoothLeService.BLEDiscoverDeviceService;
import com.jalvatix.suiff.service.BluetoothLeService.BLERecalibrateDeviceService;
import com.jalvatix.suiff.service.DBService.DeviceDBService;
import com.jalvatix.suiff.ui.activity.ConnectionSectionActivity.ConnectionActivity;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.interfaces.BluetoothInterfaces.BLEConnectionDevice;
import com.jalvatix.suiff.ui.interfaces.BluetoothInterfaces.BLEDiscoverDeviceInterface;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.view.ConnectionSectionView.ConnectionView;

import java.util.ArrayList;
import java.util.List;

public class ConnectionPresenter extends InitParentPresenter implements Connection, DBInterface, BLEDiscoverDeviceInterface, BLEConnectionDevice.BLEConnectionDeviceInterface, BLEConnectionDevice.BLERecalibrateDeviceInterface {

    private static final String TAG = ConnectionPresenter.class.getSimpleName();

    /**
     * These database operation tags route both onDBExecute and onDBResponse; the same string must
     * be used for each pair.
     */
    private final String TAG_DEVICE_LIST = "TAG_DEVICE_LIST";
    private final String TAG_DEVICE_CREATE = "TAG_DEVICE_CREATE";
    /**
     * Delay in milliseconds, 2000, between a connection result and closing the activity.
     */
    private final int TIME_WAIT = 2000;

    private ConnectionActivity activity;
    private BLEConnectDeviceService connection_service;
    private BLERecalibrateDeviceService recalibrate_service;
    private BLEDiscoverDeviceService discover_service;
    private Handler handler_error;
    /**
     * Holds the most recently scheduled close, so that onDestroy can remove it from handler_error.
     */
    private Runnable runnable_error;

    /**
     * Filled by DeviceDBService.getListDevice; only the first entry's MAC is compared when
     * matching scan results.
     */
    private List<DeviceModel> deviceList;

    /**
     * These tags are passed as strings to closeActivity and also select the spoken message in
     * playAudio.
     */
    public final static int TAG_FINAL_CALIBRATION = 1;
    public final static int TAG_DONT_APPLY_FORCE = 2;
    public final static int TAG_TURN_OFF_DEVICE = 3;
    public final static int TAG_TURN_ON_DEVICE = 4;

    public ConnectionPresenter(ConnectionView view) {
        super((ParentActivity) view);

        activity = (ConnectionActivity) view;
        discover_service = new BLEDiscoverDeviceService(activity, this , 2);
        connection_service = new BLEConnectDeviceService(activity, this);
        deviceList = new ArrayList<>();
        // new Handler() binds to the Looper of the constructing thread, so delayed closes run on
        // that thread.
        handler_error = new Handler();
    }

    /**
     * Compares against the first stored device only; an empty list gives false.
     */
    private boolean isSameDevice(String mac_device) {
        if(deviceList.size() > 0) {
            String mac = deviceList.get(0).getMac();
            return mac.equals(mac_device);
        }
        return false;
    }

    @Override
    public void initConnect() {
        // A device reference skips the database; otherwise initBluetooth waits for the
        // TAG_DEVICE_LIST response.
        if(GlobalVariables.getDevice(activity).isDeviceReference()) {
            initBluetooth();
        }else {
            onDBExecute(TAG_DEVICE_LIST);
        }
    }

    @Override
    public void retry() {
        initBluetooth();
    }

    private void initBluetooth() {
        // With no BluetoothDevice known yet, a scan must find one first; otherwise the connection
        // starts directly.
        if (GlobalVariables.getDevice(parentActivity).getBluetooth() == null) {
            activity.showProgress(R.string.dialog_bluetooth_discover, activity.getString(R.string.msg_on_device, GlobalVariables.getDevice(activity).getMac()), false);
            discover_service.startScan(true);
        } else {
            // When the global BLE service exists and isConnectOkForDate is true, the activity
            // closes with TAG_TURN_OFF_DEVICE instead of connecting.
            if (errorConnectBluetooth()) {
                activity.closeActivity(TAG_TURN_OFF_DEVICE+"");
            } else {
                connect(activity.getString(R.string.msg_on_device, GlobalVariables.getDevice(activity).getMac()));
            }
        }
    }

    /**
     * Shows the progress dialog and hides the loading indicator and image before choosing
     * recalibration or a plain connection.
     */
    private void connect(String msg) {
        activity.showProgress(R.string.dialog_bluetooth_discover, msg, false);
        activity.showLoading(false);
        activity.showImage(false);
        if(GlobalVariables.getDevice(activity).isStateRecalibrate()) {
            recalilbrateDevice();
        }else {
            connection_service.connectService();
        }
    }

    private void recalilbrateDevice() {
        // A new recalibration service is made for each call; its results arrive in recalibrateOk
        // or recalibrateKO.
        recalibrate_service = new BLERecalibrateDeviceService(activity);
        recalibrate_service.recalibrateService(this);
    }

    private boolean errorConnectBluetooth() {
        return GlobalVariables.mBluetoothLeService != null && GlobalVariables.mBluetoothLeService.isConnectOkForDate();
    }

    @Override
    public void disconnect() {
        connection_service.disconnect();
    }

    @Override
    public void disconnectDevice() { }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending close keeps it from firing on a destroyed activity after TIME_WAIT.
        handler_error.removeCallbacks(runnable_error);
        handler_error = null;
        runnable_error = null;

        discover_service.onDestroy();
        discover_service = null;
        connection_service.onDestroy();
        connection_service = null;
        deviceList = null;
    }

    @Override
    public void onDBExecute(String typeOperation) {
        DBObject dbobject = new DBObject(typeOperation);
        switch (typeOperation) {
            case TAG_DEVICE_LIST:
                dbobject.setMsg_error(R.string.msg_data_get);
                DeviceDBService.getListDevice(activity, this, dbobject, deviceList);
                break;
            case TAG_DEVICE_CREATE:
                dbobject.setMsg_error(R.string.msg_data_get);
                DeviceDBService.createDevice(activity, this, dbobject, GlobalVariables.getDevice(activity));
                break;
        }
    }

    @Override
    public void onDBResponse(DBObject dbObject) {
        // A loaded device list continues into initBluetooth; a successful create needs no
        // follow-up; any failure shows the operation's error message as a long toast.
        if(dbObject.isOk()) {
            switch (dbObject.getOperation()) {
                case TAG_DEVICE_LIST:
                    initBluetooth();
                    break;
                case TAG_DEVICE_CREATE:
                    break;
            }
        }else {
            Toast.makeText(activity, dbObject.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void findDevice(BluetoothDevice bluetooth, int rssi) {
        // Scan results that arrive after onDestroy are ignored.
        if(discover_service == null) return;
        // Accept the stored device; with no stored device, accept one with a strong enough signal
        boolean accept = deviceList.size() > 0 ? isSameDevice(bluetooth.getAddress()) : (rssi > -60);
        // For example, with an empty deviceList a result at rssi -55 is accepted and one at -60 is
        // not, because the comparison is strict.
        if(accept) {
            // The device is adopted globally and the scan stopped before connecting.
            GlobalVariables.getDevice(activity).newDevice(bluetooth);
            discover_service.stopScan();
            connect(activity.getString(R.string.msg_please_wait));
        }
    }

    @Override
    public void finalScan(boolean isDevice) {
        // A scan that ends without a device shows the not-found message and offers the retry
        // button, which leads to retry and initBluetooth again.
        if(isDevice) {
            activity.getString(R.string.msg_please_wait);
        } else {
            activity.showProgress(R.string.error_device_no_found, activity.getString(R.string.msg_check_on_device), false);
            activity.showButtonRetry(true);
        }
    }

    @Override
    public void finalScan(BluetoothDevice bluetoothDevice, boolean isDevice) {
        // Same adoption path as findDevice, used when the scan ends by reporting a device.
        if(isDevice && discover_service != null) {
            GlobalVariables.getDevice(activity).newDevice(bluetoothDevice);
            discover_service.stopScan();
            connect(activity.getString(R.string.msg_please_wait));
        }
    }

    @Override
    public void showProgress(int id_title, String msg, boolean isCancelable) {
        activity.showProgress(id_title, msg, isCancelable);
    }

    @Override
    public void retryConnect() {
        // The connect service reports that it cannot proceed, so the user is offered a retry.
        activity.showButtonRetry(true);
    }

    @Override
    public void createDeviceDB() {
        // Requested by the connect service to store the current global device; onDBResponse does
        // nothing further when the store succeeds.
        onDBExecute(TAG_DEVICE_CREATE);
    }

    @Override
    public void connectDevice() {
        // On success, the activity closes with TAG_FINAL_CALIBRATION after 2000 ms.
        handler_error.postDelayed(runnable_error = new Runnable() {
            @Override
            public void run() {
                activity.closeActivity(TAG_FINAL_CALIBRATION + "");
            }
        }, TIME_WAIT);
    }

    @Override
    public void errorConnect() {
        // Clears the global device state, then closes with TAG_TURN_OFF_DEVICE after 2000 ms.
        GlobalVariables.getDevice(activity).resetDevice();
        handler_error.postDelayed(runnable_error = new Runnable() {
            @Override
            public void run() {
                activity.closeActivity(TAG_TURN_OFF_DEVICE + "");
            }
        }, TIME_WAIT);
    }

    @Override
    public void recalibrateCheck() {
        activity.preparateListenCheckCalibrate();
    }

    @Override
    public void TurnOnDeviceCheck() {
        activity.preparateListenTurnOnDevice();
    }

    @Override
    public void recalibrateOk() {
        // Successful recalibration ends the same way as a direct connection.
        connectDevice();
    }

    @Override
    public void recalibrateKO() {
        // Failed recalibration ends the same way as a connection error.
        errorConnect();
    }

    @Override
    public void playAudio(int tag) {
        // Speaks only when calibration audio is enabled. TAG_FINAL_CALIBRATION stops current
        // speech first, and TAG_DONT_APPLY_FORCE speaks only while nothing else is speaking, so
        // repeated triggers do not pile up. Unknown tags say nothing.
        if(GlobalVariables.AUDIOSETTINGS().isCalibrationActive()) {
            switch (tag) {
                case TAG_FINAL_CALIBRATION:
                    GlobalVariables.TEXT_TO_SPEACH().stopAudio();
                    GlobalVariables.TEXT_TO_SPEACH().speak(R.string.msg_calibrate_audio);
                    break;
                case TAG_DONT_APPLY_FORCE:
                    if(!GlobalVariables.TEXT_TO_SPEACH().isSpeaking()) {
                        GlobalVariables.TEXT_TO_SPEACH().speak(R.string.msg_please_no_force);
                    }
                    break;
                case TAG_TURN_OFF_DEVICE:
                    GlobalVariables.TEXT_TO_SPEACH().speak(R.string.msg_please_turn_off_device);
                    break;
                case TAG_TURN_ON_DEVICE:
                    GlobalVariables.TEXT_TO_SPEACH().speak(R.string.msg_please_turn_on_device);
                    break;
            }
        }
    }
}
