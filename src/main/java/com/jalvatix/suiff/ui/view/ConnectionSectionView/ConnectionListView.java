package com.jalvatix.suiff.ui.view.ConnectionSectionView;

import com.jalvatix.suiff.object.Device;

/**
 * Interface to communicate the calls to the UI
 *
 */
public interface ConnectionListView {
    void updateList();
    void openActivateBluetoothModal();
    void configIconToolbar();
    /**
     * connectDevice receives the Device itself rather than a list index.
     */
    void connectDevice(Device device);

}
