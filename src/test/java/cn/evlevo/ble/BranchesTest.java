/*
 * Drives the app under Robolectric through its failure branches: no BLE, Bluetooth declined,
 * scooters without a usable name, no scooter found, a scooter gone before connecting, wrong
 * passwords, leaving after connecting, and the dashboard's conversions and password form. Each
 * test switches on device.Scooter instances, reaches a screen through Host helpers, advances the
 * main looper with run and idle, then asserts on toasts, dialogs, views and the bytes each scooter
 * received.
 */
package cn.evlevo.ble;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.evlevo.ble.common.utils.PreferenceManager;
import cn.evlevo.ble.ui.activity.MainActivity;
import cn.evlevo.ble.ui.activity.SearchActivity;
import device.Scooter;

import static cn.evlevo.ble.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The branches and error paths that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class BranchesTest {

    /**
     * Runs after every test, passed or failed, so scooters and screens opened in one test do not
     * carry into the next.
     */
    @After
    public void closeAll() {
        Host.closeAll();
    }

    @Test
    public void start_staysWithoutBleOrWhileBluetoothIsDeclined() {
        scooterOn(NAME, "0000");
        // With BLE reported missing, the welcome screen toasts ble_check and, even 1.5 s later,
        // starts no other screen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        Activity welcome = launch();
        assertEquals(string(R.string.ble_check), ShadowToast.getTextOfLatestToast());
        run(1500);
        assertNull(shadowOf(welcome).getNextStartedActivity());

        scooterOn(NAME, "0000");
        // Second case: BLE is present but Bluetooth is off, so welcome asks with
        // ACTION_REQUEST_ENABLE; cancelling gives the toast asserted below and no next screen.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        welcome = launch();
        Intent ask = shadowOf(welcome).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        shadowOf(welcome).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals("请手动打开蓝牙进入app，才能进行下一步搜索", ShadowToast.getTextOfLatestToast());
        run(1500);
        assertNull(shadowOf(welcome).getNextStartedActivity());

        // Answering the same request with RESULT_OK moves on to the search screen within a second.
        shadowOf(welcome).receiveResult(ask, Activity.RESULT_OK, null);
        run(1000);
        assertTrue(next(welcome) instanceof SearchActivity);
    }

    @Test
    public void search_listsOnlyNamedScooters_andClosingTheListStopsTheScan() {
        scooterOn(NAME, "0000");
        // Of the three scooters, one has no name and one carries the text NULL as its name; the
        // single-row list shows both are left out.
        Start.switchOn("C8:FD:19:4A:00:02", null, "0000");
        Start.switchOn("C8:FD:19:4A:00:03", "NULL", "0000");
        SearchActivity search = search();
        // Bluetooth is turned off just before the tap, and the ble_open toast shows while the list
        // still opens with the one named scooter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        click(search, R.id.touch_btn);
        assertEquals(string(R.string.ble_open), ShadowToast.getTextOfLatestToast());
        Dialog list = ShadowDialog.getLatestDialog();
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.scooters)).getAdapter().getItemCount());

        // Dismissing the list sets the title back to start_search; 10 s later no newer dialog has
        // appeared, so closing the list stopped the scan.
        list.dismiss();
        idle();
        assertEquals(string(R.string.start_search), text(search, R.id.search_title));
        run(10000);
        assertSame(list, ShadowDialog.getLatestDialog());
    }

    @Test
    public void search_withNoScooterShowsNoDevice_whoseRetryScansAgain() {
        scooterOn(NAME, "0000");
        SearchActivity search = search();
        // Every scooter is off once search is reached, so the scan finds none; after 10 s the
        // no-device dialog shows, and retry closes it and shows searching again.
        Scooter.switchOffAll();
        click(search, R.id.touch_btn);
        run(10000);
        Dialog none = ShadowDialog.getLatestDialog();
        assertTrue(none.isShowing());
        assertEquals(string(R.string.start_search), text(search, R.id.search_title));
        click(none, R.id.retry);
        assertFalse(none.isShowing());
        assertEquals(string(R.string.searching), text(search, R.id.search_title));
    }

    @Test
    public void connect_toAScooterSwitchedOffFailsAfterItsRetries() {
        scooterOn(NAME, "0000");
        SearchActivity search = search();
        click(search, R.id.touch_btn);
        TextView label = (TextView) row(0).findViewById(R.id.conn);
        // Switched off after being listed but before the tap: at 39 s the label still reads
        // connting, and by 40.1 s the conn_fail toast shows, the label is back to conn and no
        // screen has opened.
        Scooter.switchOffAll();
        row(0).findViewById(R.id.search).performClick();
        run(39000);
        assertEquals(string(R.string.connting), label.getText().toString());
        run(1100);
        assertEquals(string(R.string.conn_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(string(R.string.conn), label.getText().toString());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    /** Types the password into the password dialog and confirms. */
    private static void enter(Dialog dialog, String password) {
        ((TextView) dialog.findViewById(R.id.psw)).setText(password);
        click(dialog, R.id.confirm);
    }

    @Test
    public void login_rejectedAsksForThePasswordUntilItIsRight() throws InterruptedException {
        // The scooter's password is 1234, so connecting leads to the password dialog titled
        // psw_input rather than straight to the dashboard.
        Scooter scooter = scooterOn(NAME, "1234");
        SearchActivity search = search();
        click(search, R.id.touch_btn);
        row(0).findViewById(R.id.search).performClick();
        idle();
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.psw_input), text(first, R.id.title));
        InputMethodManager inputs = (InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Even a two-digit entry is sent: the scooter has then received two writes, and confirming
        // must not leave the soft keyboard showing.
        enter(first, "12");
        assertEquals(2, scooter.received.size());
        assertFalse("confirm opened the keyboard", shadowOf(inputs).isSoftInputVisible());
        // the search screen drops a login reply within 1 s of the last one, by the wall clock
        Thread.sleep(1000);
        // A wrong four-digit password closes the first dialog and shows a new one instead of
        // reusing it.
        enter(first, "9999");
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertFalse(first.isShowing());

        Thread.sleep(1000);
        enter(second, "1234");
        // The correct password's write is compared byte for byte as hex, then the dialog turns to
        // the psw_right state from MDialog.onSuccess.
        assertEquals("a50a01010203040000ba", hex(scooter.received.get(scooter.received.size() - 1)));
        assertEquals(string(R.string.psw_right), text(second, R.id.title));
        // The dashboard opens between 1.5 s and 2.1 s after success, not before.
        run(1500);
        assertNull(shadowOf(search).getNextStartedActivity());
        run(600);
        assertTrue(next(search) instanceof MainActivity);
    }

    @Test
    public void search_backAfterAConnectionClosesNotifications() {
        scooterOn(NAME, "1234");
        SearchActivity search = search();
        click(search, R.id.touch_btn);
        row(0).findViewById(R.id.search).performClick();
        idle();
        // Dismissing the password dialog without an entry and pressing back must still close the
        // notifications opened while connecting.
        ShadowDialog.getLatestDialog().dismiss();
        search.onBackPressed();
        assertNotificationsClosed();
    }

    @Test
    public void dashboard_bucketsTheBatteryAndShowsMilesPerHour() {
        Scooter scooter = scooterOn(NAME, "0000");
        // A speed of 160 with kilometres switched off must show 10.0 with the mile/h unit.
        scooter.speed = 160;
        PreferenceManager.getInstance().setKm(false);
        MainActivity main = polledDashboard();
        assertEquals("10.0", text(main, R.id.cur_speed));
        assertEquals("mile/h", text(main, R.id.cur_speed_hint));

        // Each pair is a battery percent and the drawable expected for it, probing both sides of
        // the bucket edges: 5 shows empty, 6 the 10 step, 95 the 90 step, and 96 and the
        // out-of-range 101 both show full.
        int[][] buckets = {{5, R.drawable.fun_battery_0}, {6, R.drawable.fun_battery_10}, {95, R.drawable.fun_battery_90},
                {96, R.drawable.fun_battery_100}, {101, R.drawable.fun_battery_100}};
        for (int[] bucket : buckets) {
            scooter.battery = bucket[0];
            // 600 ms gives the dashboard time to read the new battery value before the image is
            // checked.
            run(600);
            assertTrue("battery " + bucket[0], shows(((ImageView) main.findViewById(R.id.battery)).getDrawable(), bucket[1]));
        }
    }

    @Test
    public void passwordChange_checksEachFieldInOrder_andARejectedChangeStays() {
        Scooter scooter = scooterOn(NAME, "0000");
        MainActivity main = polledDashboard();
        Activity me = tap(main, R.id.me);
        Activity psw = tap(me, R.id.pswchange);
        // Each step fills the three fields and expects one toast: empty current password, then
        // empty new password, then a two-digit repeat, then a mismatch, and last psw_fail when the
        // scooter rejects 9999 as its current password.
        String[][] steps = {{"", "", "", "cur_psw_hint"}, {"9999", "", "", "new_psw_hint"},
                {"9999", "1234", "12", "rep_psw_hint"}, {"9999", "1234", "1235", "psw_notequal_hint"},
                {"9999", "1234", "1234", "psw_fail"}};
        int[] fields = {R.id.cur_psw, R.id.new_psw, R.id.rep_new_psw};
        for (String[] step : steps) {
            for (int i = 0; i < 3; i++) {
                ((TextView) psw.findViewById(fields[i])).setText(step[i]);
            }
            click(psw, R.id.pswchangebtn);
            // Turns the step's string name into its resource id, so the toast is compared with the
            // app's own text.
            int id = psw.getResources().getIdentifier(step[3], "string", psw.getPackageName());
            assertEquals(string(id), ShadowToast.getTextOfLatestToast());
        }
        // After all five steps the scooter still holds 0000 and the password screen stays open.
        assertEquals("0000", scooter.password);
        assertFalse(psw.isFinishing());
    }
}
