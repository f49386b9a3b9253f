/*
 * Callbacks for a Bluetooth device scan: each found device with its signal strength, and the end
 * of the scan, with or without a device.
 */
package com.jalvatix.suiff.ui.interfaces.BluetoothInterfaces;

import android.bluetooth.BluetoothDevice;

public interface BLEDiscoverDeviceInterface {
    void finalScan(boolean expect);
    void finalScan(BluetoothDevice device, boolean expect);
    void findDevice(BluetoothDevice device, int rssi);
}
