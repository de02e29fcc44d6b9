/*
 * Robolectric tests for the alarm list, add and edit screens of one bound frame, checking both
 * what the screens show and what the frame cloud keeps for the device. Before each test the app
 * starts fresh on a 12-hour clock, with one user who has bound the frame as "Kitchen" and is
 * logged in. Alarms are written and read back as a Gson array held as a string under
 * alarmClockSettings. Screens are driven by clicks and synthetic drags, and Screens.settle runs
 * after each action before a dialog or the stored alarms are checked. Every result dialog is
 * closed with closeDialog before the next step.
 */
package com.obralia.biuapp.ui.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.obralia.biuapp.R;
import com.obralia.biuapp.Screens;
import com.obralia.biuapp.databinding.ActivityAddAlarmClockBinding;
import com.obralia.biuapp.databinding.ActivityAlterAlarmClockBinding;
import com.obralia.biuapp.model.AlarmModel;
import com.obralia.biuapp.widget.LoopView;
import com.obralia.stub.FrameCloudServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {

    private static final String EMAIL = "ann@example.com";
    private static final long FRAME_ID = 1234567890L;
    /**
     * Taken from the bind response in setup; store and stored address the device paths with it,
     * while the list screen is opened with FRAME_ID.
     */
    private String deviceId;

    @Before
    public void loggedInWithAFrame() throws Exception {
        Screens.fresh();
        // a 12-hour clock shows the AM/PM wheel
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "12");
        long userId = Screens.registerAt(EMAIL, "secret1", "Al", "Arm");
        // bindAt answers with a JSON string whose deviceId field names the device behind the
        // frame.
        deviceId = new JSONObject(Screens.bindAt(EMAIL, userId, "" + FRAME_ID, "Kitchen")).getString("deviceId");
        Screens.logIn(EMAIL, "secret1");
        // the home screen it opens is not needed here
        Screens.skipStarted();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listShowsLaterAlarmsFirstAndTheNicknameWhenEmptyAndPullReloads() {
        ActivityController<AlarmClockActivity> list = openList();
        assertTrue(Screens.visibleTexts(list.get()).contains("Kitchen"));

        // Stored after the list has opened, so only the pull below brings them on screen.
        store(alarm("a", "07", "30", "1111100", "Wake"), alarm("b", "21", "05", "1111111", "Read"));
        pullToRefresh(list.get());
        // The 21 o'clock alarm is listed before the 07:30 one and shows as 09 with Pm; days read
        // Monday first, so 1111100 is Weekdays and 1111111 is Every day.
        assertShows(list.get(), "09:05", "Pm", "Read", "Every day", "07:30", "Am", "Wake", "Weekdays");
    }

    @Test
    public void switchingStoresTheStateAndAFailedSaveTurnsTheSwitchBack() {
        store(alarm("a", "07", "30", "1111100", "Wake"));
        ActivityController<AlarmClockActivity> list = openList();
        // The alarm was stored enabled, so this first click turns it off.
        switchOf(list.get()).performClick();
        Screens.settle();
        assertDialogSays(R.string.alarm_success);
        closeDialog();
        assertFalse(stored().get(0).isEnable());

        // After a refused save the dialog reports failure, the switch goes back to unchecked and
        // the stored alarm stays off.
        FrameCloudServer.refuseNextAction();
        switchOf(list.get()).performClick();
        Screens.settle();
        assertDialogSays(R.string.alarm_failure);
        closeDialog();
        assertFalse(switchOf(list.get()).isChecked());
        assertFalse(stored().get(0).isEnable());

        // The next save is accepted again, so the switch and the stored state both turn on.
        switchOf(list.get()).performClick();
        Screens.settle();
        closeDialog();
        assertTrue(switchOf(list.get()).isChecked());
        assertTrue(stored().get(0).isEnable());

        // the frame was reset on its own: the failure is told and the screen closes
        FrameCloudServer.requestAs(EMAIL, "POST", "frame/frames/" + FRAME_ID + "/reset", null);
        switchOf(list.get()).performClick();
        Screens.settle();
        assertDialogSays(R.string.alarm_failure_11010);
        closeDialog();
        assertTrue(list.get().isFinishing());
    }

    @Test
    public void addingStoresTheWheelsTimeAs24HoursNeedsALabelAndCanBeTriedAgain() {
        ActivityController<AlarmClockActivity> list = openList();
        AddAlarmClockActivity add = openAdd(list.get());
        ActivityAddAlarmClockBinding screen = add.binding;
        // With the label still empty, the click only shows a toast and nothing reaches the cloud.
        screen.btnSave.performClick();
        assertEquals(add.getString(R.string.label_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());

        // Choosing custom days is what makes the stored alarm custom, as the first describe result
        // below shows.
        screen.tvCustom.performClick();
        screen.cbMonday.setChecked(true);
        screen.cbWednesday.setChecked(true);
        turn(screen.loopHour, 1);     // 08 -> 09
        turn(screen.loopMinute, 5);   // 00 -> 05
        turn(screen.loopAmPm, 1);     // AM -> PM
        screen.etRemark.setText("Gym");
        // The retry reuses the same screen, so the wheels, days and label chosen above must
        // survive the refused save.
        FrameCloudServer.refuseNextAction();
        screen.btnSave.performClick();
        Screens.settle();
        assertDialogSays(R.string.alarm_failure);
        closeDialog();
        screen.btnSave.performClick();   // tried again
        Screens.settle();
        assertDialogSays(R.string.alarm_success);
        closeDialog();
        assertTrue(add.isFinishing());

        add = openAdd(list.get());
        add.binding.tvNoRepeat.performClick();
        turn(add.binding.loopHour, 4);   // 08 AM -> 12: passing 11 -> 12 is noon, the AM/PM wheel follows
        // Index 1 of the AM/PM wheel is PM.
        assertEquals(1, add.binding.loopAmPm.getSelectedItem());
        turn(add.binding.loopAmPm, 1);   // PM -> AM: midnight
        add.binding.etRemark.setText("Late");
        add.binding.btnSave.performClick();
        Screens.settle();
        closeDialog();

        List<AlarmModel> alarms = stored();
        // describe gives hour:minute, days, custom, enabled and label; 09:05 PM on Monday and
        // Wednesday becomes 21:05 and 1010000.
        assertEquals("21:05 1010000 true true Gym", describe(alarms.get(0)));
        // 12 AM is stored as hour 00; No repeat stores all seven days off and custom false.
        assertEquals("00:00 0000000 false true Late", describe(alarms.get(1)));
        // Pausing and resuming the list makes it load the new alarms, and midnight then shows as
        // 12:00 Am.
        list.pause().resume();
        Screens.settle();
        assertShows(list.get(), "09:05", "Pm", "Gym", "Mon Wed", "12:00", "Am", "Late", "No repeat");
    }

    @Test
    public void twelveAmStaysMidnightWhenTheUserLeavesTheAddScreenAndComesBack() {
        ActivityController<AlarmClockActivity> list = openList();
        AddAlarmClockActivity add = openAdd(list.get());
        turn(add.binding.loopHour, 4);   // 08 AM -> 12 PM
        turn(add.binding.loopAmPm, 1);   // PM -> AM: midnight
        leaveAndComeBack(add);
        // After the screen is paused and resumed, the wheel still reads AM (index 0) and not PM.
        assertEquals(0, add.binding.loopAmPm.getSelectedItem());
        add.binding.etRemark.setText("Late");
        add.binding.btnSave.performClick();
        Screens.settle();
        closeDialog();
        // With no day choice made, the add screen stores weekdays (1111100) with custom false.
        assertEquals("00:00 1111100 false true Late", describe(stored().get(0)));
    }

    @Test
    public void editingStoresTheChangesAlsoWhenTriedAgainAndDeletingRemovesTheAlarm() {
        store(alarm("a", "07", "30", "1111100", "Wake"));
        ActivityController<AlarmClockActivity> list = openList();
        AlterAlarmClockActivity alter = openAlter(list.get());
        ActivityAlterAlarmClockBinding screen = alter.binding;
        assertEquals("Wake", screen.etLabel.getText().toString());
        screen.tvCustom.performClick();
        screen.cbSaturday.setChecked(true);
        screen.cbSunday.setChecked(true);
        // A negative count drags toward earlier items, so 07 becomes 06; with PM the stored hour
        // is 18 and the minute stays 30.
        turn(screen.loopHour, -1);    // 07 -> 06
        turn(screen.loopAmPm, 1);     // AM -> PM
        screen.etLabel.setText("Walk");
        FrameCloudServer.refuseNextAction();
        screen.tvSave.performClick();
        Screens.settle();
        assertDialogSays(R.string.alarm_failure);
        closeDialog();
        screen.tvSave.performClick();   // tried again
        Screens.settle();
        assertDialogSays(R.string.alarm_success);
        closeDialog();
        assertEquals("18:30 0000011 true true Walk", describe(stored().get(0)));

        list.pause().resume();
        Screens.settle();
        alter = openAlter(list.get());
        // Deleting the only alarm empties the stored list, and the reloaded list falls back to
        // showing the frame's nickname.
        alter.binding.tvDelete.performClick();
        Screens.settle();
        closeDialog();
        assertTrue(stored().isEmpty());
        list.pause().resume();
        Screens.settle();
        assertTrue(Screens.visibleTexts(list.get()).contains("Kitchen"));
    }

    @Test
    public void twelveAmAndTwelvePmStayWhenTheUserLeavesTheEditScreenAndComesBack() {
        // Hour 00 must open the editor with the AM/PM wheel on AM (index 0) and be saved back
        // unchanged.
        store(alarm("a", "00", "15", "1111111", "Night"));
        ActivityController<AlarmClockActivity> list = openList();
        AlterAlarmClockActivity alter = openAlter(list.get());
        leaveAndComeBack(alter);
        assertEquals(0, alter.binding.loopAmPm.getSelectedItem());
        alter.binding.tvSave.performClick();
        Screens.settle();
        closeDialog();
        assertEquals("00:15 1111111 false true Night", describe(stored().get(0)));

        // Stores a new alarm under the same id; the reload shows it at position 0, and hour 12
        // must select PM (index 1).
        store(alarm("a", "12", "15", "1111111", "Noon"));
        list.pause().resume();
        Screens.settle();
        alter = openAlter(list.get());
        assertEquals(1, alter.binding.loopAmPm.getSelectedItem());
        leaveAndComeBack(alter);
        alter.binding.tvSave.performClick();
        Screens.settle();
        closeDialog();
        assertEquals("12:15 1111111 false true Noon", describe(stored().get(0)));
    }

    // ---- the screens as the app opens them ----

    private ActivityController<AlarmClockActivity> openList() {
        // as the home screen's alarm entry starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmClockActivity.class);
        // The frame id goes in as a string extra.
        intent.putExtra("frameId", "" + FRAME_ID);
        // setup runs create, start and resume, so the list is on screen and has begun loading.
        ActivityController<AlarmClockActivity> list = Robolectric.buildActivity(AlarmClockActivity.class, intent).setup();
        Screens.settle();
        return list;
    }

    private AddAlarmClockActivity openAdd(AlarmClockActivity list) {
        list.binding.ivAddAlarm.performClick();
        return (AddAlarmClockActivity) Screens.next();
    }

    private AlterAlarmClockActivity openAlter(AlarmClockActivity list) {
        // Position 0 is the first row shown; the click lands on the row body, not its switch.
        list.binding.recycle.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item_alarm).performClick();
        return (AlterAlarmClockActivity) Screens.next();
    }

    /** The user leaves the screen and comes back to it: Android pauses and resumes it. */
    private static void leaveAndComeBack(Activity screen) {
        // Pause goes straight to resume with no stop in between, and idle then runs the tasks
        // those callbacks posted on the main looper.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CheckBox switchOf(AlarmClockActivity list) {
        RecyclerView.ViewHolder item = list.binding.recycle.findViewHolderForAdapterPosition(0);
        return item.itemView.findViewById(R.id.cb_is_open);
    }

    /** A finger drags the wheel by this many items (positive: to later items) and lets go. */
    private static void turn(LoopView wheel, int items) {
        // The finger moves up by items × itemHeight in four steps; for items 2 it passes 300 −
        // 0.5h, 300 − h, 300 − 1.5h and ends at 300 − 2h.
        long t = SystemClock.uptimeMillis();
        float y = 300;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 4; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, y - items * wheel.itemHeight * i / 4f, 0));
        }
        y -= items * wheel.itemHeight;
        // Holding still at the end point until t + 600 before lifting means the lift carries no
        // fling speed, so the wheel stops on the item it was dragged to.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, 50, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 50, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger pulls the list down from its top and lets go; the screen is drawn frame by frame as on a device. */
    private static void pullToRefresh(AlarmClockActivity list) {
        // Real view animations let the refresh indicator run; the finally block turns them off
        // again for the other tests.
        ShadowView.setUseRealViewAnimations(true);
        try {
            long t = SystemClock.uptimeMillis();
            android.view.View swipe = list.binding.swipe;
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
            for (int i = 1; i <= 10; i++) {
                // Drags from y 50 down to 650 in ten 60 px steps over 200 ms.
                swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, 50 + i * 60, 0));
            }
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, 650, 0));
            // Ten 50 ms frames: each advances the main looper and then takes a screenshot so the
            // view is drawn, which is why the calling test runs in NATIVE graphics mode.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                InstrumentationRegistry.getInstrumentation().getUiAutomation().takeScreenshot();
            }
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
        Screens.settle();
    }

    private static void assertShows(Activity screen, String... texts) {
        List<String> shown = Screens.visibleTexts(screen);
        // indexOfSubList passes only when the texts appear next to each other and in this order;
        // on failure the message lists everything shown.
        assertTrue(shown.toString(), Collections.indexOfSubList(shown, Arrays.asList(texts)) >= 0);
    }

    private static void assertDialogSays(int message) {
        // Takes the most recently shown dialog and expects it to be an AlertDialog with a message
        // view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(message),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    private static void closeDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }

    // ---- the device's settings on the frame cloud ----

    private void store(AlarmModel... alarms) {
        try {
            // The alarm array is serialized to a JSON string and put in as a string value, not as
            // a nested JSON array.
            JSONObject body = new JSONObject().put("alarmClockSettings", new Gson().toJson(alarms));
            FrameCloudServer.requestAs(EMAIL, "POST", "things/frame/devices/" + deviceId + "/action", body.toString());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<AlarmModel> stored() {
        try {
            // Reads the device's settings from the next endpoint; a missing or null
            // alarmClockSettings means no alarms, given as an empty list.
            JSONObject settings = new JSONObject(FrameCloudServer.requestAs(EMAIL, "GET", "things/frame/devices/" + deviceId + "/next", null));
            if (settings.isNull("alarmClockSettings")) return Arrays.asList();
            return Arrays.asList(new Gson().fromJson(settings.getString("alarmClockSettings"), AlarmModel[].class));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Every alarm built here is enabled and carries lastModifyTime 1; hour and minute are
     * two-digit 24-hour strings.
     */
    private static AlarmModel alarm(String id, String hour, String minute, String days, String remark) {
        AlarmModel a = new AlarmModel();
        a.setId(id);
        a.setHour(hour);
        a.setMinute(minute);
        a.setDaysofweek(days);
        a.setRemark(remark);
        a.setEnable(true);
        a.setLastModifyTime(1L);
        return a;
    }

    private static String describe(AlarmModel a) {
        // Builds one line per alarm so a single assertEquals can check time, days, custom flag,
        // enabled flag and label together.
        return a.getHour() + ":" + a.getMinute() + " " + a.getDaysofweek() + " " + a.isCustom() + " " + a.isEnable() + " " + a.getRemark();
    }
}
