package com.obralia.biuapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The day of a time in ms, as "yyyy-MM-dd": the photo album groups media by it. */
    public static String formatFolderTime(long millis) {
        // The default locale, unlike the other formats here, so the digits follow the device's
        // language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /** A duration in ms as "mm:ss" ("h:mm:ss" from an hour on). */
    public static String formatDuration(long millis) {
        // Rounds to the nearest second: 59 500 ms gives "01:00", and 3 599 500 ms gives "1:00:00".
        long seconds = Math.round(millis / 1000.0);
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
