/*
 * Scans for BLE devices whose advertised name equals NAME_DEVICE and reports them through
 * bled_interface, collecting each address once on the UI thread. In list mode every match is
 * reported as it arrives, and the scan ends after 10000 ms with finalScan(true). In single mode
 * each round lasts 2000 ms and empty rounds are retried until NUM_SCAN have passed. After that it
 * returns the single device found, or the one chosen by getNearDevice, or reports failure. The
 * timer runs only when startScan gets true, and onDestroy stops the scan and drops every
 * reference.
 */
package com.jalvatix.suiff.service.BluetoothLeService;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.util.Log;

import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.object.BlLowScanDevice;
import com.jalvatix.suiff.object.BluetoothGatModel;
import com.jalvatix.suiff.ui.interfaces.BluetoothInterfaces.BLEDiscoverDeviceInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/*Servicio para buscar dispositivos con Bluetooth y conectarse*/
public class BLEDiscoverDeviceService {
    /** ********constantes******************************************* */
    private final String TAG = BLEDiscoverDeviceService.class.getName();
    public static final String NAME_DEVICE = "Suiff";
    public static final int MODE_DISCOVER_LIST = 1;
    public static final int MODE_DISCOVER_ONE = 2;
    /**
     * Length in milliseconds of one scan round.
     */
    public static final int TIME_SCAN = 2000;
    /**
     * Empty rounds allowed in single mode before failure is reported.
     */
    public static final int NUM_SCAN = 5;

    private BluetoothAdapter mBluetoothAdapter;
    private BLEDiscoverDeviceInterface bled_interface;
    private Activity activity;
    private List<BlLowScanDevice> devices;
    //guarda el numero de escaneos repetidos sin encontrar ningun dispositivo
    private int count_scan;
    private Handler handler;
    private Runnable runnable;
    //almacen el tipo de escaneo que realiza una lista o unico
    private int mode_scan;

    //----------------------------------------------------------------------------------------------

    /*Constructor - Recibe la actividad, la interfaz y el modo de escaneo*/
    public BLEDiscoverDeviceService(Activity activity,
                                    BLEDiscoverDeviceInterface blci,
                                    int mode_scan) {
        this.bled_interface = blci;
        this.activity = activity;
        this.mode_scan = mode_scan;
        count_scan = 0;
        devices = new ArrayList<>();
        handler = new Handler();
        // Null when the device has no Bluetooth adapter; startScan and stopScan then do nothing.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    //Dispositivo encontrado, almacena y llama a la interfaz
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device,
                             final int rssi,
                             byte[] bytes) {
            // activity is null after onDestroy, so results that arrive late are dropped.
            if(activity!=null) {
                // Work is moved onto the UI thread before touching the devices list or the
                // interface.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unnamed devices are skipped, as is any result after onDestroy cleared
                        // the list.
                        if(device.getName()==null || devices==null){
                            return;
                        }
                        Log.i("DISCOVER: ", device.getName() + " - " + Integer.toString(rssi));
                        //indicamos aquí el nombre bluetooth del dispositivo para buscarlo
                        if (!device.getName().equals(NAME_DEVICE)) {
                            return;
                        }

                        // Duplicates are checked by address.
                        if (!BlLowScanDevice.existList(device.getAddress(), devices)) {
                            // The rssi of the first sighting is kept; later sightings of the same
                            // address don't update it.
                            BlLowScanDevice in_device = new BlLowScanDevice(device, rssi);
                            devices.add(in_device);
                        }
                        // In list mode the interface hears every sighting, including repeats of an
                        // address already stored.
                        if (mode_scan == MODE_DISCOVER_LIST) {
                            bled_interface.findDevice(device, rssi);
                        }
                    }
                });
            }
        }
    };

    //region "Utilidades"

    //Calcula el tiempo del timer segun el modo de escaneo
    private int getTimeScan(){
        // List mode gives 5 × 2000 = 10000 ms; single mode gives 2000 ms.
        int num_scan = (mode_scan == MODE_DISCOVER_LIST)?5:1;
        return TIME_SCAN*num_scan;
    }

    /*
    * Iniciar proceso de escaneo dispositivos bluetooth
    * */
    public void startScan(boolean isTimeout) {
        if ((mBluetoothAdapter != null) && (mBluetoothAdapter.isEnabled())) {
            // Any running scan is stopped first so a restart doesn't begin a second one on the
            // same callback.
            stopScan();
            // With false, the scan is only stopped and no timer is posted.
            if (isTimeout) {
                /*temporizador que finaliza el escaneo y procesa los dispositivos encontrados*/
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        stopScan();
                        if (mode_scan == MODE_DISCOVER_LIST) {
                            if (bled_interface == null) {
                                return;
                            }
                            bled_interface.finalScan(true);
                        } else {
                            if (devices != null) {
                                if (devices.size() == 0) {
                                    // With NUM_SCAN at 5, empty rounds raise count_scan to 1
                                    // through 4 and restart; the fifth makes it 5, so it resets to
                                    // 0 and reports finalScan(false) after 5 × 2000 ms of
                                    // scanning.
                                    count_scan++;
                                    if (count_scan < NUM_SCAN) {
                                        startScan(true);
                                    } else {
                                        count_scan = 0;
                                        bled_interface.finalScan(false);
                                    }
                                } else {
                                    // With more than one match, the device is picked by
                                    // BlLowScanDevice.getNearDevice.
                                    BluetoothDevice dev = (devices.size() == 1) ? devices.get(0).getBluetooth() : BlLowScanDevice.getNearDevice(devices);
                                    bled_interface.finalScan(dev, true);
                                }
                            }
                        }
                    }
                };
                // The timer is posted before the scan starts, so it ends each round whatever the
                // results.
                handler.postDelayed(runnable, getTimeScan());

                UUID[] uuids = new UUID[1];
                uuids[0] = UUID.fromString(BluetoothGatModel.UUID_SERVICE_NAME);

                // Matching is done by name in mLeScanCallback, not by a service filter here.
                mBluetoothAdapter.startLeScan(mLeScanCallback);
                LogHelper.printInfoLog(TAG, "LOG_BLUETOOTH_START_DISCOVER", "", true);
            } else {
                stopScan();
            }
        }
    }

    public void stopScan(){
        if (mLeScanCallback != null && mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);//parar el escaneo
            LogHelper.printInfoLog(TAG, "LOG_BLUETOOTH_CANCEL_DISCOVER -> ", "", true);
        }
    }

    public void onDestroy() {
        stopScan();
        // Cancelling the pending timer stops it from restarting a scan or calling the interface
        // after teardown.
        handler.removeCallbacks(runnable);
        runnable = null;
        handler = null;
        mBluetoothAdapter = null;
        mLeScanCallback = null;
        bled_interface = null;
        devices = null;
        activity = null;
    }
}
