package com.obralia.biuapp.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.obralia.biuapp.MyApplication;
import com.obralia.biuapp.R;
import com.obralia.biuapp.db.Frame;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    public static boolean isAndroid13OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /** Android 14 also splits media access into full and user-selected. */
    public static boolean isAndroid14OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    /** From Android 10 media is read through content:// uris. */
    public static boolean isContentUriSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** startForeground with a service type exists from Android 10. */
    public static boolean supportsForegroundServiceType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** What reading the photo album needs on this Android version. */
    public static String[] getAlbumPermissions() {
        // Newest version first; each branch relies on the one above not matching.
        if (isAndroid14OrAbove()) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};
        }
        if (isAndroid13OrAbove()) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        // Below Android 13, storage permissions cover both images and video.
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static void showToast(Context context, String text, int duration) {
        // Nothing is shown for an empty text, so an error code with no message shows no toast.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }

    /** The text of a server error code (string code_NNNN), or "" if there is none. */
    public static String getErrorMessage(Context context, int code) {
        // Code 1001 looks for the string code_1001; an id of 0 means there is none.
        int id = context.getResources().getIdentifier("code_" + code, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    public static void handleErrorCode(Context context, int code) {
        showToast(context, getErrorMessage(context, code), Toast.LENGTH_SHORT);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Base64 of the text; url-safe alphabet when asked. */
    public static String encode(String text, boolean urlSafe) {
        // Without NO_WRAP both modes break lines every 76 characters and end with a newline;
        // url-safe uses '-' and '_'.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), urlSafe ? Base64.URL_SAFE : Base64.DEFAULT);
    }

    /** A bitmap as Base64 of its PNG bytes. */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG ignores the quality value; it is lossless and keeps transparency.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP: a single line with no newlines.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap stringToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            // Bad Base64 throws and gives null; bytes that are not an image make decodeByteArray
            // return null.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The selected frames that are still among the usable ones (the usable instances, each once). */
    public static List<Frame> filterSelectedFrames(List<Frame> frames, List<Frame> selectedFrames) {
        List<Frame> result = new ArrayList<>();
        if (frames == null || selectedFrames == null) {
            return result;
        }
        // The result keeps the order of frames. The break adds a frame once even if several
        // selected entries match it.
        for (Frame frame : frames) {
            for (Frame selected : selectedFrames) {
                // A frame without an id is never taken.
                if (frame.getFrameId() != null && frame.getFrameId().equals(selected.getFrameId())) {
                    result.add(frame);
                    break;
                }
            }
        }
        return result;
    }

    /** "Just add" within a day of acceptedAt (ms), else the whole days since then. */
    public static String formatAddTime(long now, long acceptedAt) {
        // Whole days, truncated: 47 h gives 1. A future acceptedAt gives 0 or less, which also
        // shows "Just add".
        long days = (now - acceptedAt) / (24L * 60 * 60 * 1000);
        if (days < 1) {
            return MyApplication.getInstance().getString(R.string.just_add);
        }
        return String.valueOf(days);
    }
}
