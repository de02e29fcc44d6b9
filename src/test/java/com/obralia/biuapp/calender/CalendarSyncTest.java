/*
 * Checks how the home screen sends the phone's calendar to a frame. Each test fills an in-memory
 * calendar provider, logs in through the real screens, and triggers a sync by a tap, by granting
 * the permission or by the stored permission flag. It then reads back what FrameCloudServer holds
 * for the frame's device. setUp must run first: it registers CalendarStore under the calendar
 * authority and inserts the events whose times the assertions rebuild from the timed, repeat and
 * allDay fields. sent() parses the stored calendar, and assertSent checks the five instances
 * expected inside the sync window.
 */
package com.obralia.biuapp.calender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralia.biuapp.R;
import com.obralia.biuapp.Screens;
import com.obralia.biuapp.model.CalendarInstanceModel;
import com.obralia.biuapp.ui.MainTwoActivity;
import com.obralia.biuapp.utils.SPUtils;
import com.obralia.stub.FrameCloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CalendarSyncTest {
    /**
     * Login mail shared by registration, login and the requests that read back the sent calendar.
     */
    static final String EMAIL = "cal@example.com";
    /**
     * Both in milliseconds, so DAY is 86,400,000.
     */
    static final long HOUR = 3600_000L, DAY = 24 * HOUR;

    Application app;
    String deviceId, secondDeviceId;
    /**
     * Start times in epoch milliseconds, kept from setUp so that assertSent can recompute every
     * expected value from them.
     */
    long timed, repeat, allDay;

    @Before
    public void setUp() {
        Screens.fresh();
        app = RuntimeEnvironment.getApplication();
        Screens.bindUploadService();
        // Registers the provider under the CalendarContract authority, so the app's queries on the
        // Events, Reminders and Instances URIs reach CalendarStore.
        Robolectric.setupContentProvider(CalendarStore.class, "com.android.calendar");
        // the phone's calendar: a timed event with a reminder, an all-day event, a weekly one (3 times), one beyond 60 days
        long tomorrow = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Tomorrow at 10:00 local time: the Dentist event, one hour long.
        timed = tomorrow + 10 * HOUR;
        // Tomorrow at 08:00 local time: the weekly Swim, which is given a duration instead of an
        // end.
        repeat = tomorrow + 8 * HOUR;
        // All-day events are stored at UTC midnight, so this start is taken in UTC rather than in
        // the system zone used for the others.
        allDay = LocalDate.now().plusDays(2).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        long id = event("Dentist", timed, timed + HOUR, null, 0, null);
        ContentValues reminder = new ContentValues();
        reminder.put(Reminders.EVENT_ID, id);
        reminder.put(Reminders.MINUTES, 15);
        // A 15-minute alert, which assertSent expects as Dentist's alarm, 900,000 ms before its
        // start.
        reminder.put(Reminders.METHOD, Reminders.METHOD_ALERT);
        app.getContentResolver().insert(Reminders.CONTENT_URI, reminder);
        event("Holiday", allDay, allDay + DAY, null, 1, null);
        // CalendarStore reads "P3600S" as 3600 seconds (one hour), and FREQ=WEEKLY with COUNT=3
        // gives three instances seven days apart.
        event("Swim", repeat, null, "P3600S", 0, "FREQ=WEEKLY;COUNT=3");
        // assertSent counts five instances, so this event must be left out of what is sent.
        event("Far away", tomorrow + 90 * DAY, tomorrow + 90 * DAY + HOUR, null, 0, null);
    }

    @Test
    public void syncNowSendsThePhoneEventsAndShowsTheTip() {
        // Granting READ_CALENDAR in the shadow application makes the app's permission check pass
        // without asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        MainTwoActivity main = loggedInHome();
        assertNull(sent()); // the calendar is not synced on its own until the user chose so
        // The calendar entry is visible for this frame, so tapping it opens the sync dialog.
        assertEquals(View.VISIBLE, main.calenderLayout.getVisibility());
        main.calenderLayout.performClick();
        assertTrue(main.calenderSyncDialog.isShowing());
        // Settling lets the queued work and the network calls finish before the stored calendar is
        // read back.
        Screens.withText(main.calenderSyncDialog, R.string.dialog_sync_new).performClick();
        Screens.settle();
        assertSent(sent());
        // A sync the user started by tapping ends with the calender_success message.
        assertTrue(tipShown());
        // a new event differs from what was sent last: the next sync sends the calendar again
        event("Party", timed + DAY, timed + DAY + HOUR, null, 0, null);
        main.calenderLayout.performClick();
        Screens.withText(main.calenderSyncDialog, R.string.dialog_sync_new).performClick();
        Screens.settle();
        // With Party added, the calendar now holds six instances, and the test expects Party at
        // index 3.
        assertEquals("Party", sent().get(3).getTitle());
    }

    @Test
    public void aSyncThatFailedIsSentAgainByTheNextSync() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        MainTwoActivity main = loggedInHome();
        FrameCloudServer.refuseNextAction(); // the frame cannot be reached
        main.calenderLayout.performClick();
        Screens.withText(main.calenderSyncDialog, R.string.dialog_sync_new).performClick();
        Screens.settle();
        assertNull(sent());
        // The refused attempt stored nothing, so this second sync must still send the full
        // calendar rather than treat it as already sent.
        main.calenderLayout.performClick();
        Screens.withText(main.calenderSyncDialog, R.string.dialog_sync_new).performClick();
        Screens.settle();
        assertSent(sent());
    }

    @Test
    public void theSyncDialogShowsTheSettingOfTheFrameItIsOpenedFor() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        MainTwoActivity main = loggedInHomeWithTwoFrames();
        main.calenderLayout.performClick();
        // The first frame's dialog starts unchecked, because no frame has chosen background sync
        // yet.
        assertFalse(main.calenderSyncDialog.binding.checkBox.isChecked());
        main.calenderSyncDialog.binding.syncBackground.performClick(); // sync the first frame in the background
        main.calenderSyncDialog.binding.okText.performClick();
        Screens.settle();
        // After switching pages and settling, the home screen acts for the second frame, whose own
        // setting is still off.
        main.framePager.setOnPagerPosition(1);
        Screens.settle();
        main.calenderLayout.performClick();
        // This stays unchecked even though the first frame turned background sync on, so the
        // setting is held per frame.
        assertFalse(main.calenderSyncDialog.binding.checkBox.isChecked());
        main.calenderSyncDialog.binding.okText.performClick();
        Screens.settle();
        main.framePager.setOnPagerPosition(0);
        Screens.settle();
        main.calenderLayout.performClick();
        // Back on the first frame its saved choice shows again, so the dialog reads the setting
        // each time it opens.
        assertTrue(main.calenderSyncDialog.binding.checkBox.isChecked());
    }

    @Test
    public void anEventWithoutATitleIsSentWithTheEventsAfterIt() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        // With the permission flag already recorded, logging in alone syncs, with no tap.
        SPUtils.setCalendarPermission(true);
        // An untitled event from 07:00 to 08:00 tomorrow, an hour before Swim, so it comes first
        // of the six instances sent.
        event(null, repeat - HOUR, repeat, null, 0, null);
        loggedInHome();
        List<CalendarInstanceModel> events = sent();
        assertEquals(6, events.size());
        assertNull(events.get(0).getTitle());
        // The other five must match exactly what is sent when there is no untitled event.
        assertSent(events.subList(1, 6));
    }

    @Test
    public void afterTheFeatureFlagsLoadCalendarFramesSyncSilently() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        SPUtils.setCalendarPermission(true); // as the start screen records a granted READ_CALENDAR
        loggedInHome();
        // Sent on login with no tap, once the frame's feature flags are known.
        assertSent(sent());
        // A sync the user didn't start shows no calender_success tip.
        assertFalse(tipShown());
    }

    @Test
    public void grantingThePermissionSyncsTheProFramesAndTheCalendarFrames() {
        MainTwoActivity main = loggedInHomeWithTwoFrames(); // the first frame is a pro frame, the second has the calendar
        // Without READ_CALENDAR, the tap requests the permission instead of opening the sync
        // dialog.
        main.calenderLayout.performClick();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        // The permission result is handed to the activity directly, with request code 126.
        // Granting it in the shadow first makes the checks that follow see the permission as held.
        main.onRequestPermissionsResult(126, new String[]{Manifest.permission.READ_CALENDAR},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Screens.settle();
        // Both frames receive the same five instances, so the pro frame and the frame with the
        // calendar feature are synced alike.
        assertSent(sent(deviceId));
        assertSent(sent(secondDeviceId));
    }

    @Test
    public void refusedPermissionShowsThePermissionTipAndSendsNothing() {
        MainTwoActivity main = loggedInHome();
        main.calenderLayout.performClick();
        // The tap asked for READ_CALENDAR, and a popup window shown with the request holds the
        // calender_permission text.
        assertEquals(Manifest.permission.READ_CALENDAR, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        TextView tip = (TextView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertTrue(tip.getText().toString().startsWith(app.getString(R.string.calender_permission)));
        main.onRequestPermissionsResult(126, new String[]{Manifest.permission.READ_CALENDAR},
                new int[]{PackageManager.PERMISSION_DENIED});
        Screens.settle();
        // The denial closes the popup and leaves the stored permission flag unset, so no later
        // login syncs on its own.
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        assertFalse(SPUtils.isCalendarPermission());
        main.calenderLayout.performClick(); // asked before: the explanation with the way to the settings
        assertTrue(Screens.message(ShadowDialog.getLatestDialog()).startsWith(app.getString(R.string.calender_permission_explanation)));
        Screens.settle();
        // Neither the denial nor the explanation dialog sends a calendar.
        assertNull(sent());
    }

    /** Registers the user and binds a frame at the cloud, then logs in on the login screen as the user does. */
    private MainTwoActivity loggedInHome() {
        // registerAt returns the user id, which bindAt needs to attach frame 1234567890 to the
        // account.
        long userId = Screens.registerAt(EMAIL, "Secret123", "Cal", "Endar");
        String frame = Screens.bindAt(EMAIL, userId, "1234567890", "Kitchen");
        // sent() uses this device id to read the device's pending data.
        deviceId = String.valueOf(new Gson().fromJson(frame, Map.class).get("deviceId"));
        // follow moves from the login screen to the activity it opens, here the home screen.
        return (MainTwoActivity) Screens.follow(Screens.logIn(EMAIL, "Secret123"));
    }

    /** As loggedInHome, with a pro frame and a second frame that has the calendar. */
    private MainTwoActivity loggedInHomeWithTwoFrames() {
        long userId = Screens.registerAt(EMAIL, "Secret123", "Cal", "Endar");
        String frame = Screens.bindAt(EMAIL, userId, "1234567890", "Kitchen");
        deviceId = String.valueOf(new Gson().fromJson(frame, Map.class).get("deviceId"));
        frame = Screens.bindAt(EMAIL, userId, "2234567890", "Hall");
        secondDeviceId = String.valueOf(new Gson().fromJson(frame, Map.class).get("deviceId"));
        // Feature flags are set at FrameCloudServer by frame id before login, which is when the
        // home screen loads them.
        FrameCloudServer.frameFeatures(1234567890L, "BIUFRAME_BRAND_PRO");
        FrameCloudServer.frameFeatures(2234567890L, "BIUFRAME_FEATRUE_CALENDAR");
        return (MainTwoActivity) Screens.follow(Screens.logIn(EMAIL, "Secret123"));
    }

    /** The calendar the stand-in keeps for the frame's device, or null. */
    private List<CalendarInstanceModel> sent() {
        return sent(deviceId);
    }

    /**
     * Reads the device's pending data, whose "calendar" field is itself a JSON string and so is
     * parsed a second time into the list. Returns null when there is no calendar field, which is
     * the case when nothing was synced.
     */
    private List<CalendarInstanceModel> sent(String deviceId) {
        Object json = new Gson().fromJson(FrameCloudServer.requestAs(EMAIL, "GET",
                "things/frame/devices/" + deviceId + "/next", null), Map.class).get("calendar");
        return json == null ? null : new Gson().fromJson((String) json, new TypeToken<List<CalendarInstanceModel>>() {
        }.getType());
    }

    /**
     * Expects Swim tomorrow at 08:00, Dentist at 10:00 and Holiday the day after, then Swim one
     * and two weeks later. "Fix" dates are local times formatted yyyy-MM-dd HH:mm:ss, while start,
     * end and alarm are epoch seconds.
     */
    private void assertSent(List<CalendarInstanceModel> events) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        assertEquals(5, events.size());
        CalendarInstanceModel swim = events.get(0), dentist = events.get(1), holiday = events.get(2);
        assertEquals("Swim", swim.getTitle());
        // Swim has no end of its own, so its end is its start plus the one-hour duration, and
        // without a reminder its alarm is 0.
        assertEquals(f.format(new Date(repeat + HOUR)), swim.getFixEndDate());
        assertEquals(0L, (long) swim.getAlarmTime());
        assertEquals(Long.valueOf((repeat + HOUR) / 1000), swim.getEndDate());
        assertEquals("Dentist", dentist.getTitle());
        assertEquals(timed / 1000, (long) dentist.getStartDate());
        assertEquals(Long.valueOf((timed + HOUR) / 1000), dentist.getEndDate());
        // The alarm is the start minus the 15-minute reminder: for timed = T ms, it is (T -
        // 900,000) / 1000 seconds.
        assertEquals((timed - 15 * 60_000) / 1000, (long) dentist.getAlarmTime());
        assertEquals(f.format(new Date(timed - 15 * 60_000)), dentist.getFixAlarmDate());
        assertEquals("Holiday", holiday.getTitle());
        String day = f.format(new Date(allDay)).substring(0, 10);
        // An all-day event ends at 23:59:00 on its own day, not at the next midnight that is
        // stored as its end.
        assertEquals(day + " 23:59:00", holiday.getFixEndDate());
        for (int week = 1; week < 3; week++) {
            assertEquals("Swim", events.get(2 + week).getTitle());
            // The repeats for week 1 and week 2 sit at indexes 3 and 4 and start 7 and 14 days
            // after repeat.
            assertEquals(f.format(new Date(repeat + week * 7 * DAY)), events.get(2 + week).getFixStartDate());
        }
    }

    private boolean tipShown() {
        // Looks through every dialog shown during the test and keeps only one that is still on
        // screen with the calender_success message.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && app.getString(R.string.calender_success).equals(Screens.message(d))) return true;
        }
        return false;
    }

    /**
     * Inserts through the content resolver, so CalendarStore also writes the event's instances. A
     * null end or duration leaves that column null. Returns the new event id, which reminders
     * need.
     */
    private long event(String title, long start, Long end, String duration, int allDay, String rrule) {
        ContentValues v = new ContentValues();
        v.put(Events.CALENDAR_ID, 1);
        v.put(Events.TITLE, title);
        v.put(Events.DTSTART, start);
        v.put(Events.DTEND, end);
        v.put(Events.DURATION, duration);
        v.put(Events.ALL_DAY, allDay);
        v.put(Events.RRULE, rrule);
        // All-day events take UTC as their zone, to match their UTC-midnight start; all others use
        // the system zone.
        v.put(Events.EVENT_TIMEZONE, allDay == 1 ? "UTC" : ZoneId.systemDefault().getId());
        // CalendarStore appends the row id to the URI, so the last path segment is the id.
        return Long.parseLong(app.getContentResolver().insert(Events.CONTENT_URI, v).getLastPathSegment());
    }

    /**
     * The calendar provider as Android holds it: events, their reminders, and the instances of each
     * event (a repeating one once per time, FREQ=DAILY/WEEKLY with COUNT), queried by time range.
     */
    public static class CalendarStore extends ContentProvider {
        /**
         * In-memory database, created in onCreate and used by every query and insert.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // Passing null creates an in-memory database that lasts only as long as the provider.
            db = SQLiteDatabase.create(null);
            // The column names match the CalendarContract constants that the app and event() use.
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, dtstart INTEGER,"
                    + " dtend INTEGER, duration TEXT, allDay INTEGER, rrule TEXT, eventTimezone TEXT)");
            db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, minutes INTEGER, method INTEGER)");
            db.execSQL("CREATE TABLE instances (_id INTEGER PRIMARY KEY, event_id INTEGER, title TEXT, begin INTEGER,"
                    + " end INTEGER, allDay INTEGER, visible INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The first path segment names the table: events, reminders or instances.
            List<String> path = uri.getPathSegments();
            if (path.get(0).equals("instances")) {
                // For instances/when/<begin>/<end>, segments 2 and 3 give the range, and an
                // instance is kept when it overlaps it. For example, a range of 08:00–09:00 keeps
                // an instance from 08:30 to 10:00, because 08:30 <= 09:00 and 10:00 >= 08:00.
                String range = "begin <= " + path.get(3) + " AND end >= " + path.get(2);
                // Any selection from the caller is added inside parentheses, so an OR within it
                // cannot widen the range.
                selection = selection == null ? range : range + " AND (" + selection + ")";
            }
            return db.query(path.get(0), projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String table = uri.getPathSegments().get(0);
            long id = db.insert(table, null, values);
            if (table.equals("events")) {
                long start = values.getAsLong(Events.DTSTART);
                String duration = values.getAsString(Events.DURATION);
                // Length in ms is end minus start, or the duration's digits times 1000, or times
                // DAY when the duration ends in D. So "P3600S" gives 3,600,000 and "P1D" gives
                // 86,400,000.
                long length = duration == null ? values.getAsLong(Events.DTEND) - start
                        : Long.parseLong(duration.replaceAll("\\D", "")) * (duration.endsWith("D") ? DAY : 1000);
                String rule = values.getAsString(Events.RRULE);
                // The instance count comes from COUNT in the rule, and an event with no rule gets
                // one instance.
                int count = rule == null ? 1 : Integer.parseInt(rule.replaceAll(".*COUNT=(\\d+).*", "$1"));
                // Weekly rules step seven days and any other rule steps one day.
                long step = rule != null && rule.contains("FREQ=WEEKLY") ? 7 * DAY : DAY;
                for (int n = 0; n < count; n++) {
                    ContentValues i = new ContentValues();
                    i.put("event_id", id);
                    i.put("title", values.getAsString(Events.TITLE));
                    // Instance n begins n steps after the start, so Swim's third instance (n = 2)
                    // begins at repeat + 14 days.
                    i.put("begin", start + n * step);
                    i.put("end", start + n * step + length);
                    i.put("allDay", values.getAsInteger(Events.ALL_DAY));
                    // Every instance is marked visible, so a query that filters on visible = 1
                    // still finds them all.
                    i.put("visible", 1);
                    db.insert("instances", null, i);
                }
            }
            // Returns the given URI with the new row id appended, which event() parses.
            return Uri.withAppendedPath(uri, String.valueOf(id));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
