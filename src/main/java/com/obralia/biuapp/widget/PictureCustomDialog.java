package com.obralia.biuapp.widget;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import com.obralia.biuapp.R;

/**
 * A dialog showing the given layout; callers find its views and wire them.
 */
public class PictureCustomDialog extends AppCompatDialog {

    public PictureCustomDialog(Context context, int layoutResId) {
        super(context, R.style.CustomDialog);
        setContentView(layoutResId);
        // Back key closes the dialog; touching outside does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
