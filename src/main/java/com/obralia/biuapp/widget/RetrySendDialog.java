/*
 * Shows a bottom-anchored, full-width result dialog after a batch send, with a failure count, a
 * success count, and cancel and confirm buttons that close it and notify an
 * OnRetrySendClickListener. Views are inflated and wired in onCreate, which runs on the first
 * show, so showResult calls show before it touches the text views. Neither the back key nor a
 * touch outside can dismiss the dialog, so only the two buttons close it.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.obralia.biuapp.R;
import com.obralia.biuapp.utils.SystemUtil;

public class RetrySendDialog extends AppCompatDialog implements View.OnClickListener {

    public TextView cancelButton, confirmButton, failNumText, doneNumText;
    public View contentView;
    public Context context;
    /**
     * Optional; when it is null, button clicks still dismiss the dialog but notify nobody.
     */
    public OnRetrySendClickListener retrySendListener;

    public void setRetrySendListener(OnRetrySendClickListener sendListener) {
        retrySendListener = sendListener;
    }

    public RetrySendDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
    }

    /**
     * Pins the window to the bottom edge, stretches it to full screen width with a height that
     * fits the content, removes decor padding so the layout reaches the screen edges, and applies
     * the pop-up animation style. It is called from onCreate after contentView is assigned,
     * because it makes that view focusable.
     */
    private void setupWindow() {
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

    public void showResult(int failNum, int totalCount) {

        // With no context no strings can be resolved, so nothing is shown.
        if (context == null) {
            return;
        }
        // The first show runs onCreate, which assigns failNumText and doneNumText; setting text
        // before this would use null fields.
        super.show();

        failNumText.setText(context.getString(R.string.send_failed, "" + failNum));
        // Example: totalCount 5 and failNum 2 give sendSuc 3, so both lines are filled; totalCount
        // 4 and failNum 4 give 0, which takes the all-failed branch.
        int sendSuc = totalCount - failNum;
        if (sendSuc == 0) {
            String failedMessage = context.getString(R.string.send_failed, "" + failNum);
            // When nothing succeeded, commas are stripped from the failure text and the success
            // line is hidden.
            String failedMessageNoComma = failedMessage.replace(",", "");
            failNumText.setText(failedMessageNoComma);
            doneNumText.setVisibility(View.GONE);
        } else {
            doneNumText.setText(context.getString(R.string.send_successd, "" + sendSuc));
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that SystemUtil.isFastClick flags as too quick are ignored, so a button cannot fire
        // twice in a row.
        if (SystemUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_ok:
                // The dialog is dismissed before the listener runs, so anything the listener opens
                // starts with this dialog already closing.
                dismiss();
                if (retrySendListener != null) {
                    retrySendListener.onConfirmClick();
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                if (retrySendListener != null) {
                    retrySendListener.onCancelClick();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(this.context, R.layout.layout_send_fail_dialog, null);
        setContentView(contentView);
        cancelButton = contentView.findViewById(R.id.btn_cancel);
        confirmButton = contentView.findViewById(R.id.btn_ok);
        failNumText = contentView.findViewById(R.id.tv_fail_num);
        doneNumText = contentView.findViewById(R.id.tv_done_num);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Together with onKeyDown, these keep the dialog on screen until a button is pressed.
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


    public interface OnRetrySendClickListener {


        void onCancelClick();

        void onConfirmClick();
    }

}
