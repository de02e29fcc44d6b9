/*
 * Gives final references to the seven views bind locates in the activity_invite_action layout,
 * among them two RecyclerViews and an included top bar kept as its own LayoutBarBinding. The
 * inflate methods create the tree and delegate to bind, which can also wrap an existing tree.
 * Lookups run in a fixed order and stop at the first absent ID, which the thrown exception names.
 */
package com.obralia.biuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obralia.biuapp.R;

public final class ActivityInviteActionBinding implements ViewBinding {
@NonNull
public final LinearLayout rootView;

@NonNull
public final LinearLayout llMyEmail;

@NonNull
public final LinearLayout llMyLink;

/**
 * Holds the bar's nested binding, not the bar's view.
 */
@NonNull
public final LayoutBarBinding topBar;

@NonNull
public final RecyclerView rvFrame;

@NonNull
public final RecyclerView rvInviteList;

@NonNull
public final TextView tvInviteNum;

@NonNull
public final TextView tvSendInviteFrame;

/**
 * Stores arguments unchecked; only bind verifies each comes from the layout.
 */
public ActivityInviteActionBinding(@NonNull LinearLayout rootView,
@NonNull LinearLayout llMyEmail,
@NonNull LinearLayout llMyLink,
@NonNull LayoutBarBinding topBar,
@NonNull RecyclerView rvFrame,
@NonNull RecyclerView rvInviteList,
@NonNull TextView tvInviteNum,
@NonNull TextView tvSendInviteFrame) {
        this.rootView = rootView;
        this.llMyEmail = llMyEmail;
        this.llMyLink = llMyLink;
        this.topBar = topBar;
        this.rvFrame = rvFrame;
        this.rvInviteList = rvInviteList;
        this.tvInviteNum = tvInviteNum;
        this.tvSendInviteFrame = tvSendInviteFrame;
        }

@Override
@NonNull
public LinearLayout getRoot() {
        return rootView;
        }

        @NonNull
        public static ActivityInviteActionBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root gets no container layout params and is left unattached.
        return inflate(inflater, null, false);
        }

@NonNull
public static ActivityInviteActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached on purpose so the call returns this layout's root; the parent, if
        // any, only supplies layout params.
        View root = inflater.inflate(R.layout.activity_invite_action, parent, false);
        // True here requires a non-null parent, since addView is called on it.
        if (attachToParent) {
        parent.addView(root);
        }
        return bind(root);
        }

@NonNull
public static ActivityInviteActionBinding bind(@NonNull View rootView) {
        int id;
// The labeled block turns each null lookup into a jump to the throw, leaving id on the failing ID.
missingId: {
        id = R.id.ll_my_email;
        LinearLayout llMyEmail = ViewBindings.findChildViewById(rootView, id);
        if (llMyEmail == null) {
        break missingId;
        }

        id = R.id.ll_my_link;
        LinearLayout llMyLink = ViewBindings.findChildViewById(rootView, id);
        if (llMyLink == null) {
        break missingId;
        }

        id = R.id.ll_top_bar;
        View llTopBar = ViewBindings.findChildViewById(rootView, id);
        if (llTopBar == null) {
        break missingId;
        }
        // Reached only when the include was found, so LayoutBarBinding.bind always gets a non-null
        // view here.
        LayoutBarBinding topBar = LayoutBarBinding.bind(llTopBar);

        id = R.id.rv_frame;
        RecyclerView rvFrame = ViewBindings.findChildViewById(rootView, id);
        if (rvFrame == null) {
        break missingId;
        }

        id = R.id.rv_invite_list;
        RecyclerView rvInviteList = ViewBindings.findChildViewById(rootView, id);
        if (rvInviteList == null) {
        break missingId;
        }

        id = R.id.tv_invite_num;
        TextView tvInviteNum = ViewBindings.findChildViewById(rootView, id);
        if (tvInviteNum == null) {
        break missingId;
        }

        id = R.id.tv_send_invite_frame;
        TextView tvSendInviteFrame = ViewBindings.findChildViewById(rootView, id);
        if (tvSendInviteFrame == null) {
        break missingId;
        }

        // Casting requires a LinearLayout root.
        return new ActivityInviteActionBinding((LinearLayout) rootView, llMyEmail, llMyLink,
        topBar, rvFrame, rvInviteList, tvInviteNum, tvSendInviteFrame);
        }
        // If, say, ll_my_link is absent while ll_my_email is present, id is R.id.ll_my_link and
        // its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        }
