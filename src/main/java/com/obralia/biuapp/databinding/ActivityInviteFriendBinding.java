/*
 * Wraps the activity_invite_friend layout's six views with IDs in final fields: a circular avatar
 * image, an included top bar held as a LayoutBarBinding, and four text views. bind locates them in
 * order and throws on the first missing ID; inflate builds the tree and delegates to bind, and the
 * root must be a LinearLayout.
 */
package com.obralia.biuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obralia.biuapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityInviteFriendBinding implements ViewBinding {
@NonNull
public final LinearLayout rootView;

/**
 * Typed as the circle image view library's class, so a different class at iv_friend_head fails
 * bind's typed lookup.
 */
@NonNull
public final CircleImageView ivFriendHead;

@NonNull
public final LayoutBarBinding topBar;

@NonNull
public final TextView tvCountDayAdd;

@NonNull
public final TextView tvDelectFriend;

@NonNull
public final TextView tvFriendEmail;

@NonNull
public final TextView tvFriendName;

/**
 * Keeps arguments as given; bind is what guarantees they are present.
 */
public ActivityInviteFriendBinding(@NonNull LinearLayout rootView,
@NonNull CircleImageView ivFriendHead,
@NonNull LayoutBarBinding topBar,
@NonNull TextView tvCountDayAdd,
@NonNull TextView tvDelectFriend,
@NonNull TextView tvFriendEmail,
@NonNull TextView tvFriendName) {
        this.rootView = rootView;
        this.ivFriendHead = ivFriendHead;
        this.topBar = topBar;
        this.tvCountDayAdd = tvCountDayAdd;
        this.tvDelectFriend = tvDelectFriend;
        this.tvFriendEmail = tvFriendEmail;
        this.tvFriendName = tvFriendName;
        }

@Override
@NonNull
public LinearLayout getRoot() {
        return rootView;
        }

        @NonNull
        public static ActivityInviteFriendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
        }

@NonNull
public static ActivityInviteFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Unattached inflation returns this layout's root and only borrows layout params from the
        // parent; attaching follows when requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_invite_friend, parent, false);
        if (attachToParent) {
        parent.addView(root);
        }
        return bind(root);
        }

@NonNull
public static ActivityInviteFriendBinding bind(@NonNull View rootView) {
        int id;
// Any null lookup breaks to the throw below with id still holding the ID that failed.
missingId: {
        id = R.id.iv_friend_head;
        CircleImageView ivFriendHead = ViewBindings.findChildViewById(rootView, id);
        if (ivFriendHead == null) {
        break missingId;
        }

        id = R.id.ll_top_bar;
        View llTopBar = ViewBindings.findChildViewById(rootView, id);
        if (llTopBar == null) {
        break missingId;
        }
        // The include's view is wrapped in its own binding only after it has been found.
        LayoutBarBinding topBar = LayoutBarBinding.bind(llTopBar);

        id = R.id.tv_count_day_add;
        TextView tvCountDayAdd = ViewBindings.findChildViewById(rootView, id);
        if (tvCountDayAdd == null) {
        break missingId;
        }

        id = R.id.tv_delect_friend;
        TextView tvDelectFriend = ViewBindings.findChildViewById(rootView, id);
        if (tvDelectFriend == null) {
        break missingId;
        }

        id = R.id.tv_friend_email;
        TextView tvFriendEmail = ViewBindings.findChildViewById(rootView, id);
        if (tvFriendEmail == null) {
        break missingId;
        }

        id = R.id.tv_friend_name;
        TextView tvFriendName = ViewBindings.findChildViewById(rootView, id);
        if (tvFriendName == null) {
        break missingId;
        }

        // The cast makes a LinearLayout root a requirement.
        return new ActivityInviteFriendBinding((LinearLayout) rootView, ivFriendHead, topBar,
        tvCountDayAdd, tvDelectFriend, tvFriendEmail, tvFriendName);
        }
        // For a missing tv_friend_name the message carries its resource name, in the form
        // package:id/tv_friend_name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        }
