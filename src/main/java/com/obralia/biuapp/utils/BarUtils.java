package com.obralia.biuapp.utils;

import android.content.res.Resources;

public class BarUtils {

    /** The status bar's height in pixels (0 when the system does not say). */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // Looks up the framework's own dimension by name; an id of 0 means the system has none.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
