package com.obralia.biuapp.widget;

import android.view.View;

class InviteEmailFriendsPopupWindowClosure4 implements View.OnClickListener {
    public View chipView;
    public InviteEmailFriendsPopupWindow owner;

    @Override
    public void onClick(View v) {
        InviteEmailFriendsPopupWindow.getEmails(owner).remove(owner.emailInput.getText().toString().trim());
        owner.flowLayout.removeView(chipView);
    }
}
