/*
 * Connects to a BLE device through BluetoothLeService and runs a calibration on the readings it
 * streams back. connectService binds the service and posts a delayed connect. Once bound, the
 * ServiceConnection publishes the service in GlobalVariables.mBluetoothLeService and registers the
 * receiver, and GATT broadcasts then drive each later step: connected shows progress, services
 * discovered sends the password once, ADC data stores the calibration and starts raw reads, and
 * each raw sample goes to calibrateProcess. Results and UI updates go back through blec_interface,
 * and onDestroy releases the receiver and the binding.
 */
package com.jalvatix.suiff.service.BluetoothLeService;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.helper.MathHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.exercise.Sample;
import com.jalvatix.suiff.ui.interfaces.BluetoothInterfaces.BLEConnectionDevice;
import com.jalvatix.suiff.ui.interfaces.GeneralInterface.OperationInterface;

import java.util.ArrayList;
import java.util.List;

/*Clase de servicio para trabajar con el dispositivo Bluethooth suiff*/
public class BLEConnectDeviceService {
    /* * ********constantes******************************************* */
    private final String TAG = BLEConnectDeviceService.class.getName();
    /**
     * Passed to BLSendPasswordService.sendPassword as the operation id for the password callback.
     */
    protected final int OPERATION_SEND_PASSWORD = 1;
    /**
     * Delay in milliseconds between binding the service and the first connect attempt.
     */
    protected final int TIME_WAIT_CONNECT = 50;
    /**
     * Raw samples up to this count are discarded, and a failed calibration rewinds the counter to
     * it.
     */
    protected final int LIMIT_START_COUNT_SAMPLE = 100;
    /**
     * Count at which the collected samples are evaluated; with the start limit of 100 this gives a
     * window of 100 samples.
     */
    protected final int LIMIT_FINISH_COUNT_SAMPLE = 200;
    /**
     * Bound on the standard deviation, passed to MathHelper.isInLimit, for an accepted
     * calibration.
     */
    protected final int LIMIT_STD = 1;

    protected Activity activity;
    protected BLEConnectionDevice.BLEConnectionDeviceInterface blec_interface;
    protected BroadcastReceiver bReceiver;
    protected ServiceConnection serviceConnection;
    protected List<Sample> list_sample;
    /**
     * Raw samples received since calibration began, incremented for every EXTRA_DATA broadcast.
     */
    protected int countSample;
    protected Handler handler;
    protected Runnable runnable;
    /**
     * Set once the password send starts, so repeated service-discovery broadcasts don't send it
     * again.
     */
    protected boolean isSendPassword;
    /**
     * These two flags record what onDestroy has to undo, so it only unregisters or unbinds what
     * was set up.
     */
    private boolean isServiceBound;
    private boolean isReceiverRegistered;

    //recibe la actividad como parámetro
    public BLEConnectDeviceService(Activity activity) {
        this.activity = activity;
        initData();
    }

    //recibe la actividad y la interfaz como parámetros
    public BLEConnectDeviceService(Activity activity,
                                   BLEConnectionDevice.BLEDeviceInterface bledi) {
        this.activity = activity;
        // The cast throws ClassCastException if the passed object does not also implement
        // BLEConnectionDeviceInterface.
        this.blec_interface = (BLEConnectionDevice.BLEConnectionDeviceInterface) bledi;
        // The receiver and connection created here are what initBluetooth binds with and
        // onServiceConnected registers.
        this.bReceiver = getBroadcastReceiver();
        this.serviceConnection = getServiceConnection();

        initData();
    }

    /**********************************************************************
     ******************************* Métodos *******************************
     ***********************************************************************/

