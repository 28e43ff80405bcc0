package cn.evlevo.ble;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import device.Scooter;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app on its host here, Robolectric, as Android would (the application class
 * from the manifest, then the manifest's launcher activity, then each screen it opens), and prints
 * the screen it reaches and what that screen shows. The host's part: BLE supported, Bluetooth on,
 * one stand-in scooter switched on.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        switchOn("C8:FD:19:4A:00:01", "EV-Scooter", "0000");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (intent != null) {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            System.out.println("opened " + screen.getClass().getSimpleName());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            intent = shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("screen reached: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    /** The host's part: BLE supported, Bluetooth on, a scooter with this address, device name and password. */
    static Scooter switchOn(String address, String name, String password) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return Scooter.switchOn(device, password);
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  shows: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
