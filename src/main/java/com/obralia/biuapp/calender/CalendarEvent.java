/*
 * Reads upcoming occurrences from the system Calendar provider and turns them into
 * CalendarInstanceModel objects. The window starts at local midnight today and spans 60 days. For
 * each occurrence, the first reminder's lead time in minutes sets the alarm time. Timestamps are
 * stored in seconds, with formatted strings alongside. The provider needs read-calendar permission
 * at run time, since the annotation only silences the lint check.
 */
package com.obralia.biuapp.calender;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.cjt2325.cameralibrary.util.LogUtil;
import com.obralia.biuapp.MyApplication;
import com.obralia.biuapp.model.CalendarInstanceModel;
import com.obralia.biuapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取系统日历
 */
@SuppressLint("MissingPermission")
public class CalendarEvent {
    public static Uri calendarsUri     = CalendarContract.Calendars.CONTENT_URI;
    public static Uri instancesUri     = CalendarContract.Instances.CONTENT_URI;
    public static Uri eventsContentUri = CalendarContract.Events.CONTENT_URI;
    public static Uri eventsUri        = CalendarContract.Events.CONTENT_URI;
    public static Uri remindersUri     = CalendarContract.Reminders.CONTENT_URI;
    public static Uri attendeesUri     = CalendarContract.Attendees.CONTENT_URI;
    public static String instancesUriString     = "content://com.android.calendar/instances";

    /**
     * 日历事件查询列
     */
    public static final String[] eventProjection = new String[]{
            CalendarContract.Events._ID,                         // 0
            CalendarContract.Events.CALENDAR_ID,                 // 1
            CalendarContract.Events.TITLE,                       // 2
            CalendarContract.Events.DESCRIPTION,                 // 3
            CalendarContract.Events.EVENT_LOCATION,              // 4
            CalendarContract.Events.DTSTART,                     // 5
            CalendarContract.Events.DTEND,                       // 6
            CalendarContract.Events.EVENT_TIMEZONE,              // 7
            CalendarContract.Events.HAS_ALARM,                   // 8
            CalendarContract.Events.ALL_DAY,                     // 9
            CalendarContract.Events.AVAILABILITY,                // 10
            CalendarContract.Events.ACCESS_LEVEL,                // 11
            CalendarContract.Events.STATUS,                      // 12
            CalendarContract.Events.ACCOUNT_NAME,                // 13
            CalendarContract.Events.ACCOUNT_TYPE,                // 14
            CalendarContract.Events.CALENDAR_DISPLAY_NAME,       // 15
            CalendarContract.Events.OWNER_ACCOUNT,               // 16
            CalendarContract.Events.DELETED,                     // 17
            CalendarContract.Events.DURATION,                    // 18
            CalendarContract.Events.EXDATE,                      // 19
            CalendarContract.Events.IS_PRIMARY,                  // 20
            CalendarContract.Events.RRULE,                       // 21 重复规则
            CalendarContract.Events.RDATE,                       // 22
            CalendarContract.Events.ORGANIZER,                   // 23
            CalendarContract.Events.EXRULE,                      // 24
            CalendarContract.Events.EXDATE,                      // 25
            CalendarContract.Events.HAS_EXTENDED_PROPERTIES,     // 26
            CalendarContract.Events.EVENT_END_TIMEZONE           // 27
    };

    /**
     * The trailing numbers are each column's index in a cursor built from this projection, so
     * reordering the array shifts them.
     */
    public static final String[] attendeeProjection = new String[]{
            CalendarContract.Attendees._ID,                      // 0
            CalendarContract.Attendees.ATTENDEE_NAME,            // 1
            CalendarContract.Attendees.ATTENDEE_EMAIL,           // 2
            CalendarContract.Attendees.ATTENDEE_STATUS           // 3
    };

    public static final String[] reminderProjection = new String[] {
            CalendarContract.Reminders._ID,                      // 0
            CalendarContract.Reminders.EVENT_ID,                 // 1
            CalendarContract.Reminders.MINUTES,                  // 2
            CalendarContract.Reminders.METHOD,                   // 3
    };