    /*Se concecta al servicio del dispositivo Bluetooth*/
    public void connectService() {
        // Binding is asynchronous, so the connect runs TIME_WAIT_CONNECT ms later; if
        // onServiceConnected has not set the global service by then, connectDevice returns false
        // and retryConnect is called.
        if (initBluetooth()) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (!connectDevice()) {
                        if (blec_interface != null) {
                            blec_interface.retryConnect();
                        }
                    }
                }
            };
            handler.postDelayed(runnable, TIME_WAIT_CONNECT);
        }
    }

    /*Se desconecta del dispositivo Bluetooth*/
    public void disconnect() {
        Log.d("DESCONECTADO", "Se ha desconectado el dispositivo");
        // Only the shared service is disconnected; the binding and receiver stay until onDestroy.
        if (GlobalVariables.mBluetoothLeService != null) {
            GlobalVariables.mBluetoothLeService.disconnect();
        }
    }

    /*Libera los recursos*/
    public void onDestroy() {
        // The pending connect is cancelled first so it cannot run after the fields below are
        // cleared; unregistering and unbinding need activity, so they come before it is nulled.
        handler.removeCallbacks(runnable);
        if (isReceiverRegistered) {
            activity.unregisterReceiver(bReceiver);
            isReceiverRegistered = false;
        }
        if (isServiceBound) {
            activity.unbindService(serviceConnection);
            isServiceBound = false;
        }
        runnable = null;
        handler = null;
        activity = null;
        blec_interface = null;
        list_sample = null;
        bReceiver = null;
        serviceConnection = null;
    }

    /*Se inicializa el Bluetooth*/
    protected boolean initBluetooth() {
        final BluetoothAdapter bna = BluetoothAdapter.getDefaultAdapter();
        if ((bna != null) && (bna.isEnabled())) {
            Intent gattServiceIntent = new Intent(activity, BluetoothLeService.class);
            // BIND_AUTO_CREATE starts the service if needed; the result arrives later in
            // onServiceConnected.
            activity.bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            // Marks the binding so onDestroy unbinds it.
            isServiceBound = true;
            return true;
        } else {
            // When there is no adapter or it is off, nothing is bound and the interface is told to
            // retry.
            blec_interface.retryConnect();
        }
        return false;
    }

    /*Conexión con el dispositivo*/
    protected boolean connectDevice() {
        if (GlobalVariables.mBluetoothLeService == null) {
            return false;
        }

        // The address comes from the device stored in GlobalVariables; an empty one means there is
        // nothing to connect to, so false is returned.
        String address = GlobalVariables.getDevice(activity).getBluetooth().getAddress();
        if (!"".equals(address)) {
            return GlobalVariables.mBluetoothLeService.connect(address);
        }
        return false;
    }

    /*calibrar datos*/
    protected void calibrateData(String strData) {
        // With no interface nothing can be reported, so the sample is dropped; a null list, which
        // only onDestroy leaves, is reported as a connection error.
        if (blec_interface == null) {
            return;
        } else if (list_sample == null) {
            blec_interface.errorConnect();
            return;
        }

        list_sample.add(new Sample(strData));
        // Evaluation happens only when the count is exactly 200: samples 101 to 200 have been
        // added, so the mean and std cover 100 readings.
        if (countSample == LIMIT_FINISH_COUNT_SAMPLE) {
            double mean = Sample.calculateMeanListForce(list_sample);
            float std = Sample.calculateStd(list_sample);
            LogHelper.printInfoLog("LOG_CALIBRATION -> ", "std ", Float.toString(std), true);
            // On success, sample reading is switched off and the interface moves on through
            // connectDevice.
            if (isCalculateZero(mean, std)) {
                LogHelper.printInfoLog("LOG_CALIBRATION -> ", "finishCalibration", "", true);
                blec_interface.playAudio(1);
                blec_interface.showProgress(R.string.msg_calibrate_ok, activity.getString(R.string.msg_thanks_wait), false);
                GlobalVariables.mBluetoothLeService.activateReadSampleCharacteristic(false);
                blec_interface.connectDevice();
            } else {
                blec_interface.playAudio(2);
                blec_interface.showProgress(R.string.msg_calibrate, activity.getString(R.string.msg_please_no_force), true);
                // Rewinding to 100 means the next broadcast makes it 101, so samples 101 to 200
                // are collected again into the cleared list.
                countSample = LIMIT_START_COUNT_SAMPLE;
                list_sample.clear();
            }
        }
    }

    //region "Funciones sobre broadcast"
    protected void processActionGattConnected() {
        // Records the connected state on the shared service, if one is bound, before the progress
        // message.
        if (GlobalVariables.mBluetoothLeService != null) {
            GlobalVariables.mBluetoothLeService.setMConnected(true);
        }
        blec_interface.showProgress(R.string.msg_vinculate_ok, activity.getString(R.string.msg_please_wait), false);
    }

    protected void processActionGattDisconnected() {
        if (GlobalVariables.mBluetoothLeService != null) {
            GlobalVariables.mBluetoothLeService.setMConnected(false);
        }
    }

    protected void processSendPassword() {
        if (!isSendPassword) {
            // The flag is set before the asynchronous send, so a broadcast arriving in the
            // meantime doesn't start another one.
            isSendPassword = true;
            BLSendPasswordService.sendPassword(activity, new OperationInterface() {
                @Override
                public void operationOk(int mode) {
                    // After the password is accepted, the services are listed and calibration
                    // reading starts; if that start fails the interface gets errorConnect.
                    GlobalVariables.mBluetoothLeService.displayGattServices();
                    if (!GlobalVariables.mBluetoothLeService.startLectureDataCalibration()) {
                        blec_interface.errorConnect();
                    }
                }

                @Override
                public void operationKO(int mode, int error) {
                    blec_interface.errorConnect();
                }
            }, OPERATION_SEND_PASSWORD);
        }
    }

    protected void initCalibrateProcess(String strData) {
        GlobalVariables.mBluetoothLeService.setConnection(3);
        // Stores the ADC string as the device's calibration data before the interface creates the
        // device record.
        GlobalVariables.getDevice(activity).setDataCalibrate(strData);
        blec_interface.createDeviceDB();
    }

    protected void calibrateProcess(String strData) {
        // The counter increments on every sample, including those at or below the limit that are
        // discarded.
        countSample++;
        if (countSample > LIMIT_START_COUNT_SAMPLE) {
            calibrateData(strData);
        }
    }
    //endregion

    protected ServiceConnection getServiceConnection() {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder service) {
                // An already published service is reused, so every instance of this class shares
                // the first one bound.
                if (GlobalVariables.mBluetoothLeService == null) {
                    GlobalVariables.mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
                }
                // If initialize fails the activity is finished and the receiver is not registered,
                // so isReceiverRegistered stays false.
                if (!GlobalVariables.mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                    activity.finish();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    activity.registerReceiver(bReceiver, BluetoothLeService.makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
                    isReceiverRegistered = true;
                } else {
                    activity.registerReceiver(bReceiver, BluetoothLeService.makeGattUpdateIntentFilter());
                    isReceiverRegistered = true;
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        };
    }

    private void initData() {
        // Shared by both constructors: counter at zero, an empty sample list and a Handler for the
        // delayed connect.
        countSample = 0;
        list_sample = new ArrayList<>();
        handler = new Handler();
    }

    //region "Funciones de utilidad"
    private boolean isCalculateZero(double mean, float std) {
        // calculateNewZero runs first; isInLimit is evaluated only if it returns true, and both
        // must hold for the calibration to pass.
        return GlobalVariables.getDevice(activity).calculateNewZero(mean) && MathHelper.isInLimit(std, LIMIT_STD);
    }
    //endregion

    //region "Broadcast"
    private BroadcastReceiver getBroadcastReceiver() {
        BroadcastReceiver mBr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Actions are matched by exact string; any other action is ignored.
                final String action = intent.getAction();
                if ("com.jalvatix.suiff.Service.ACTION_GATT_CONNECTED".equals(action)) {
                    processActionGattConnected();
                } else if ("com.jalvatix.suiff.Service.ACTION_GATT_DISCONNECTED".equals(action)) {
                    processActionGattDisconnected();
                    // A disconnect updates the shared state and also reports a connection error.
                    blec_interface.errorConnect();
                } else if ("com.jalvatix.suiff.Service.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                    processSendPassword();
                } else if ("com.jalvatix.suiff.Service.ACTION_DATA_AVAILABLE".equals(action)) {
                    // ADC_DATA is checked before EXTRA_DATA: ADC data starts calibration and
                    // switches to raw reads, whose EXTRA_DATA samples then feed calibrateProcess.
                    if (intent.getStringExtra("com.jalvatix.suiff.Service.ADC_DATA") != null) {
                        initCalibrateProcess(intent.getStringExtra("com.jalvatix.suiff.Service.ADC_DATA"));
                        blec_interface.showProgress(R.string.msg_calibrate, activity.getString(R.string.msg_please_no_force), false);
                        GlobalVariables.mBluetoothLeService.startLectureDataRaw();
                    } else if (intent.getStringExtra("com.jalvatix.suiff.Service.EXTRA_DATA") != null) {
                        calibrateProcess(intent.getStringExtra("com.jalvatix.suiff.Service.EXTRA_DATA"));
                    }
                }
            }
        };
        return mBr;
    }
    //endregion
}
