/*
 * A centered dialog that shows one invited user's email and invitation status, with buttons to
 * invite again or cancel the invitation. bindUser stores the user and fills the two text views;
 * onClick later hands that same stored user to the listener and closes the dialog. bindUser
 * therefore needs to run before a button is tapped, or the listener receives null.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.obralia.biuapp.R;
import com.obralia.biuapp.model.FrameUser;
import com.obralia.biuapp.utils.SystemUtil;

public class InvitePopWindow extends AppCompatDialog implements View.OnClickListener {
    public Context context;

    public interface OnClickListener {
        void onAgain(FrameUser user);

        void onCancel(FrameUser user);
    }

    public OnClickListener listener;

    public View contentView;
    public TextView emailText;
    public TextView statusText;
    public FrameUser user;

    public InvitePopWindow(Context context, OnClickListener listener) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_invite_pop, null);
        setContentView(contentView);
        emailText = contentView.findViewById(R.id.tv_friend_email);
        statusText = contentView.findViewById(R.id.tv_invite_status);
        contentView.findViewById(R.id.tv_invite_pop_again).setOnClickListener(this);
        contentView.findViewById(R.id.tv_invite_pop_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.iv_cancel).setOnClickListener(this);
        initWindow();
    }

    private void initWindow() {
        Window window = getWindow();

        // Centered with a fixed fraction of the screen width and content height.
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attr = window.getAttributes();
        Point size = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(size);
        int width = size.x;
        // For example, a 1080 px wide display gives 972 px.
        attr.width = (int) (width * 0.9);
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attr);
        window.setWindowAnimations(R.style.anim_menu_pop);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setFocusable(true);
    }

    public void bindUser(FrameUser user) {
        this.user = user;
        // user must be non-null, and so must its status, since a switch on a null String throws a
        // NullPointerException.
        emailText.setText(user.getEmail());
        String statusStr = "";
        // A status other than these five leaves the status text empty.
        switch (user.getStatus()) {
            case "INVITING":
                statusStr = context.getResources().getString(R.string.invite_status_inviting);
                break;
            case "APPROVING":
                statusStr = context.getResources().getString(R.string.invite_status_approving);
                break;
            case "APPROVED":
                statusStr = context.getResources().getString(R.string.invite_status_approved);
                break;
            case "DENIED":
                statusStr = context.getResources().getString(R.string.invite_status_denied);
                break;
            case "CANCELLED":
                statusStr = context.getResources().getString(R.string.invite_status_cancelled);
                break;
        }
        statusText.setText(statusStr + "");
    }

    @Override
    public void onClick(View v) {
        // Quick repeat taps, as flagged by SystemUtil.isFastClick, are ignored.
        if (SystemUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tv_invite_pop_again:
                // The listener is optional; the dialog dismisses whether or not one was given.
                if (listener != null) {
                    listener.onAgain(user);

                }
                dismiss();
                break;
            case R.id.tv_invite_pop_cancel:
                if (listener != null) {
                    listener.onCancel(user);
                }
                dismiss();
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
            // Any other clicked view just closes the dialog.
            default:
                dismiss();
                break;
        }
    }
}
