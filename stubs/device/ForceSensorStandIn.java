// Stands in for the Bluetooth LE force sensor: its GATT table, password, calibration and force frames.
package device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.jalvatix.suiff.object.GlobalVariables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class ForceSensorStandIn {
    public static final String NAME = GlobalVariables.NAME_DEVICE;
    private static final int READ = BluetoothGattCharacteristic.PROPERTY_READ;
    private static final int WRITE = BluetoothGattCharacteristic.PROPERTY_WRITE;
    private static final byte LECTURE_ON = 2;

    /** Services in handle order: generic access, generic attribute, device information, sensor (fff0). */
    public final List<BluetoothGattService> services = new ArrayList<>();
    /** Sensor service characteristics in handle order. */
    public final BluetoothGattCharacteristic measures, battery, state, calibration, password;
    private final byte[] pass;
    private byte[] calibrationData;
    private boolean unlocked, notifying;
    private byte lecture = 1;

    /** @param passwordHex password as the app sends it (hex); sensibility in raw units per kg; zero in raw units */
    public ForceSensorStandIn(String passwordHex, double sensibility, double zero) {
        pass = new byte[passwordHex.length() / 2];
        for (int i = 0; i < pass.length; i++) {
            pass[i] = (byte) Integer.parseInt(passwordHex.substring(2 * i, 2 * i + 2), 16);
        }
        calibrationData = new byte[8];
        encode(sensibility, 0);
        encode(zero, 4);
        for (int id : new int[]{0x1800, 0x1801, 0x180A}) {
            services.add(new BluetoothGattService(uuid(id), BluetoothGattService.SERVICE_TYPE_PRIMARY));
        }
        BluetoothGattService sensor = new BluetoothGattService(uuid(0xFFF0), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        measures = add(sensor, 0xFFF1, READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        measures.addDescriptor(new BluetoothGattDescriptor(uuid(0x2902),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        battery = add(sensor, 0xFFF3, READ);
        state = add(sensor, 0xFFF9, READ | WRITE);
        calibration = add(sensor, 0xFFF5, READ | WRITE);
        password = add(sensor, 0xFFF7, WRITE);
        battery.setValue(new byte[]{100});
        state.setValue(new byte[]{lecture});
        services.add(sensor);
    }

    private static UUID uuid(int id) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", id));
    }

    private static BluetoothGattCharacteristic add(BluetoothGattService service, int id, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid(id), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(c);
        return c;
    }

    /** Calibration values are 4 bytes: signed 16-bit whole part, then hundredths of the magnitude. */
    private void encode(double value, int at) {
        int whole = (int) value;
        int hundredths = (int) Math.round(Math.abs(value - whole) * 100);
        byte[] b = {(byte) (whole >> 8), (byte) whole, (byte) (hundredths >> 8), (byte) hundredths};
        System.arraycopy(b, 0, calibrationData, at, 4);
    }

    private double decode(int at) {
        byte[] d = calibrationData;
        int whole = (short) (((d[at] & 0xFF) << 8) | (d[at + 1] & 0xFF));
        double hundredths = (((d[at + 2] & 0xFF) << 8) | (d[at + 3] & 0xFF)) / 100.0;
        return whole < 0 ? whole - hundredths : whole + hundredths;
    }

    public double getSensibility() {
        return decode(0);
    }

    public double getZero() {
        return decode(4);
    }

    /** A write from the app: the password unlocks the sensor; then calibration and state take the value. */
    public void onWrite(BluetoothGattCharacteristic c) {
        byte[] value = c.getValue();
        if (c == password) {
            unlocked = Arrays.equals(value, pass);
        } else if (c == calibration && unlocked && value.length == 8) {
            calibrationData = value.clone();
        } else if (c == state && unlocked) {
            lecture = value[0];
        }
        state.setValue(new byte[]{lecture});
        calibration.setValue(unlocked ? calibrationData.clone() : null);
    }

    public void onDescriptorWrite(BluetoothGattDescriptor d) {
        notifying = d.getCharacteristic() == measures
                && Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    /** The link dropped or the sensor was switched off: locked again, nothing streams. */
    public void reset() {
        unlocked = notifying = false;
        lecture = 1;
        state.setValue(new byte[]{lecture});
        calibration.setValue((byte[]) null);
    }

    public boolean isStreaming() {
        return unlocked && notifying && lecture == LECTURE_ON;
    }

    /**
     * Puts two force readings (kg) in the measures value when streaming. Frame of 16 bytes:
     * acceleration x/y/z of both readings (bytes 0-11), then the two forces (12-13, 14-15),
     * signed 16-bit big-endian, raw = zero + sensibility * kg.
     */
    public boolean measure(double kg1, double kg2) {
        if (!isStreaming()) {
            return false;
        }
        byte[] frame = new byte[16];
        double[] kg = {kg1, kg2};
        for (int i = 0; i < 2; i++) {
            int raw = (int) Math.round(getZero() + getSensibility() * kg[i]);
            frame[12 + 2 * i] = (byte) (raw >> 8);
            frame[13 + 2 * i] = (byte) raw;
        }
        measures.setValue(frame);
        return true;
    }
}
