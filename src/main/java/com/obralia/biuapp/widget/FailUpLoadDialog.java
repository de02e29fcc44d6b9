/*
 * A result dialog reporting how many items were sent and how many failed. showResult calls show
 * first because the text views are bound in onCreate, which runs on the first show; setting the
 * text earlier would hit null fields. Back key, outside taps and cancel are all disabled, so the
 * confirm button is the only way the user can close it, and that button also notifies the
 * listener.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.obralia.biuapp.R;
import com.obralia.biuapp.databinding.LayoutUploadFailDialogBinding;
import com.obralia.biuapp.utils.SystemUtil;

public class FailUpLoadDialog extends AppCompatDialog implements View.OnClickListener {

    public TextView failedText;
    public TextView successText;
    public Button confirmButton;
    public OnFailUploadClickListener clickListener;
    public Context context;

    public FailUpLoadDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
    }

    public void setClickListener(OnFailUploadClickListener listener) {
        clickListener = listener;
    }

    public void showResult(int successCount, int failCount) {
        show();
        // getString itself fills in the count, so 3 successes puts 3 into the send_successd
        // placeholder; the outer String.format receives no arguments.
        successText.setText(String.format(getContext().getString(R.string.send_successd, successCount)));
        failedText.setText(String.format(getContext().getString(R.string.send_failed, failCount)));
    }

    @Override
    public void onClick(View v) {
        if (SystemUtil.isFastClick()) {
            return;
        }
        // Closes the dialog, then notifies the listener; a tap flagged by SystemUtil.isFastClick
        // does neither.
        dismiss();
        if (clickListener != null) {
            clickListener.onConfirm();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutUploadFailDialogBinding binding = LayoutUploadFailDialogBinding.inflate(LayoutInflater.from(context), null, false);
        View rootView = binding.getRoot();
        setContentView(rootView);
        failedText = binding.failNumText;
        successText = binding.doneNumText;
        confirmButton = binding.okButton;
        confirmButton.setOnClickListener(this);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing the back key keeps the dialog open until confirm is pressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface OnFailUploadClickListener {
        void onConfirm();
    }
}
