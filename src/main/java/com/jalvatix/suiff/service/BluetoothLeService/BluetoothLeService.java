/*
 * Bound service that owns the single GATT connection to the device. Callers bind through
 * LocalBinder, call initialize and connect, then call displayGattServices after the
 * services-discovered broadcast; the helpers that find characteristics by short UUID depend on
 * that list. Reads and writes go through a FIFO queue that starts the next operation only when the
 * previous one's callback arrives, and the queue is emptied on each disconnect and new connect.
 * Results and link changes leave as broadcasts limited to this app's package, which
 * makeGattUpdateIntentFilter matches.
 */
package com.jalvatix.suiff.service.BluetoothLeService;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.jalvatix.suiff.object.BluetoothGatModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.UUID;

/*Servicio que gestiona la conexión GATT con el dispositivo Bluetooth LE suiff*/
public class BluetoothLeService extends Service {
    private final static String TAG = BluetoothLeService.class.getSimpleName();

    /**
     * The states are ordered so that a comparison with STATE_CONNECTED also covers STATE_DATA.
     */
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    // Set by the caller once the calibration of the device is read: ready for data
    private static final int STATE_DATA = 3;
    /**
     * Written to the state characteristic by startLectureDataRaw.
     */
    private static final int LECTURE_ON = 2;

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private String mBluetoothDeviceAddress;
    private BluetoothGatt mBluetoothGatt;
    private int mConnectionState = STATE_DISCONNECTED;
    /**
     * Only setMConnected changes it; nothing in this class reads it.
     */
    private boolean mConnected;
    /**
     * Known characteristics grouped by service; null until displayGattServices has run.
     */
    private ArrayList<ArrayList<BluetoothGattCharacteristic>> mGattCharacteristics;
    // GATT allows one operation at a time: pending {characteristic|descriptor, value (null = read)}
    private final LinkedList<Object[]> mOperations = new LinkedList<>();
    /**
     * True while an operation has started and its callback hasn't come back; read and written only
     * under the mOperations lock.
     */
    private boolean mBusy;

    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * These callbacks arrive on a Bluetooth binder thread, which is why the queue state is always
     * touched under the lock.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mConnectionState = STATE_CONNECTED;
                broadcastUpdate(BluetoothGatModel.ACTION_GATT_CONNECTED, null);
                // The result is only logged; callers learn of discovery from the
                // services-discovered broadcast in onServicesDiscovered.
                Log.i(TAG, "Connected, discovering services: " + gatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mConnectionState = STATE_DISCONNECTED;
                // Queued operations are dropped on disconnect, since the link they were meant for
                // is gone.
                synchronized (mOperations) {
                    mOperations.clear();
                    mBusy = false;
                }
                gatt.close();
                // A GATT object that connect has already replaced must not clear the field holding
                // the new one.
                if (gatt == mBluetoothGatt) {
                    mBluetoothGatt = null;
                }
                broadcastUpdate(BluetoothGatModel.ACTION_GATT_DISCONNECTED, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(BluetoothGatModel.ACTION_GATT_SERVICES_DISCOVERED, null);
            } else {
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A failed read sends no broadcast but still advances the queue.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(BluetoothGatModel.ACTION_DATA_AVAILABLE, characteristic);
            }
            nextOperation(true);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            nextOperation(true);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            nextOperation(true);
        }

