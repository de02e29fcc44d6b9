package com.obralia.biuapp.widget;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.obralia.biuapp.R;
import com.obralia.biuapp.databinding.LayoutRetrySendDialogBinding;
import com.obralia.biuapp.utils.SystemUtil;

public class RetryUpLoadDialog extends AppCompatDialog implements View.OnClickListener {

    public TextView cancelButton, confirmButton, failNumText, doneNumText;
    public View contentView;
    public Context context;
    public OnRetryUpLoadClickListener retryUpLoadListener;
    public LayoutRetrySendDialogBinding binding;

    public void setRetryUpLoadListener(OnRetryUpLoadClickListener retryUpLoadListener) {
        this.retryUpLoadListener = retryUpLoadListener;
    }


    public RetryUpLoadDialog(Context paramContext) {
        super(paramContext, R.style.CustomProgressDialog);
        this.context = paramContext;
    }


    private void setupWindow() {
        failNumText = binding.failNumText;
        doneNumText = binding.doneNumText;
        cancelButton = binding.cancelButton;
        confirmButton = binding.okButton;

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        Window localWindow = getWindow();
        localWindow.setGravity(80);
        localWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        Point point = new Point();
        localWindow.getWindowManager().getDefaultDisplay().getSize(point);
        localLayoutParams.width = -1;
        localLayoutParams.height = -2;
        localWindow.setAttributes(localLayoutParams);
        localWindow.setWindowAnimations(R.style.anim_menu_pop);
        contentView.setFocusableInTouchMode(true);
        contentView.setFocusable(true);
    }

    public void showResult(int successNum, int failNum) {
        super.show();
        doneNumText.setText(String.format(getContext().getString(R.string.send_successd, successNum)));
        failNumText.setText(String.format(getContext().getString(R.string.send_failed, failNum)));
    }


    @Override
    public void onClick(View view) {
        if (SystemUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_ok:
                dismiss();
                if (retryUpLoadListener != null) {
                    retryUpLoadListener.onConfirmClick();
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                if (retryUpLoadListener != null) {
                    retryUpLoadListener.onCancelClick();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LayoutRetrySendDialogBinding.inflate(LayoutInflater.from(context), null, false);
        contentView = binding.getRoot();
        setContentView(contentView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setupWindow();
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // Swallow the back key so the dialog can only be closed by its buttons
        if (paramInt == 4) {
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }


    public interface OnRetryUpLoadClickListener {

        void onCancelClick();

        void onConfirmClick();
    }

}
