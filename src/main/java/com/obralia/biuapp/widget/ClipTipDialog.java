/*
 * Modal prompt that shows a frame id given at construction and offers cancel and verify buttons.
 * It cannot be closed by back, an outside touch or cancel, so only the buttons end it. Each button
 * dismisses the dialog first and then calls the matching listener method when a listener is set.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.obralia.biuapp.R;
import com.obralia.biuapp.utils.SystemUtil;

public class ClipTipDialog extends AppCompatDialog implements View.OnClickListener {

    public Context context;

    public Button cancelButton;
    public Button okButton;
    public TextView frameIdView;
    public String frameId;
    public OnVerifyClickListener listener;

    public ClipTipDialog(Context context, String frameId, OnVerifyClickListener onVerifyClickListener) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        this.frameId = frameId;
        this.listener = onVerifyClickListener;
    }

    @Override
    public void onClick(View v) {
        // Returns without acting when SystemUtil.isFastClick() is true, so such a tap neither
        // dismisses nor calls back.
        if (SystemUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                // The listener may be null; the buttons still dismiss.
                if (listener != null) {
                    listener.onCancelClick();
                }
                break;
            case R.id.btn_ok:
                dismiss();
                if (listener != null) {
                    listener.onVerifyClick();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = View.inflate(context, R.layout.layout_clip_tip_dialog, null);
        setContentView(v);
        cancelButton = v.findViewById(R.id.btn_cancel);
        okButton = v.findViewById(R.id.btn_ok);
        frameIdView = v.findViewById(R.id.tv_frame_id);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // frameId is fixed at construction and written once here, since onCreate runs only on the
        // first show.
        frameIdView.setText(frameId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true; every other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    public interface OnVerifyClickListener {

        void onVerifyClick();

        void onCancelClick();

    }
}
