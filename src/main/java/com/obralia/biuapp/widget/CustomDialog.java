/*
 * Plain dialog whose Builder inflates toast_layout, fills its message view when a message was set
 * and returns the dialog without showing it.
 */
package com.obralia.biuapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obralia.biuapp.R;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        public Context context;

        public String message;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns the builder so calls can be chained before create.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the dialog style, not the CustomProgressDialog style that the other dialogs
            // here pass.
            CustomDialog dialog = new CustomDialog(context, R.style.dialog);
            View layout = inflater.inflate(R.layout.toast_layout, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // With no message, the text from the layout is left in place.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            }

            dialog.setContentView(layout);
            return dialog;
        }
    }
}
