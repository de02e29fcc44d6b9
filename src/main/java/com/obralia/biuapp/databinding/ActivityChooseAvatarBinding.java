/*
 * Holds final references to the views of the activity_choose_avatar layout, built either from a
 * fresh inflation or from an existing tree through bind. Five IDs map to plain views, while
 * ll_top_bar is an included bar whose view is wrapped in its own LayoutBarBinding. Lookups run in
 * a fixed order and the first missing ID aborts with an exception naming it.
 */
package com.obralia.biuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obralia.biuapp.R;
import com.obralia.biuapp.widget.ImageTextView;

public final class ActivityChooseAvatarBinding implements ViewBinding {
@NonNull
public final LinearLayout rootView;

@NonNull
public final ImageView ivAvatar;

@NonNull
public final ImageView ivReset;

/**
 * Holds the nested binding for the included bar, not the bar's view itself.
 */
@NonNull
public final LayoutBarBinding topBar;

@NonNull
public final ImageTextView tvCamera;

@NonNull
public final ImageTextView tvPhotoAlbum;

@NonNull
public final TextView tvSave;

public ActivityChooseAvatarBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar,
        @NonNull ImageView ivReset, @NonNull LayoutBarBinding topBar,
        @NonNull ImageTextView tvCamera, @NonNull ImageTextView tvPhotoAlbum,
        @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivReset = ivReset;
    this.topBar = topBar;
    this.tvCamera = tvCamera;
    this.tvPhotoAlbum = tvPhotoAlbum;
    this.tvSave = tvSave;
}

@Override
@NonNull
public LinearLayout getRoot() {
    return rootView;
}

@NonNull
public static ActivityChooseAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static ActivityChooseAvatarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attachment is done separately so inflate
    // returns this layout's root, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_choose_avatar, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static ActivityChooseAvatarBinding bind(@NonNull View rootView) {
    // Kept outside the block so the throw below can name the ID whose lookup failed.
    int id;
    missingId: {
        id = R.id.iv_avatar;
        ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
        if (ivAvatar == null) {
            break missingId;
        }

        id = R.id.iv_reset;
        ImageView ivReset = ViewBindings.findChildViewById(rootView, id);
        if (ivReset == null) {
            break missingId;
        }

        // The include is found by ID as a plain View, then handed to LayoutBarBinding.bind, which
        // receives only that subtree.
        id = R.id.ll_top_bar;
        View llTopBar = ViewBindings.findChildViewById(rootView, id);
        if (llTopBar == null) {
            break missingId;
        }
        // Runs only after the null check, so LayoutBarBinding.bind never sees a missing bar from
        // this path.
        LayoutBarBinding topBar = LayoutBarBinding.bind(llTopBar);

        id = R.id.tv_camera;
        ImageTextView tvCamera = ViewBindings.findChildViewById(rootView, id);
        if (tvCamera == null) {
            break missingId;
        }

        id = R.id.tv_photo_album;
        ImageTextView tvPhotoAlbum = ViewBindings.findChildViewById(rootView, id);
        if (tvPhotoAlbum == null) {
            break missingId;
        }

        id = R.id.tv_save;
        TextView tvSave = ViewBindings.findChildViewById(rootView, id);
        if (tvSave == null) {
            break missingId;
        }

        // Casting requires the root to be a LinearLayout; another root class fails with a
        // ClassCastException.
        return new ActivityChooseAvatarBinding((LinearLayout) rootView, ivAvatar, ivReset, topBar,
                tvCamera, tvPhotoAlbum, tvSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
