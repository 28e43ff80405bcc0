/*
 * Replaces the radio so that tests run against device.Scooter objects. write hands the bytes to
 * the scooter's receive method at once, on the caller's thread. Only the write result and any
 * reply are posted to the main looper, so a test must idle the main looper before it sees them.
 * The stub never scans: search posts every callback at once, and stopSearch drops the queued ones
 * by their response token.
 */
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import device.Scooter;

/**
 * Stand-in for BluetoothKit's BluetoothClient (not served). Whether BLE is there and on is asked of
 * Android; the devices in range are the scooters that device.Scooter has switched on. Every answer
 * reaches the caller on the main thread. Codes: 0 success, -1 failure.
 */
public class BluetoothClient {
    private static final int SUCCESS = 0;
    private static final int FAILED = -1;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> connected = ConcurrentHashMap.newKeySet();
    private final Map<String, BleNotifyResponse> notifies = new ConcurrentHashMap<String, BleNotifyResponse>();
    private SearchResponse searching;

    public BluetoothClient(Context context) {
        this.context = context;
    }

    public boolean isBleSupported() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Reports each scooter in range, then stops after the request's duration. */
    public void search(SearchRequest request, final SearchResponse response) {
        stopSearch();
        searching = response;
        long now = SystemClock.uptimeMillis();
        main.postAtTime(response::onSearchStarted, response, now);
        for (Scooter scooter : Scooter.inRange()) {
            final SearchResult result = new SearchResult(scooter.device);
            main.postAtTime(() -> response.onDeviceFounded(result), response, now);
        }
        main.postAtTime(() -> {
            searching = null;
            response.onSearchStopped();
        }, response, now + request.getDuration());
    }

    public void stopSearch() {
        final SearchResponse response = searching;
        if (response != null) {
            searching = null;
            main.removeCallbacksAndMessages(response);
            main.post(response::onSearchCanceled);
        }
    }

    /** A scooter in range answers at once; otherwise every try runs to its timeout. */
    public void connect(String mac, BleConnectOptions options, final BleConnectResponse response) {
        if (Scooter.find(mac) != null) {
            connected.add(mac);
            final BleGattProfile profile = new BleGattProfile(Arrays.asList(Scooter.NOTIFY_SERVICE, Scooter.WRITE_SERVICE));
            main.post(() -> response.onResponse(SUCCESS, profile));
        } else {
            main.postDelayed(() -> response.onResponse(FAILED, null),
                    (long) (options.getConnectRetry() + 1) * options.getConnectTimeout());
        }
    }

    public void disconnect(String mac) {
        connected.remove(mac);
    }

    /** Hands the bytes to the connected scooter; its reply goes to whoever is notified of it. */
    public void write(String mac, UUID service, UUID character, byte[] value, final BleWriteResponse response) {
        Scooter scooter = Scooter.find(mac);
        if (scooter == null || !connected.contains(mac)) {
            main.post(() -> response.onResponse(FAILED));
            return;
        }
        final byte[] reply = scooter.receive(service, character, value);
        main.post(() -> response.onResponse(SUCCESS));
        final BleNotifyResponse notify = notifies.get(key(mac, Scooter.NOTIFY_SERVICE, Scooter.NOTIFY_CHARACTER));
        if (reply != null && notify != null) {
            main.post(() -> notify.onNotify(Scooter.NOTIFY_SERVICE, Scooter.NOTIFY_CHARACTER, reply));
        }
    }

    public void notify(String mac, UUID service, UUID character, final BleNotifyResponse response) {
        boolean ok = connected.contains(mac);
        if (ok) {
            notifies.put(key(mac, service, character), response);
        }
        main.post(() -> response.onResponse(ok ? SUCCESS : FAILED));
    }

    public void unnotify(String mac, UUID service, UUID character, final BleUnnotifyResponse response) {
        notifies.remove(key(mac, service, character));
        main.post(() -> response.onResponse(SUCCESS));
    }

    private static String key(String mac, UUID service, UUID character) {
        return mac + service + character;
    }
}
