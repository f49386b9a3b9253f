/*
 * Keeps the device list shown by ConnectionListActivity. If a device is already connected, the
 * list holds only that device; otherwise a BLE scan starts and findDevice adds each newly found
 * device. Devices are kept out of the list when their address is already there. Scan and
 * Bluetooth-state callbacks change the shared list and then ask the activity to redraw it through
 * updateList. The constructor casts the view, so it must be a ConnectionListActivity. onDestroy
 * nulls both the list and the discover service.
 */
package com.jalvatix.suiff.presenter.ConnectionSectionPresenter;

import android.bluetooth.BluetoothDevice;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.object.Device;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.presenter.ParentPresenter.BLEParentPresenter;
import com.jalvatix.suiff.service.BluetoothLeService.BLEDiscoverDeviceService;
import com.jalvatix.suiff.ui.activity.ConnectionSectionActivity.ConnectionListActivity;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.interfaces.BluetoothInterfaces.BLEDiscoverDeviceInterface;
import com.jalvatix.suiff.ui.interfaces.BluetoothInterfaces.BLEInterface;
import com.jalvatix.suiff.ui.view.ConnectionSectionView.ConnectionListView;

import java.util.ArrayList;
import java.util.List;

public class ConnectionListPresenter extends BLEParentPresenter implements ConnectionList, BLEDiscoverDeviceInterface, BLEInterface {
    private final String TAG = ConnectionListPresenter.class.getName();
    public static final int TIME_WAIT = 100;

    private ConnectionListActivity activity;
    private BLEDiscoverDeviceService discover_service;
    private List<Device> list;

    @Override public void activateBluetooth() { }

    /**
     * Registers itself as the Bluetooth listener before initBluetooth, so state callbacks from
     * that start reach this presenter.
     */
    public ConnectionListPresenter(ConnectionListView view) {
        super((ParentActivity) view);
        activity = (ConnectionListActivity) view;
        setListener(this);
        list = new ArrayList<>();
        discover_service = new BLEDiscoverDeviceService(activity,this, 1);
        initBluetooth();
    }

    /**
     * Linear search by MAC address. It returns false for an empty list or a null device. For
     * example, a list holding a device whose address matches the found one returns true at the
     * first match.
     */
    private boolean existDeviceInList(BluetoothDevice mac, List<Device> list_device) {
        int size = list_device.size();
        if(size > 0) {
            for (int i = 0; i < size; i++) {
                if(mac != null) {
                    if (list_device.get(i).getBluetooth().getAddress().equals(mac.getAddress())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Empties the list and redraws it, so the screen never shows devices from a scan that has
     * stopped.
     */
    private void resetList() {
        list.clear();
        activity.updateList();
    }

    /**
     * Returns the live list rather than a copy, so callers see scan additions as they happen; it
     * is null after onDestroy.
     */
    public List<Device> getList() {
        return list;
    }

    @Override
    public void getData() {
        // Cleared first so results from an earlier scan or connection do not linger.
        list.clear();
        // When already connected, the list is only the global device, marked with true, and no
        // scan starts.
        if(isConnect()) {
            list.add(new Device(GlobalVariables.getDevice(activity).getBluetooth(), true));
        }else {
            // Search mode must be set before scanning, because findDevice drops results while
            // isSearch is false.
            setSearch();
            discover_service.startScan(true);
        }
        activity.updateList();
    }

    @Override
    public void desactivateScan() {
        // Stops the parent's scan state first, then refreshes the toolbar icon and halts the
        // discovery service.
        super.desactivateScan();
        activity.configIconToolbar();
        discover_service.stopScan();
        LogHelper.printInfoLog(TAG, "LOG_BLUETOOTH_CANCEL_DISCOVER -> ", "", true);
    }

    @Override
    public void connect(boolean isChecked) {
        // A checked toggle re-initialises Bluetooth, marks the state connected and reloads the
        // list; an unchecked toggle only marks it disconnected and refreshes the toolbar.
        if(isChecked) {
            initBluetooth();
            setConnect();
            getData();
        }else {
            setDisconnect();
            activity.configIconToolbar();
        }
    }

    @Override
    public void onDestroy() {
        // After this runs, the discover service and list are gone; desactivateBluetooth and
        // desvinculateBluetooth check the service for null before acting.
        super.onDestroy();
        list = null;
        discover_service.onDestroy();
        discover_service = null;
    }

    @Override
    public void findDevice(BluetoothDevice bluetooth, int rssi) {
        // Ignores duplicates by address and any result that arrives while not in search mode.
        if(!existDeviceInList(bluetooth, list) && isSearch()) {
            list.add(new Device(bluetooth));
            activity.updateList();
        }
    }

    @Override
    public void finalScan(boolean isDevice) {
        // The scan ending for any reason leaves the state disconnected and updates the toolbar.
        setDisconnect();
        activity.configIconToolbar();
    }

    @Override
    public void finalScan(BluetoothDevice bluetoothDevice, boolean isDevice) { }

    @Override
    public void desactivateBluetooth() {
        // With Bluetooth turned off, the scan stops, the list empties and the user is asked to
        // turn Bluetooth back on.
        if(discover_service != null) {
            discover_service.stopScan();
            resetList();
            activity.openActivateBluetoothModal();
        }
    }

    @Override
    public void vinculateBluetooth() {
        activity.configIconToolbar();
    }

    @Override
    public void desvinculateBluetooth() {
        // On losing the link, the user is told, the list is emptied and a fresh scan starts in
        // search mode.
        if(discover_service == null) return;
        activity.showSnackBar(activity.getString(R.string.msg_bluetooth_disconnect));
        resetList();
        setSearch();
        discover_service.startScan(true);
        activity.configIconToolbar();
    }

    @Override
    public void connectBluetooth() {
        // Re-initialises Bluetooth, then reloads the list; getData chooses between showing the
        // connected device and scanning.
        initBluetooth();
        getData();
    }

    @Override public void getData(String error) { }
}
