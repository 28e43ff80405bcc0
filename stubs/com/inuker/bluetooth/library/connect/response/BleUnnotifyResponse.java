package com.inuker.bluetooth.library.connect.response;

/** Stand-in for BluetoothKit (not served): the answer to an unnotify, code 0 on success. */
public interface BleUnnotifyResponse {
    void onResponse(int code);
}
