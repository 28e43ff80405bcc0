package com.inuker.bluetooth.library.connect.response;

/** Stand-in for BluetoothKit (not served): the answer to a write, code 0 on success. */
public interface BleWriteResponse {
    void onResponse(int code);
}