    /*********************************************
     *   获取未来事件
     *********************************************/
    public static List<CalendarInstanceModel> getUpcomingEvents() {
        // The list is returned even when reading fails partway, holding whatever was built so far.
        List<CalendarInstanceModel> list = new ArrayList<>();

        String todayStr = DateUtils.formatDate(System.currentTimeMillis());
        // Formatting today as a date and appending midnight, then parsing it back, gives the start
        // of the local day in milliseconds.
        Long currentLong = Long.valueOf(DateUtils.toTimestampMillis(todayStr + " 00:00:00"));
        // 今天起60天内
        Long endLong = currentLong + 5184000000L;

        // Instances.query expands recurring events into separate occurrences overlapping the
        // window. 60 days × 86,400,000 ms gives the end offset.
        Cursor cursor = CalendarContract.Instances.query(
                MyApplication.getInstance().getContentResolver(),
                new String[] {
                        CalendarContract.Instances.EVENT_ID,
                        CalendarContract.Instances.TITLE,
                        CalendarContract.Instances.BEGIN,
                        CalendarContract.Instances.END,
                        CalendarContract.Instances.ALL_DAY
                },
                currentLong,
                endLong
        );

        // Logs how many occurrences the provider returned before any are read.
        LogUtil.i("calendar", "cursor : " + cursor.getCount() + "");

        try {
            while (cursor.moveToNext()) {
                // Column positions are looked up by name, since this projection differs from the
                // static ones above.
                long eventId    = cursor.getLong(cursor.getColumnIndex(CalendarContract.Instances.EVENT_ID));
                String title    = cursor.getString(cursor.getColumnIndex(CalendarContract.Instances.TITLE));
                Long startTime  = cursor.getLong(cursor.getColumnIndex(CalendarContract.Instances.BEGIN));
                Long endTime    = cursor.getLong(cursor.getColumnIndex(CalendarContract.Instances.END));
                // All-day is read as text and compared with "1" below.
                String allDay   = cursor.getString(cursor.getColumnIndex(CalendarContract.Instances.ALL_DAY));


                // Cut out title
                if (title != null && title.length() > 100){
                    // Titles longer than 100 characters keep only their first 100.
                    title = title.substring(0, 100);
                }

                // get event reminder
                Cursor reminderCursor = CalendarContract.Reminders.query(
                        MyApplication.getInstance().getContentResolver(),
                        eventId,
                        new String[]{ CalendarContract.Reminders.MINUTES });
                // Only the first reminder row is used; null means the event has no reminder.
                Long alarmDate = null;
                if (reminderCursor.moveToNext()) {
                    long minutes = reminderCursor
                            .getLong(reminderCursor.getColumnIndex(CalendarContract.Reminders.MINUTES));
                    alarmDate   = minutes;
                }
                reminderCursor.close();


                CalendarInstanceModel model = new CalendarInstanceModel();
                if (alarmDate != null) {
                    model.setTitle(title);
                    model.setStartDate(startTime / 1000L);
                    // The alarm is the start minus the lead time, in seconds. Starting at
                    // 1,700,000,000,000 ms with 15 minutes gives 1,699,999,100,000 ms, stored as
                    // 1,699,999,100.
                    model.setAlarmTime((startTime - (alarmDate * (60 * 1000))) / 1000L);
                    model.setFixStartDate(DateUtils.formatDateTime(startTime));

                    // All-day occurrences end at 23:59:00 on the date part of the formatted start,
                    // the text before its first space, instead of at the provider's END.
                    if (allDay.equals("1")){
                        String formatDate = DateUtils.formatDateTime(startTime);
                        String[] split = formatDate.split(" ");
                        String endFixTime = split[0] + " 23:59:00";
                        model.setFixEndDate(endFixTime);
                        // Parsing that end string back gives milliseconds, which are stored as
                        // seconds like the other times.
                        Long endLong1 = Long.valueOf(DateUtils.toTimestampMillis(endFixTime));
                        model.setEndDate(endLong1 / 1000L);
                    } else {
                        model.setFixEndDate(DateUtils.formatDateTime(endTime));
                        model.setEndDate(endTime / 1000L);
                    }
                    model.setFixAlarmDate(DateUtils.formatDateTime((startTime - (alarmDate * (60 * 1000)))));
                } else {
                    // when event has no reminder, alarm time is 0
                    model.setTitle(title);
                    model.setStartDate(startTime / 1000L);
                    // With no reminder, the alarm time is 0 and its formatted string is empty.
                    model.setAlarmTime(0L);
                    model.setFixStartDate(DateUtils.formatDateTime(startTime));

                    if (allDay.equals("1")) {
                        String formatDate = DateUtils.formatDateTime(startTime);
                        String[] split = formatDate.split(" ");
                        String endFixTime = split[0] + " 23:59:00";
                        model.setFixEndDate(endFixTime);
                        Long endLong1 = Long.valueOf(DateUtils.toTimestampMillis(endFixTime));
                        model.setEndDate(endLong1 / 1000L);
                        LogUtil.i("aaaaaaaaaasvc", allDay + "====");
                    } else {
                        model.setFixEndDate(DateUtils.formatDateTime(endTime));
                        model.setEndDate(endTime / 1000L);
                    }
                    model.setFixAlarmDate("");
                }

                list.add(model);
                // At most 500 occurrences are returned; later ones in the window are dropped.
                if (list.size()  >= 500) {
                    break;
                }
            }

        } catch (Exception exception) {
            // Any failure is printed and ends reading early.
            exception.printStackTrace();
        } finally {
            // The instances cursor is closed on both normal and failed paths.
            cursor.close();
        }
        return list;
    }
}
