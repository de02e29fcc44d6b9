/*
 * Non-cancelable loading dialog with an optional message line that keeps the screen on while it is
 * showing.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.obralia.biuapp.R;

public class CustomProgressDialog extends AppCompatDialog {

    public Context context;

    public boolean cancelled = false;

    /**
     * Read only in onCreate, which runs on the first show, so it must be set before then; later
     * changes are not shown.
     */
    public String message = "";

    public CustomProgressDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
        setContentView(v);
        TextView tv = v.findViewById(R.id.message);
        // A null or empty message hides the text view with GONE, so it takes no space.
        if (!TextUtils.isEmpty(message)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(message);
        } else {
            tv.setVisibility(View.GONE);
        }
        // Neither back, an outside touch nor cancel closes it; the caller must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared in onStop, so the flag only lasts while the dialog is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    public void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
