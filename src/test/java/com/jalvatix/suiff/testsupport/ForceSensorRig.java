package com.jalvatix.suiff.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import device.ForceSensorStandIn;

/** Puts the force sensor stand-in behind Robolectric's Bluetooth shadows (the app's BluetoothLeService is bound by AppHost.start). */
public class ForceSensorRig {
    public static final String ADDRESS = "00:11:22:33:44:55";
    public final ForceSensorStandIn sensor;
    public final BluetoothDevice device;
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    public ForceSensorRig(ForceSensorStandIn sensor) {
        this.sensor = sensor;
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(ForceSensorStandIn.NAME);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** The sensor accepts the GATT connection a moment later; the rig sees the app's writes first. */
    private void accept(BluetoothGatt g) {
        gatt = g;
        ShadowBluetoothGatt shadow = shadowOf(g);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) sensor.reset();
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                // the shadow keeps services in a set: restore the sensor's handle order
                List<BluetoothGattService> found = ReflectionHelpers.getField(shadow, "services");
                found.clear();
                found.addAll(sensor.services);
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicRead(g, c, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                sensor.onWrite(c);
                app.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                sensor.onDescriptorWrite(d);
                app.onDescriptorWrite(g, d, status);
            }
        });
        for (BluetoothGattService s : sensor.services) shadow.addDiscoverableService(s);
        shadow.allowCharacteristicNotification(sensor.measures);
        new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(ADDRESS));
    }

    /** The sensor is switched off: the link drops (switched on again, it takes the next connection). */
    public void switchOff() {
        shadowOf(gatt).notifyDisconnection(ADDRESS);
    }

    /** The sensor's advertisement reaches every running LE scan. */
    public void advertise(int rssi) {
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, rssi, new byte[0]);
        }
    }

    /** Notifies force readings (kg, two a frame) while the sensor streams; returns the frames sent. */
    public int push(double... kg) {
        int sent = 0;
        for (int i = 0; i + 1 < kg.length; i += 2) {
            if (gatt != null && sensor.measure(kg[i], kg[i + 1])) {
                app.onCharacteristicChanged(gatt, sensor.measures);
                sent++;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return sent;
    }
}
