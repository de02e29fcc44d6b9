/*
 * Two unit conversions for the video screens: dp to pixels, and milliseconds to ffmpeg time text.
 */
package com.obralia.biuapp.video;

import android.content.Context;

import java.util.Locale;

public class UIUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.625 is
        // 26.25, which gives 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // Milliseconds as ffmpeg's time "HH:MM:SS.mmm"
    public static String formatTime(long millis) {
        // For example, 3723004 ms gives 01:02:03.004.
        return String.format(Locale.US, "%02d:%02d:%02d.%03d",
                millis / 3600000, millis / 60000 % 60, millis / 1000 % 60, millis % 1000);
    }
}
