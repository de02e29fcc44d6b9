// Stand-in for CameraView's LogUtil (com.cjt2325.cameralibrary.util): writes to android.util.Log.
package com.cjt2325.cameralibrary.util;

import android.util.Log;

public class LogUtil {

    private static final String DEFAULT_TAG = "LogUtil";

    public static void i(String msg) {
        Log.i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
