/*
 * A bottom-anchored, full-width dialog where the user types one or more comma-separated email
 * addresses and submits them to a callback. The constructor inflates the layout, looks up the
 * views and wires the click handlers, then initWindow sizes the window and attaches text and focus
 * listeners that recolor the input underline and enable the OK button. Tapping OK splits the input
 * on commas, checks each piece with AccountUtils.isEmailAddress and either shows a toast for the
 * first bad piece or passes the whole list to the listener. The emails list and flowLayout are
 * shared with the two nested chip-removal listeners, which reach them through the static
 * accessors.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import com.obralia.biuapp.R;
import com.obralia.biuapp.utils.AccountUtils;
import com.obralia.biuapp.utils.SystemUtil;
import com.obralia.biuapp.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InviteEmailFriendsPopupWindow extends AppCompatDialog implements View.OnClickListener {
    public static String TAG = MyHomePopupWindow.class.getSimpleName();
    public final View contentView;
    public UnderLineEditText emailInput;
    public FlowLayout flowLayout;
    public Context context;
    public TextView okButton;
    public TextView emailHint;
    /**
     * Replaced by the split result on every non-empty OK tap, before validation, so it can hold
     * pieces that failed the check; the chip listeners read and remove from it.
     */
    public List<String> emails = new ArrayList<>();


    /**
     * Called from onClick without a null check, so a non-null listener must be passed in.
     */
    public OnClickeLister listener;

    public InviteEmailFriendsPopupWindow(Context context, OnClickeLister listener) {
        super(context, R.style.DialogEditText);
        this.listener = listener;
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the window size is set separately in initWindow.
        contentView = inflater.inflate(R.layout.layout_invite_user_email, null);
        setContentView(contentView);
        emailInput = contentView.findViewById(R.id.et_friend_email);
        flowLayout = contentView.findViewById(R.id.flow_layout);
        okButton = contentView.findViewById(R.id.tv_ok);
        emailHint = contentView.findViewById(R.id.tv_friend_email);
        okButton.setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.iv_add_friend_email).setOnClickListener(this);
        contentView.findViewById(R.id.iv_delect_et).setOnClickListener(this);

        // Must run after the view lookups above, because initWindow attaches listeners to
        // emailInput and changes focus flags on contentView.
        initWindow();
    }

    private void initWindow() {
        Window window = getWindow();

        window.setGravity(Gravity.BOTTOM);
        // Zero decor padding together with MATCH_PARENT width lets the sheet reach both screen
        // edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attr = window.getAttributes();
        Point size = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(size);
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attr);
        window.setWindowAnimations(R.style.dialog_anim_menu);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setFocusable(true);

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text gives a gray underline; any text gives a black one and turns OK on
                // with the main button background. The hint is hidden in both cases.
                if (TextUtils.isEmpty(s)) {
                    emailInput.setUnderlineColor(getHostContext(InviteEmailFriendsPopupWindow.this).getColor(R.color.color_d7d7d7));
                    emailHint.setVisibility(View.GONE);
                } else {
                    emailInput.setUnderlineColor(getHostContext(InviteEmailFriendsPopupWindow.this).getColor(R.color.color_000000));
                    emailHint.setVisibility(View.GONE);
                    if (s.toString().length() > 0) {
                        okButton.setBackgroundResource(R.drawable.selector_btn_main);
                        okButton.setEnabled(true);
                    } else {
                        okButton.setBackgroundResource(R.drawable.corner_btn_done_disable_shape);
                        okButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The focus listener is set after this call, so a focus change caused here reaches no
        // listener yet.
        emailInput.requestFocus();
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Only acts while the field is empty; once there is text, the black underline from
                // the text watcher stays regardless of focus.
                if (hasFocus && TextUtils.isEmpty(emailInput.getText().toString())) {
                    emailInput.setUnderlineColor(getHostContext(InviteEmailFriendsPopupWindow.this).getColor(R.color.color_000000));
                } else if (TextUtils.isEmpty(emailInput.getText().toString())) {
                    emailInput.setUnderlineColor(getHostContext(InviteEmailFriendsPopupWindow.this).getColor(R.color.color_d7d7d7));
                }
            }
        });
    }

    public void clearInput() {
        emailInput.setText("");
    }

    @Override
    public void onClick(View v) {
        // Taps that SystemUtil.isFastClick flags as too quick are dropped before any branch runs.
        if (SystemUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tv_ok:
                String inputEmails = emailInput.getText().toString().trim();
                if (TextUtils.isEmpty(inputEmails)) {
                    return;
                } else {

                    emails = Arrays.asList(inputEmails.split(","));
                    for (String email : emails) {
                        // Stops at the first piece that fails, so the listener is not called for a
                        // partly valid list.
                        if (!AccountUtils.isEmailAddress(email)) {
                            Utils.showToast(context, context.getString(R.string.Incorrect_mailbox_please_check_your_emal), Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    // The dialog stays open after submitting; only the cancel button dismisses it
                    // here.
                    listener.onEmailsSubmit(emails);
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            // Both icons only clear the input text.
            case R.id.iv_add_friend_email:
                emailInput.setText("");
                break;
            case R.id.iv_delect_et:
                emailInput.setText("");
                break;
        }
    }


    @Override
    public void show() {
        super.show();
    }

    public interface OnClickeLister {
        void onEmailsSubmit(List<String> emails);
    }

    /**
     * Static accessors that the nested listener classes use to reach the owner's fields.
     */
    public static Context getHostContext(InviteEmailFriendsPopupWindow window) {
        return window.context;
    }

    public static List<String> getEmails(InviteEmailFriendsPopupWindow window) {
        return window.emails;
    }

    /**
     * The creator must set position, chipView and owner before a click. remove(get(position))
     * removes the first string equal to the one at position, so with duplicate addresses the
     * earliest copy goes, not necessarily the one at position.
     */
    static class RemoveChipAtPositionListener implements View.OnClickListener {
        public int position;
        public View chipView;
        public InviteEmailFriendsPopupWindow owner;

        @Override
        public void onClick(View v) {
            InviteEmailFriendsPopupWindow.getEmails(owner).remove(InviteEmailFriendsPopupWindow.getEmails(owner).get(position));
            owner.flowLayout.removeView(chipView);
        }
    }

    /**
     * Removes the first list entry equal to the current trimmed input text, if any, then removes
     * the chip view whether or not the text was found.
     */
    static class RemoveInputChipListener implements View.OnClickListener {
        public View chipView;
        public InviteEmailFriendsPopupWindow owner;

        @Override
        public void onClick(View v) {
            InviteEmailFriendsPopupWindow.getEmails(owner).remove(owner.emailInput.getText().toString().trim());
            owner.flowLayout.removeView(chipView);
        }
    }
}
