/*
 * Static helpers: a click debounce that keeps the last click time in shared static state, the
 * Android release string, and the full stack trace of a throwable as text.
 */
package com.obralia.biuapp.utils;

import android.os.Build;
import android.os.SystemClock;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SystemUtil {

    /**
     * The debounce window in milliseconds.
     */
    private static final long MIN_CLICK_INTERVAL = 500;

    private static long lastClickTime;

    /** True for a click that follows the previous one too closely (it is then ignored). */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < MIN_CLICK_INTERVAL;
        // Stored even for a rejected click. With taps at 1000, 1300 and 1600 ms, the second and
        // third are each 300 ms after the one before, so both are fast and both are ignored.
        lastClickTime = now;
        return fast;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
