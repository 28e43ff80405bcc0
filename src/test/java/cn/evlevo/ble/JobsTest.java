/*
 * Drives the app end to end under Robolectric against one simulated scooter. Setup switches on a
 * scooter named NAME with password "0000" and battery 80. Each test then opens screens from the
 * launcher through the Host helpers, lets simulated time pass with run or idle, and checks both
 * the views and the scooter fields that the app's commands changed. Teardown destroys every screen
 * still open, switches the scooters off and clears the cached preferences, so no state carries
 * from one test to the next.
 */
package cn.evlevo.ble;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.evlevo.ble.app.MyApplication;
import cn.evlevo.ble.common.utils.DensityUtil;
import cn.evlevo.ble.ui.activity.CheckActivity;
import cn.evlevo.ble.ui.activity.MainActivity;
import cn.evlevo.ble.ui.activity.MapActivity;
import cn.evlevo.ble.ui.activity.PswActivity;
import cn.evlevo.ble.ui.activity.ScooterActivity;
import cn.evlevo.ble.ui.activity.SearchActivity;
import device.Scooter;

import static cn.evlevo.ble.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** One test a job, each from the launcher through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * The simulated scooter. Tests set its fields before the dashboard polls it, and read them
     * back after tapping to see which commands arrived.
     */
    private Scooter scooter;

    @Before
    public void switchOn() {
        scooter = scooterOn(NAME, "0000");
        // The summary test expects "80%" from this value, because it is the only test that reads
        // the battery without setting it.
        scooter.battery = 80;
    }

    @After
    public void closeAll() {
        Host.closeAll();
    }

    @Test
    public void start_opensTheSearchScreenAfterOneSecond() {
        Activity welcome = launch();
        // After 900 ms no screen has started yet, and 100 ms later the search screen has. So the
        // switch is due after 900 ms and no later than 1000 ms.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(next(welcome) instanceof SearchActivity);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void search_listsTheScooterWhileWaving_untilTheScanEnds() {
        SearchActivity search = search();
        click(search, R.id.touch_btn);
        assertEquals(string(R.string.searching), text(search, R.id.search_title));
        assertNotNull(search.findViewById(R.id.search_btn).getAnimation());
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        assertEquals(NAME, ((TextView) row(0).findViewById(R.id.d_name)).getText().toString());

        // Ten seconds is expected to cover the scan's duration. The stub ends the scan at its
        // start time plus the request's duration.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(string(R.string.start_search), text(search, R.id.search_title));
        assertNull(search.findViewById(R.id.search_btn).getAnimation());
        // The same dialog stays open after the scan ends, and it still has exactly one row, so the
        // found scooter was not listed twice.
        assertSame(list, ShadowDialog.getLatestDialog());
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.scooters)).getAdapter().getItemCount());
    }

    @Test
    public void connect_logsInWithTheDefaultPasswordAndOpensTheDashboard() {
        SearchActivity search = search();
        click(search, R.id.touch_btn);
        View row = row(0);
        row.findViewById(R.id.search).performClick();
        // The row reads "connecting" before idle because the stub posts the connect answer to the
        // main looper, which has not run yet.
        assertEquals(string(R.string.connting), ((TextView) row.findViewById(R.id.conn)).getText().toString());
        idle();

        assertEquals(ADDRESS, MyApplication.mac.getAddress());
        // The same frame is written twice. Its last byte is the checksum that RulesTest checks:
        // 0xa5 + 0x0a + 0x01 = 0xb0.
        assertEquals(2, scooter.received.size());
        assertEquals("a50a01000000000000b0", hex(scooter.received.get(0)));
        assertEquals("a50a01000000000000b0", hex(scooter.received.get(1)));
        Activity main = next(search);
        assertTrue(main instanceof MainActivity);
        // The dashboard has to be started with a "bgp" Parcelable extra.
        assertNotNull(main.getIntent().getParcelableExtra("bgp"));
        assertTrue(search.isFinishing());
    }

    @Test
    public void dashboard_showsTheScootersStatus() {
        // These values feed the dashboard's first poll. The assertions below trace them: speed 200
        // is shown as "20.0", battery 47 as the 50 icon, light 2 as the auto icon and text, lock 1
        // as the locked icon, and gear 2 as the knob moved 100 dp.
        scooter.speed = 200;
        scooter.battery = 47;
        scooter.lock = 1;
        scooter.light = 2;
        scooter.gear = 2;
        MainActivity main = dashboard();
        run(100);
        assertEquals(NAME, text(main, R.id.title));
        assertEquals(DensityUtil.dip2px(main, 100),
                (int) ((ViewGroup) main.findViewById(R.id.levelbtn)).getChildAt(0).getTranslationX());
        assertTrue(shows(((ImageView) main.findViewById(R.id.battery)).getDrawable(), R.drawable.fun_battery_50));
        assertTrue(shows(((ImageView) main.findViewById(R.id.light)).getDrawable(), R.drawable.dashboard_light_auto));
        assertEquals(string(R.string.light_auto), text(main, R.id.lighthint));
        // Speed still reads "0.0" after 100 ms. The hint is hidden by 3100 ms and the speed shows
        // by 4000 ms, so the first speed update lands between those two times.
        assertEquals("0.0", text(main, R.id.cur_speed));

        run(3000);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.lighthint).getVisibility());
        run(900);
        assertEquals("20.0", text(main, R.id.cur_speed));
        assertEquals("km/h", text(main, R.id.cur_speed_hint));
        assertEquals(0f, main.findViewById(R.id.pin).getRotation(), 0.01f);
        assertTrue(shows(((ImageView) main.findViewById(R.id.lock)).getDrawable(), R.drawable.fun_icon_lock));
    }

    @Test
    public void gear_slidingTheKnobSendsItsLevel() {
        MainActivity main = polledDashboard();
        View levels = main.findViewById(R.id.levelbtn);
        // The knob for gear 2 sits at 100 dp (see the dashboard test). A down and up 25 dp past
        // it, at the same point, is a tap there, and it must select gear 2.
        float x = DensityUtil.dip2px(main, 100 + 25);
        long now = SystemClock.uptimeMillis();
        levels.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        levels.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        // 600 ms lets the written command reach the scooter and a later poll refresh the label.
        run(600);
        assertEquals("Ⅱ", text(main, R.id.leveltxt));
        assertEquals(2, scooter.gear);
    }

    @Test
    public void light_cyclesOffOnAuto() {
        MainActivity main = polledDashboard();
        // Each click sets scooter.light to (i + 1) % 3 starting from 0, so light 1 shows the open
        // icon, 2 the auto icon and 0 the closed icon. For example, the third click (i = 2) gives
        // light 0 and the closed icon.
        int[] icons = {R.drawable.dashboard_light_open, R.drawable.dashboard_light_auto, R.drawable.dashboard_light_close};
        for (int i = 0; i < 3; i++) {
            click(main, R.id.light);
            run(600);
            assertEquals((i + 1) % 3, scooter.light);
            assertTrue(shows(((ImageView) main.findViewById(R.id.light)).getDrawable(), icons[i]));
        }
    }

    @Test
    public void lock_unlocksALockedScooterAndLocksItAgain() {
        // The scooter starts locked, so the first tap must unlock it and the second must lock it
        // again.
        scooter.lock = 1;
        MainActivity main = polledDashboard();
        click(main, R.id.lock);
        run(600);
        assertEquals(0, scooter.lock);
        assertTrue(shows(((ImageView) main.findViewById(R.id.lock)).getDrawable(), R.drawable.fun_icon_unlock));
        click(main, R.id.lock);
        run(600);
        assertEquals(1, scooter.lock);
    }

    @Test
    public void exit_confirmClosesTheDashboardAndItsNotifications() {
        MainActivity main = polledDashboard();
        click(main, R.id.exit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.exit), text(confirm, R.id.title));
        click(confirm, R.id.cancel);
        assertFalse(confirm.isShowing());
        assertFalse(main.isFinishing());

        click(main, R.id.exit);
        click(ShadowDialog.getLatestDialog(), R.id.confirm);
        assertTrue(main.isFinishing());
        // finish only marks the activity as finishing. Driving its controller through pause, stop
        // and destroy makes the screen's own teardown run before the check that no status frame
        // still reaches the bus.
        destroy(main);
        assertNotificationsClosed();
    }

    @Test
    public void map_opensAndBackReturns() {
        MainActivity main = polledDashboard();
        Activity map = tap(main, R.id.map);
        assertTrue(map instanceof MapActivity);
        click(map, R.id.back);
        assertTrue(map.isFinishing());
    }

    @Test
    public void check_marksThePartOfTheReportedError() {
        // 0x04 is the single error bit that RulesTest reads as one fault. The check screen must
        // mark only the handler part as wrong.
        scooter.errors = 0x04;
        MainActivity main = polledDashboard();
        Activity check = tap(main, R.id.check);
        assertTrue(check instanceof CheckActivity);
        click(check, R.id.checkbtn);
        assertFalse(check.findViewById(R.id.checkbtn).isEnabled());
        assertEquals(string(R.string.checking), text(check, R.id.checkbtn));

        // A full check takes no more than 2700 ms of simulated time.
        run(2700);
        assertChecked(check);

        // again while the main thread is busy: the check's own thread counts on without it
        click(check, R.id.checkbtn);
        // This advances only the live background loopers, by 2000 ms, and leaves the main looper's
        // queue unrun. Whatever those loopers post waits until run drains the main looper, and the
        // result must still match the first check.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                shadowOf(looper).idleFor(2000, TimeUnit.MILLISECONDS);
            }
        }
        run(2700);
        assertChecked(check);
    }

    /**
     * Expects the handler part marked wrong and the other four marked right, with the button
     * enabled again and showing the finished text.
     */
    private static void assertChecked(Activity check) {
        int[] parts = {R.id.control, R.id.handler, R.id.driver, R.id.engine, R.id.battery};
        for (int part : parts) {
            assertTrue(shows(((ImageView) check.findViewById(part)).getDrawable(),
                    part == R.id.handler ? R.drawable.check_listicon_wrong : R.drawable.check_listicon_right));
        }
        assertTrue(check.findViewById(R.id.checkbtn).isEnabled());
        assertEquals(string(R.string.checked), text(check, R.id.checkbtn));
    }

    @Test
    public void settings_switchesSendTheirCommandsAndTheUnitFlips() {
        // powerExtra 1 makes the switch start on, so clicking it must send 0. Cruise starts at 0
        // and is switched to 1.
        scooter.powerExtra = 1;
        MainActivity main = polledDashboard();
        Activity me = tap(main, R.id.me);
        assertEquals(NAME, text(me, R.id.name));
        assertTrue(((Switch) me.findViewById(R.id.powerextra)).isChecked());
        assertFalse(((Switch) me.findViewById(R.id.cruise)).isChecked());
        click(me, R.id.powerextra);
        click(me, R.id.cruise);
        idle();
        assertEquals(0, scooter.powerExtra);
        assertEquals(1, scooter.cruise);

        // The unit button's label names the unit a click switches to: it reads "mile" while km is
        // in use. After the click the dashboard, still open underneath, shows mile/h once the next
        // poll has run.
        assertEquals(string(R.string.mile), text(me, R.id.switch_km));
        click(me, R.id.switch_km);
        assertEquals(string(R.string.km), text(me, R.id.switch_km));
        run(600);
        assertEquals("mile/h", text(main, R.id.cur_speed_hint));
    }

    @Test
    public void summary_showsTheRide() {
        scooter.rideTime = 5400;
        scooter.trip = 120;
        scooter.total = 1234;
        MainActivity main = polledDashboard();
        Activity me = tap(main, R.id.me);
        Activity summary = tap(me, R.id.my_scooter);
        assertTrue(summary instanceof ScooterActivity);
        assertEquals(NAME, text(summary, R.id.name));
        // Ride time 5400 s / 3600 gives "1.5" h, trip 120 gives "12.0" and total 1234 gives
        // "123.4" (both in tenths), and the average is 12.0 / 1.5 = 8.0.
        assertEquals("1.5", text(summary, R.id.time));
        assertEquals("12.0", text(summary, R.id.currway));
        assertEquals("8.0", text(summary, R.id.avespeed));
        assertEquals("80%", text(summary, R.id.battery));
        assertEquals("123.4", text(summary, R.id.totalway));

        // a ride of 150 s shows as 0.0 h, yet its average speed is the trip over the time ridden
        scooter.rideTime = 150;
        // 600 ms lets a poll carry the new ride time. Reopening the summary makes it read the new
        // values.
        run(600);
        click(summary, R.id.back);
        summary = tap(me, R.id.my_scooter);
        assertEquals("0.0", text(summary, R.id.time));
        // 150 s is 0.0417 h, which rounds to "0.0" on screen. The average still uses the exact
        // time: 12.0 / (150 / 3600) = 288.0.
        assertEquals("288.0", text(summary, R.id.avespeed));
    }

    @Test
    public void passwordChange_setsTheNewPasswordOnTheScooter() {
        MainActivity main = polledDashboard();
        Activity me = tap(main, R.id.me);
        Activity psw = tap(me, R.id.pswchange);
        assertTrue(psw instanceof PswActivity);
        ((TextView) psw.findViewById(R.id.cur_psw)).setText("0000");
        ((TextView) psw.findViewById(R.id.new_psw)).setText("1234");
        ((TextView) psw.findViewById(R.id.rep_new_psw)).setText("1234");
        // The click's idle is enough for the scooter to take the new password, show the success
        // toast and close the screen.
        click(psw, R.id.pswchangebtn);
        assertEquals("1234", scooter.password);
        assertEquals(string(R.string.psw_success), ShadowToast.getTextOfLatestToast());
        assertTrue(psw.isFinishing());
    }
}
