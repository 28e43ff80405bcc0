/*
 * Keeps the app-wide Bluetooth state in static fields next to one lazily built BluetoothClient.
 * onCreate sets instance and initialises PreferenceManager before any screen runs. openNotify and
 * closeNotify both read mac, so a device must be stored there first, or mac.getAddress() throws a
 * NullPointerException. Each value notified on the notify service and characteristic is turned
 * into a hex string and posted on RxBus tag 0 for whichever screen listens.
 */
package cn.evlevo.ble.app;

import android.app.Application;
import android.bluetooth.BluetoothDevice;

import cn.evlevo.ble.common.utils.CommonUtils;
import cn.evlevo.ble.common.utils.Contants;
import cn.evlevo.ble.common.utils.PreferenceManager;
import cn.evlevo.ble.model.CurrStatus;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;

import gear.yc.com.gearlibrary.rxjava.rxbus.RxBus;

import java.util.UUID;

/**
 * Holds what the screens share: the Bluetooth client, the connected scooter (mac) and its last
 * parsed status. What the scooter notifies is posted as lowercase hex on RxBus tag 0.
 */
public class MyApplication extends Application {
    public static MyApplication instance;
    public static BluetoothDevice mac;
    public static CurrStatus mCurrStatus;

    private BluetoothClient mClient;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PreferenceManager.init(this);
    }

    /**
     * Synchronized so that two threads asking at once still end up sharing a single client; every
     * notify, unnotify and caller goes through this one instance.
     */
    public synchronized BluetoothClient getBTClient() {
        if (mClient == null) {
            mClient = new BluetoothClient(this);
        }
        return mClient;
    }

    /**
     * Subscribes to the notify characteristic of the device in mac; onResponse ignores its code,
     * so a failed subscribe goes unnoticed here.
     */
    public void openNotify() {
        getBTClient().notify(mac.getAddress(), UUID.fromString(Contants.Notify_Service_UUID),
                UUID.fromString(Contants.Notify_Character_UUID), new BleNotifyResponse() {
                    @Override
                    public void onNotify(UUID service, UUID character, byte[] value) {
                        RxBus.getInstance().post(0, CommonUtils.bytesToHexString(value));
                    }

                    @Override
                    public void onResponse(int code) {
                    }
                });
    }

    /**
     * Undoes openNotify for the same service and characteristic; like openNotify it needs mac set
     * and ignores the result code.
     */
    public void closeNotify() {
        getBTClient().unnotify(mac.getAddress(), UUID.fromString(Contants.Notify_Service_UUID),
                UUID.fromString(Contants.Notify_Character_UUID), new BleUnnotifyResponse() {
                    @Override
                    public void onResponse(int code) {
                    }
                });
    }
}
