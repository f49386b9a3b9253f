/*
 * Declares four Bluetooth state callbacks plus getData, which receives data as a string.
 */
package com.jalvatix.suiff.ui.interfaces.BluetoothInterfaces;

public interface BLEInterface {
    void desvinculateBluetooth();
    void vinculateBluetooth();
    void activateBluetooth();
    void desactivateBluetooth();
    void getData(String data);
}
