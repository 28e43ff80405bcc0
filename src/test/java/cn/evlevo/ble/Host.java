package cn.evlevo.ble;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.evlevo.ble.app.MyApplication;
import cn.evlevo.ble.common.utils.CommonUtils;
import cn.evlevo.ble.common.utils.Contants;
import cn.evlevo.ble.common.utils.PreferenceManager;
import cn.evlevo.ble.ui.activity.MainActivity;
import cn.evlevo.ble.ui.activity.SearchActivity;
import device.Scooter;
import gear.yc.com.gearlibrary.rxjava.rxbus.RxBus;
import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The host's part for the tests (as in the start), and the steps a person takes through the app. */
class Host {
    static final String ADDRESS = "C8:FD:19:4A:00:01";
    static final String NAME = "EV-Scooter";
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** The start's host part, with the frames run only as the tests let time pass. */
    static Scooter scooterOn(String name, String password) {
        ShadowChoreographer.setPaused(true);
        return Start.switchOn(ADDRESS, name, password);
    }

    static Activity open(Intent intent) {
        try {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            opened.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Activity launch() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        return open(pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened from " + from, intent);
        return open(intent);
    }

    static void destroy(Activity activity) {
        for (ActivityController<? extends Activity> controller : opened) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
            }
        }
    }

    static void closeAll() {
        for (ActivityController<? extends Activity> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
        Scooter.switchOffAll();
        PreferenceManager.getInstance().clearAllCacheMessgae();
    }

    /** Lets ms pass on the main looper and on the screens' own looper threads. */
    static void run(long ms) {
        for (long t = 0; t < ms; t += 5) {
            ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            ShadowLooper.idleMainLooper();
        }
    }

    static SearchActivity search() {
        Activity welcome = launch();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return (SearchActivity) next(welcome);
    }

    /** Lets 100 ms pass in steps, so that the frames due lift the barriers that redraws put before what is posted. */
    static void idle() {
        run(100);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the view and returns the screen it opens. */
    static Activity tap(Activity from, int id) {
        click(from, id);
        return next(from);
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    static String text(Object in, int id) {
        View view = in instanceof Activity ? ((Activity) in).findViewById(id) : ((Dialog) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The list dialog's row for position. */
    static View row(int position) {
        idle();
        RecyclerView scooters = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.scooters);
        return scooters.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Search, then the first row's connect; the scooter's password is "0000". */
    static MainActivity dashboard() {
        SearchActivity search = search();
        click(search, R.id.touch_btn);
        row(0).findViewById(R.id.search).performClick();
        idle();
        return (MainActivity) next(search);
    }

    /** From the search screen to the dashboard with its start-up sweep done and status polled. */
    static MainActivity polledDashboard() {
        MainActivity main = dashboard();
        run(4000);
        return main;
    }

    /** A status request written to the scooter brings no frame to the screens. */
    static void assertNotificationsClosed() {
        TestObserver<String> frames = RxBus.getInstance().tObservable(0, String.class).test();
        MyApplication.instance.getBTClient().write(ADDRESS, Scooter.WRITE_SERVICE, Scooter.WRITE_CHARACTER, Contants.status, code -> { });
        idle();
        frames.assertNoValues();
    }

    static boolean shows(Drawable drawable, int id) {
        return drawable != null && drawable.getConstantState()
                == RuntimeEnvironment.getApplication().getDrawable(id).getConstantState();
    }

    static String hex(byte[] frame) {
        return CommonUtils.bytesToHexString(frame);
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
