package com.obralia.biuapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** A time in ms as "yyyy-MM-dd" (local time). */
    public static String formatDate(long millis) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /** A time in ms as "yyyy-MM-dd HH:mm:ss" (local time). */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat(DATE_TIME, Locale.US).format(new Date(millis));
    }

    /** "yyyy-MM-dd HH:mm:ss" (local time) in ms. */
    public static long toTimestampMillis(String dateTime) {
        try {
            // Reads in the default time zone; text after the seconds is ignored.
            return new SimpleDateFormat(DATE_TIME, Locale.US).parse(dateTime).getTime();
        } catch (ParseException e) {
            // Unparseable text becomes an unchecked exception that carries the text.
            throw new IllegalArgumentException(dateTime, e);
        }
    }

    /** A clock time "H:m" as a Date on the first day of 1970. */
    public static Date parseTime(String time) {
        try {
            // Single letters also accept two digits: "9:5" and "09:05" both give 09:05.
            return new SimpleDateFormat("H:m", Locale.US).parse(time);
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }
}
