package com.obralia.biuapp.utils;

import android.view.WindowManager;

/** Sets how a window is laid out around the display cutout (Android 9 and later). */
public class CutoutModeHelper {

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams attributes, int mode) {
        // Takes effect once the attributes are applied to the window.
        attributes.layoutInDisplayCutoutMode = mode;
    }
}
