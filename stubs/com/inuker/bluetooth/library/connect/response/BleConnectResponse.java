package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

/** Stand-in for BluetoothKit (not served): the answer to a connect, code 0 with the device's profile on success. */
public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile data);
}
