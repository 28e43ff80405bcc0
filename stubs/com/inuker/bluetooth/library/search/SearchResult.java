package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

/** Stand-in for BluetoothKit (not served): a device that a search found. */
public class SearchResult {
    public BluetoothDevice device;

    public SearchResult(BluetoothDevice device) {
        this.device = device;
    }

    public String getName() {
        return device.getName();
    }
}
