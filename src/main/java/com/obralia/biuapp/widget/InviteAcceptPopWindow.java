/*
 * A centred dialog asking the user whether to accept a binding request from another user,
 * reporting the choice to a listener as accept or reject. The layout is inflated and the window
 * sized in the constructor, so showUser can fill in the text before the dialog is shown. The
 * FrameUser passed to showUser is kept and handed back in the callbacks, and every button ends by
 * dismissing the dialog.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.obralia.biuapp.R;
import com.obralia.biuapp.model.FrameUser;
import com.obralia.biuapp.utils.SystemUtil;

public class InviteAcceptPopWindow extends AppCompatDialog implements View.OnClickListener {
    public Context context;
    public View contentView;
    /**
     * This is the dialog's own OnClickListener interface declared below, not View.OnClickListener.
     */
    public OnClickListener listener;
    public TextView agreeText;
    /**
     * Set by showUser; if no user was shown, the callbacks receive null.
     */
    public FrameUser user;

    public InviteAcceptPopWindow(Context context, OnClickListener listener) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_invite_pop_response, null);
        setContentView(contentView);
        agreeText = contentView.findViewById(R.id.tv_friend_is_agree_text);
        contentView.findViewById(R.id.tv_invite_pop_receive).setOnClickListener(this);
        contentView.findViewById(R.id.tv_invite_pop_reject).setOnClickListener(this);
        contentView.findViewById(R.id.iv_cancel).setOnClickListener(this);
        configureWindow();
    }

    private void configureWindow() {
        Window window = this.getWindow();
        // Removing the decor view padding lets the content span the full window width set below.
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = window.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        d.getSize(point);
        // Window width is 90% of the display width, truncated, for example 972 on a 1080 px
        // display.
        lp.width = (int) (point.x * 0.9);// 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.anim_menu_pop);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setFocusable(true);
    }

    public void showUser(FrameUser user) {
        this.user = user;
        // user must be non-null here because its email fills the message.
        agreeText.setText(String.format(context.getString(R.string.ask_agress_bind), user.getEmail()));
    }

    @Override
    public void onClick(View v) {
        // Taps flagged by SystemUtil.isFastClick return without dismissing or calling the
        // listener.
        if (SystemUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // Any other view id just closes the dialog.
            default:
                this.dismiss();
                break;
            case R.id.tv_invite_pop_reject:
                // Reject reports the stored user to the listener and then closes the dialog.
                if (listener != null) {
                    listener.onReject(user);
                }
                this.dismiss();
            case R.id.iv_cancel:
                this.dismiss();
                break;
            case R.id.tv_invite_pop_receive:
                // Accept reports the stored user before the dialog is dismissed.
                if (listener != null) {
                    listener.onAccept(user);
                }
                this.dismiss();
                break;
        }
    }

    /**
     * Both callbacks receive the user last passed to showUser.
     */
    public interface OnClickListener {

        void onReject(FrameUser user);

        void onAccept(FrameUser user);
    }
}
