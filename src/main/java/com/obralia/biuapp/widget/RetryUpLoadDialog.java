/*
 * Shows a bottom-anchored, full-width dialog with upload results, a success count, a failure
 * count, and cancel and confirm buttons that close it and report to an OnRetryUpLoadClickListener.
 * onCreate inflates the layout through view binding and then calls setupWindow, which takes the
 * views from the binding and also sets up the window. setupWindow therefore depends on binding and
 * contentView already being set. showResult shows the dialog first, so that onCreate has run
 * before the text views are filled.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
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


    public RetryUpLoadDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
    }


    /**
     * Must run after binding and contentView are assigned in onCreate. It reads the buttons and
     * text views from the binding and registers this dialog as their click handler. It then places
     * the window full width at the bottom with no decor padding and applies the pop-up animation.
     */
    private void setupWindow() {
        failNumText = binding.failNumText;
        doneNumText = binding.doneNumText;
        cancelButton = binding.cancelButton;
        confirmButton = binding.okButton;

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        Point point = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(point);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.anim_menu_pop);
        contentView.setFocusableInTouchMode(true);
        contentView.setFocusable(true);
    }

    public void showResult(int successNum, int failNum) {
        // The first show triggers onCreate, which assigns doneNumText and failNumText.
        super.show();
        // Each count is formatted into its resource string; for example, successNum 3 and failNum
        // 1 put 3 in the success text and 1 in the failure text. The success line stays visible
        // even when successNum is 0.
        doneNumText.setText(String.format(getContext().getString(R.string.send_successd, successNum)));
        failNumText.setText(String.format(getContext().getString(R.string.send_failed, failNum)));
    }


    @Override
    public void onClick(View view) {
        if (SystemUtil.isFastClick()) {
            return;
        }
        // Clicks are matched by the ids btn_ok and btn_cancel, so the bound okButton and
        // cancelButton must carry those ids in the layout for the listener to be called.
        switch (view.getId()) {
            case R.id.btn_ok:
                // Dismissal happens before the callback, and a null listener just closes the
                // dialog.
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
        // Together with onKeyDown, only the two buttons can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setupWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallow the back key so the dialog can only be closed by its buttons
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public interface OnRetryUpLoadClickListener {

        void onCancelClick();

        void onConfirmClick();
    }

}
