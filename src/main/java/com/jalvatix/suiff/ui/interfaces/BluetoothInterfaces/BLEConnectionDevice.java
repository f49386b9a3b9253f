/*
 * Groups the Bluetooth LE device callback interfaces as nested types. The connection and
 * recalibration contracts both extend the shared base contract, so an implementer of either must
 * also supply its retry, audio, progress, database and error callbacks.
 */
package com.jalvatix.suiff.ui.interfaces.BluetoothInterfaces;

public class BLEConnectionDevice {
    public interface BLEConnectionDeviceInterface extends BLEDeviceInterface{
        void connectDevice();
        void disconnectDevice();
    }

    public interface BLERecalibrateDeviceInterface extends BLEDeviceInterface{
        void TurnOnDeviceCheck();
        void recalibrateCheck();
        void recalibrateKO();
        void recalibrateOk();
    }

    public interface BLEDeviceInterface{
        void retryConnect();
        void playAudio(int resId);
        void showProgress(int progress, String msg, boolean isReconnect);
        void createDeviceDB();
        void errorConnect();
    }
}
