/*
 * Sets window and system UI flags on an activity to hide, overlay or recolour the status and
 * navigation bars. Each call to setSystemUiVisibility replaces the whole flag set, so calling
 * these methods one after another keeps only the last call's flags. Two of the methods log
 * failures instead of throwing.
 */
package com.obralia.biuapp.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    public static void setTransparentStatusBar(Activity context) {
        try {
            Window window = context.getWindow();
            WindowManager.LayoutParams attributes = context.getWindow().getAttributes();
            // Display cutout modes exist only from API 28; short-edge mode lets the window draw
            // into a cutout on the short edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                CutoutModeHelper.setLayoutInDisplayCutoutMode(attributes, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
                context.getWindow().setAttributes(attributes);
            }
            // Hides both bars in sticky immersive mode, so a swipe shows them only briefly before
            // they hide again.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void setLightStatusBar(Activity activity, boolean isLight){
        // The true branch keeps the status bar visible with a stable layout; the false branch
        // hides it and lays content out beneath it. Both set sticky immersive mode.
        if (isLight){
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }else {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Transparent status bar with dark icons; content is laid out behind it.
     */
    public static void setFullScreenStatusBar(Activity activity) {
        try {
            Window window = activity.getWindow();
            // setStatusBarColor only takes effect when the window draws system bar backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // A translucent status flag would override the transparent colour set below, so it is
            // cleared first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
