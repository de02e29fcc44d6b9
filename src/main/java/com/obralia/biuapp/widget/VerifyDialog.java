/*
 * A non-cancelable confirmation dialog that shows a fixed message with OK and cancel buttons. The
 * message and the OK listener come from the constructor and are applied in onCreate, which runs on
 * the first show. OK and cancel each dismiss the dialog first and then call their own listener, if
 * one is set.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.obralia.biuapp.R;
import com.obralia.biuapp.databinding.LayoutVerifyDialogBinding;
import com.obralia.biuapp.utils.SystemUtil;

public class VerifyDialog extends AppCompatDialog implements View.OnClickListener {
    public Button cancelButton, confirmButton;
    public Context context;
    public TextView messageView;
    /**
     * The text cannot change after construction; it is written to messageView once, in onCreate.
     */
    public final String message;
    /**
     * A public field with its own interface; when it is null, cancel only dismisses the dialog.
     */
    public OnCancelClickListener cancelListener;
    public OnVerifyClickListener verifyListener;

    public VerifyDialog(Context context, String message, OnVerifyClickListener verifyListener) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        this.message = message;
        this.verifyListener = verifyListener;
    }


    @Override
    public void onClick(View view) {
        // Taps that SystemUtil.isFastClick flags as too quick are ignored.
        if (SystemUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_ok:
                // The dialog is dismissed first, then the verify listener runs if it is set.
                dismiss();
                if (verifyListener != null) {
                    verifyListener.onVerifyClick();
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancelClick();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutVerifyDialogBinding binding = LayoutVerifyDialogBinding.inflate(LayoutInflater.from(context), null, false);
        setContentView(binding.getRoot());
        cancelButton = binding.cancelButton;
        confirmButton = binding.okButton;
        messageView = binding.tipText;
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // The dialog stays until a button is pressed; the back key and touches outside do not
        // close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        messageView.setText(message);
    }


    public interface OnCancelClickListener {
        void onCancelClick();
    }

    public interface OnVerifyClickListener {
        void onVerifyClick();
    }

}
