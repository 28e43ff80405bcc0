/*
 * The profile keeps only service UUIDs; a parcel holds their count, then each UUID as a string,
 * and createFromParcel reads them back in that order.
 */
package com.inuker.bluetooth.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Stand-in for BluetoothKit (not served): the services a connected device offers. */
public class BleGattProfile implements Parcelable {
    private final List<UUID> services = new ArrayList<UUID>();

    public BleGattProfile(List<UUID> services) {
        this.services.addAll(services);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(services.size());
        for (UUID service : services) {
            dest.writeString(service.toString());
        }
    }

    public static final Creator<BleGattProfile> CREATOR = new Creator<BleGattProfile>() {
        @Override
        public BleGattProfile createFromParcel(Parcel in) {
            List<UUID> services = new ArrayList<UUID>();
            for (int i = in.readInt(); i > 0; i--) {
                services.add(UUID.fromString(in.readString()));
            }
            return new BleGattProfile(services);
        }

        @Override
        public BleGattProfile[] newArray(int size) {
            return new BleGattProfile[size];
        }
    };
}
