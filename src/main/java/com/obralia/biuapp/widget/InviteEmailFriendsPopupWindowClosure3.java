package com.obralia.biuapp.widget;

import android.view.View;

class InviteEmailFriendsPopupWindowClosure3 implements View.OnClickListener {
    public int position;
    public View chipView;
    public InviteEmailFriendsPopupWindow owner;

    @Override
    public void onClick(View v) {
        InviteEmailFriendsPopupWindow.getEmails(owner).remove(InviteEmailFriendsPopupWindow.getEmails(owner).get(position));
        owner.flowLayout.removeView(chipView);
    }
}