        // Notifications are not answers to queued operations, so they don't advance the queue.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcastUpdate(BluetoothGatModel.ACTION_DATA_AVAILABLE, characteristic);
        }
    };

    /*Emite la acción; los datos de una característica van en hexadecimal "XX:XX:..." con el extra de su UUID*/
    private void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic) {
        // setPackage keeps the broadcast inside this app.
        final Intent intent = new Intent(action).setPackage(getPackageName());
        final byte[] data = (characteristic != null) ? characteristic.getValue() : null;
        // With no value, or an empty one, the action is sent without an extra.
        if (data != null && data.length > 0) {
            final StringBuilder stringBuilder = new StringBuilder();
            for (byte byteChar : data) {
                // %02X prints each byte unsigned, so {0x01, 0xFF} becomes "01:FF".
                stringBuilder.append(stringBuilder.length() > 0 ? ":" : "").append(String.format("%02X", byteChar));
            }
            // A characteristic that getExtraName doesn't list falls to SENSOR_DATA.
            intent.putExtra(getExtraName(getShortUuid(characteristic)), stringBuilder.toString());
        }
        sendBroadcast(intent);
    }

    private static String getExtraName(int uuid) {
        switch (uuid) {
            case BluetoothGatModel.UUID_BATTERY:
                return BluetoothGatModel.BATTERY_DATA;
            case BluetoothGatModel.UUID_ADC:
                return BluetoothGatModel.ADC_DATA;
            case BluetoothGatModel.UUID_PASS:
                return BluetoothGatModel.PASS_DATA;
            case BluetoothGatModel.UUID_STATE:
                return BluetoothGatModel.STATE_DATA;
            default:
                return BluetoothGatModel.SENSOR_DATA;
        }
    }

    /*Parte de 16 bits del UUID (fff1 -> 65521)*/
    private static int getShortUuid(BluetoothGattCharacteristic characteristic) {
        // In the Bluetooth base UUID the 16-bit short id sits in bits 32 to 47; shifting by 32 and
        // masking with 0xFFFF keeps only it.
        return (int) (characteristic.getUuid().getMostSignificantBits() >>> 32) & 0xFFFF;
    }

    public boolean initialize() {
        // The manager is cached; the adapter is fetched again on each call and is null on a device
        // without Bluetooth.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        return mBluetoothAdapter != null;
    }

    public boolean connect(final String address) {
        // Needs a successful initialize first.
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // Previously connected device: try to reconnect
        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            // If the reconnect can't be started, the state is left as it was and false is
            // returned.
            if (mBluetoothGatt.connect()) {
                mConnectionState = STATE_CONNECTING;
                return true;
            }
            return false;
        }
        // getRemoteDevice rejects a malformed address with IllegalArgumentException.
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // The old connection is closed and its pending operations dropped before a new device is
        // used.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        synchronized (mOperations) {
            mOperations.clear();
            mBusy = false;
        }
        mConnectionState = STATE_CONNECTING;
        mBluetoothDeviceAddress = address;
        // autoConnect false asks for a direct connection now, not a background wait for the
        // device.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        return true;
    }

    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // Asynchronous: state, queue and close are handled when onConnectionStateChange reports
        // the disconnect.
        mBluetoothGatt.disconnect();
    }

    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // A null value marks the queued entry as a read.
        queueOperation(characteristic, null);
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothGatt == null || characteristic == null) {
            return;
        }
        // Notification is switched on locally at once; the descriptor write telling the device is
        // queued behind any pending operation.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(BluetoothGatModel.DESCRIPTOR_MEASURES));
        if (descriptor != null) {
            queueOperation(descriptor, enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }
    }

    /*Escribe los datos en la característica {servicio, característica} de la lista*/
    public boolean writeCharacteristic(byte[] data, int[] position) {
        // The indexes refer to the filtered list from displayGattServices, not to the device's raw
        // service order.
        return queueOperation(mGattCharacteristics.get(position[0]).get(position[1]), data);
    }

    /*Característica por posición en los servicios del dispositivo*/
    public BluetoothGattCharacteristic getCharacteristic(int service, int characteristic) {
        // Unlike writeCharacteristic, these indexes follow the raw service and characteristic
        // order from the device.
        return mBluetoothGatt.getServices().get(service).getCharacteristics().get(characteristic);
    }

    /*Agrupa por servicio las características conocidas del dispositivo*/
    public void displayGattServices() {
        if (mBluetoothGatt == null) {
            return;
        }
        // Rebuilt on each call, after services have been discovered.
        mGattCharacteristics = new ArrayList<>();
        for (BluetoothGattService gattService : mBluetoothGatt.getServices()) {
            ArrayList<BluetoothGattCharacteristic> charas = new ArrayList<>();
            for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
                if (BluetoothGatModel.isCorrectCharacteristic(getShortUuid(gattCharacteristic))) {
                    charas.add(gattCharacteristic);
                }
            }
            // Services with none of the known characteristics are left out, so list indexes can
            // differ from raw service indexes.
            if (!charas.isEmpty()) {
                mGattCharacteristics.add(charas);
            }
        }
    }

    /*Modo lectura del dispositivo: 2 activa, 1 desactiva*/
    public void setLectureState(int state) {
        // If the state characteristic wasn't found, queueOperation gets null and nothing is
        // queued.
        queueOperation(findCharacteristic(BluetoothGatModel.UUID_STATE), new byte[]{(byte) state});
    }

    public void activateReadSampleCharacteristic(boolean enabled) {
        setCharacteristicNotification(findCharacteristic(BluetoothGatModel.UUID_SENSOR), enabled);
    }

    /*Lee la calibración (sensibilidad y cero) guardada en el dispositivo*/
    public boolean startLectureDataCalibration() {
        // The returned value only says the read was queued; the calibration arrives later as an
        // ADC_DATA broadcast.
        return queueOperation(findCharacteristic(BluetoothGatModel.UUID_ADC), null);
    }

    /*Activa la lectura de muestras sin procesar*/
    public void startLectureDataRaw() {
        // The state write is queued before the notification descriptor write, and the FIFO queue
        // sends them in that order.
        setLectureState(LECTURE_ON);
        activateReadSampleCharacteristic(true);
    }

    public boolean isBluetoothConnect() {
        // True in both STATE_CONNECTED and STATE_DATA.
        return mConnectionState >= STATE_CONNECTED;
    }

    public boolean isConnectOkForDate() {
        // STATE_DATA is reached only through setConnection.
        return mConnectionState == STATE_DATA;
    }

    public static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothGatModel.ACTION_GATT_CONNECTED);
        intentFilter.addAction(BluetoothGatModel.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(BluetoothGatModel.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(BluetoothGatModel.ACTION_DATA_AVAILABLE);
        // Adapter on or off changes are sent by the system, not by this service.
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }

    /**
     * Returns the first characteristic with that short UUID, or null when the list isn't built or
     * none matches.
     */
    private BluetoothGattCharacteristic findCharacteristic(int uuid) {
        if (mGattCharacteristics != null) {
            for (ArrayList<BluetoothGattCharacteristic> charas : mGattCharacteristics) {
                for (BluetoothGattCharacteristic characteristic : charas) {
                    if (getShortUuid(characteristic) == uuid) {
                        return characteristic;
                    }
                }
            }
        }
        return null;
    }

    private boolean queueOperation(Object target, byte[] value) {
        // Nothing is queued without a connection or a target, and false tells the caller so.
        if (mBluetoothGatt == null || target == null) {
            return false;
        }
        synchronized (mOperations) {
            mOperations.add(new Object[]{target, value});
        }
        // Starts the operation at once if nothing else is in flight.
        nextOperation(false);
        return true;
    }

    /*Lanza la siguiente operación GATT cuando la anterior ha terminado*/
    private void nextOperation(boolean finished) {
        synchronized (mOperations) {
            if (finished) {
                // Called with true only from a completion callback, which frees the slot for the
                // next operation.
                mBusy = false;
            }
            // The loop goes on only while a start fails; a started operation sets mBusy and stops
            // it until its callback arrives.
            while (!mBusy && !mOperations.isEmpty() && mBluetoothGatt != null) {
                Object[] op = mOperations.poll();
                mBusy = true;
                boolean started;
                // Descriptors are checked first because they are only ever written; for
                // characteristics a null value means read.
                if (op[0] instanceof BluetoothGattDescriptor) {
                    ((BluetoothGattDescriptor) op[0]).setValue((byte[]) op[1]);
                    started = mBluetoothGatt.writeDescriptor((BluetoothGattDescriptor) op[0]);
                } else if (op[1] == null) {
                    started = mBluetoothGatt.readCharacteristic((BluetoothGattCharacteristic) op[0]);
                } else {
                    ((BluetoothGattCharacteristic) op[0]).setValue((byte[]) op[1]);
                    started = mBluetoothGatt.writeCharacteristic((BluetoothGattCharacteristic) op[0]);
                }
                // An operation that fails to start gets no callback, so it is dropped and the loop
                // tries the next one.
                if (!started) {
                    mBusy = false;
                }
            }
        }
    }

    public ArrayList<ArrayList<BluetoothGattCharacteristic>> getmGattCharacteristics() {
        return mGattCharacteristics;
    }

    public BluetoothGatt getmBluetoothGatt() {
        return mBluetoothGatt;
    }

    public boolean getmConnected() {
        return mConnected;
    }

    public void setMConnected(boolean connected) {
        mConnected = connected;
    }

    public int getmConnectionState() {
        return mConnectionState;
    }

    /**
     * Callers use this to move to STATE_DATA once calibration is read; the GATT callback
     * overwrites it on the next connect or disconnect.
     */
    public void setConnection(int state) {
        mConnectionState = state;
    }
}
