/*
 * Shows a message briefly in a CustomDialog that dismisses itself after one second, and keeps the
 * latest dialog in a static field.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.os.Handler;

public class ToastShow {
    public static CustomDialog currentDialog;
    public static CustomDialog getCurrentDialog() {
        return currentDialog;
    }

    public static void showToast(String info, Context ctx) {
        try {
            CustomDialog.Builder builder = new CustomDialog.Builder(ctx);
            builder.setMessage(info);
            // A null context shows nothing and leaves currentDialog unchanged.
            if (ctx == null) {
                return;
            }
            currentDialog = builder.create();
            currentDialog.show();
            // The timer dismisses this dialog, not whatever currentDialog holds later, so a newer
            // message is not closed early.
            final CustomDialog shownDialog = currentDialog;
            // Handler() binds to the calling thread's looper, so the caller must be on a looper
            // thread such as the main thread.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        shownDialog.dismiss();
                    } catch (Exception e) {

                    }
                }
            };
            // The dialog is dismissed 1000 ms after it appears. Any exception while building,
            // showing or dismissing is caught, so the call never throws.
            handler.postDelayed(runnable, 1000);
        } catch (Exception e) {
        }
    }


}
