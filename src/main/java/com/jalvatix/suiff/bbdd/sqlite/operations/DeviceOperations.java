/*
 * Stores known devices in the device table, keyed in practice by MAC address, with a last_connect
 * timestamp that records the latest connection. Two insert overloads exist: one reads name and
 * address from a Device's Bluetooth object and also saves sensibility and zero, the other takes a
 * DeviceModel and saves only name and MAC. updateDevice finds the row by MAC and refreshes
 * last_connect. The select methods return Cursors the caller must close, and the newest connection
 * sorts first.
 */
package com.jalvatix.suiff.bbdd.sqlite.operations;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalvatix.suiff.bbdd.model.DeviceModel;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.object.Device;

@SuppressWarnings("unused")
public class DeviceOperations extends Operations {

    /**
     * Gets a list of all the devices that have been connected by last_connect DESC.
     *
     * @return cursor with the list of Devices.
     */
    public Cursor selectListDevice() {
        String orderBy = String.format("%s %s", "last_connect", "DESC");
        return db.getReadableDatabase().query("device", null, null, null, null, null, orderBy);
    }

    /**
     * Uses the same last_connect DESC order as selectListDevice but with limit "1", so the cursor
     * holds just the most recent device, or no rows if the table is empty.
     */
    public Cursor selectLastConnectDevice() {
        String orderBy = String.format("%s %s", "last_connect", "DESC");
        return db.getReadableDatabase().query("device", null, null, null, null, null, orderBy, "1");
    }

    /**
     * Select Device for mac
     */
    public Cursor selectDeviceForMac(String mac) {
        // A MAC lookup returns a cursor that may hold several rows, since nothing here stops the
        // same MAC being inserted twice.
        String selection = String.format("%s=?", "mac");
        String[] selectionArgs = {mac};

        return db.getReadableDatabase().query("device", null, selection, selectionArgs, null, null, null);
    }

    /**
     * Select Device for id
     */
    public Cursor selectDeviceForId(int id) {
        String selection = String.format("%s=?", "id");
        String[] selectionArgs = {Integer.toString(id)};

        return db.getReadableDatabase().query("device", null, selection, selectionArgs, null, null, null);
    }

    /* INSERT DATA IN TABLES */

    /**
     * Insert Device
     */
    public long insertDevice(Device device) {
        String now = DateHelper.getStringDateTime();

        ContentValues values = new ContentValues();
        // Name and address come from the Bluetooth object held by the Device, so getBluetooth()
        // must not be null.
        values.put("name", device.getBluetooth().getName());
        values.put("mac", device.getBluetooth().getAddress());
        values.put("sensibility", device.getSensibility());
        values.put("zero", device.getZero());
        values.put("last_connect", now);
        values.put("created_at", now);
        values.put("updated_at", now);

        return db.getWritableDatabase().insert("device", null, values);
    }

    /**
     * Insert Device
     */
    public long insertDevice(DeviceModel device) {
        String now = DateHelper.getStringDateTime();

        ContentValues values = new ContentValues();
        // No sensibility or zero is written, so for these rows SQLite fills those columns with
        // their defaults, or NULL if none are set.
        values.put("name", device.getName());
        values.put("mac", device.getMac());
        values.put("last_connect", now);
        values.put("created_at", now);
        values.put("updated_at", now);

        return db.getWritableDatabase().insert("device", null, values);
    }

    /* UPDATE DATA IN TABLES */

    /**
     * Update Device
     */
    public long updateDevice(DeviceModel data) {
        String now = DateHelper.getStringDateTime();

        ContentValues values = new ContentValues();
        values.put("name", data.getName());
        values.put("mac", data.getMac());
        // Each update also moves last_connect to now, so updating a device puts it at the top of
        // selectListDevice and selectLastConnectDevice.
        values.put("last_connect", now);
        values.put("updated_at", now);

        // The row is found by the MAC it already holds, so the MAC value itself never changes;
        // sensibility and zero are left untouched.
        String selection = String.format("%s=?", "mac");
        String[] selectionArgs = {data.getMac()};

        return db.getWritableDatabase().update("device",
                values, selection, selectionArgs);
    }

}
