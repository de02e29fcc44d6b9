/*
 * Writes SDK log messages to the Android log, at info or error level, under one fixed tag.
 */
package com.obralia.aiframesdk.util;

import android.util.Log;

public class HttpLogger {
    private static final String TAG = "AiFrameSdk";

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
