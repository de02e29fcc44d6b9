/*
 * Gives typed, final references to the 22 views of the activity_ad_just_picture_preview layout,
 * fetched once so callers skip repeated lookups. A caller either inflates the layout through an
 * inflate method, which hands the new tree to bind, or calls bind on a tree it already has. bind
 * looks up each ID in a fixed order and builds the binding only when all are found; the first
 * missing one aborts with an exception naming it.
 */
package com.obralia.biuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.obralia.biuapp.R;
import com.obralia.biuapp.widget.HoleBackgroundLayout;

/**
 * Every field is public and final, set once by the constructor, so a binding keeps pointing at the
 * same views for its whole life.
 */
public final class ActivityAdJustPicturePreviewBinding implements ViewBinding {
/**
 * The tree's top view; bind gets it by casting the view it was given, and getRoot returns it.
 */
@NonNull
public final RelativeLayout rootView;

@NonNull
public final ImageView cropImageCoverViewHole;

/**
 * Project widget type: bind's typed lookup fails with a ClassCastException if the view at
 * hole_background is of another class.
 */
@NonNull
public final HoleBackgroundLayout holeBackground;

@NonNull
public final GestureImageView ivAdjust;

@NonNull
public final ImageView ivAdjustPlay;

@NonNull
public final ImageView ivAdjustRotate;

@NonNull
public final ImageView ivDelSelect;

@NonNull
public final ImageView ivNoAdjust;

@NonNull
public final ImageView ivVideoImg;

@NonNull
public final LinearLayout llFrames;

@NonNull
public final RelativeLayout rlAdjust;

@NonNull
public final RelativeLayout rlAdjustImg;

@NonNull
public final RelativeLayout rlAdjustVideo;

@NonNull
public final RelativeLayout rlSelectImg;

@NonNull
public final RelativeLayout rlVideo;

@NonNull
public final RecyclerView rvFrame;

@NonNull
public final RecyclerView rvGallery;

@NonNull
public final TextView tvCancel;

@NonNull
public final TextView tvFarmeBack;

@NonNull
public final TextView tvSelectSendFrame;

@NonNull
public final TextView tvSend;

@NonNull
public final TextView tvSendPhotos;

/**
 * Typed only as View, so any class at view_back passes bind.
 */
@NonNull
public final View viewBack;

/**
 * Stores each argument as given, with no null or tree check; bind is the path that guarantees all
 * come non-null from one layout.
 */
public ActivityAdJustPicturePreviewBinding(@NonNull RelativeLayout rootView,
@NonNull ImageView cropImageCoverViewHole,
@NonNull HoleBackgroundLayout holeBackground,
@NonNull GestureImageView ivAdjust,
@NonNull ImageView ivAdjustPlay,
@NonNull ImageView ivAdjustRotate,
@NonNull ImageView ivDelSelect,
@NonNull ImageView ivNoAdjust,
@NonNull ImageView ivVideoImg,
@NonNull LinearLayout llFrames,
@NonNull RelativeLayout rlAdjust,
@NonNull RelativeLayout rlAdjustImg,
@NonNull RelativeLayout rlAdjustVideo,
@NonNull RelativeLayout rlSelectImg,
@NonNull RelativeLayout rlVideo,
@NonNull RecyclerView rvFrame,
@NonNull RecyclerView rvGallery,
@NonNull TextView tvCancel,
@NonNull TextView tvFarmeBack,
@NonNull TextView tvSelectSendFrame,
@NonNull TextView tvSend,
@NonNull TextView tvSendPhotos,
@NonNull View viewBack) {
        this.rootView = rootView;
        this.cropImageCoverViewHole = cropImageCoverViewHole;
        this.holeBackground = holeBackground;
        this.ivAdjust = ivAdjust;
        this.ivAdjustPlay = ivAdjustPlay;
        this.ivAdjustRotate = ivAdjustRotate;
        this.ivDelSelect = ivDelSelect;
        this.ivNoAdjust = ivNoAdjust;
        this.ivVideoImg = ivVideoImg;
        this.llFrames = llFrames;
        this.rlAdjust = rlAdjust;
        this.rlAdjustImg = rlAdjustImg;
        this.rlAdjustVideo = rlAdjustVideo;
        this.rlSelectImg = rlSelectImg;
        this.rlVideo = rlVideo;
        this.rvFrame = rvFrame;
        this.rvGallery = rvGallery;
        this.tvCancel = tvCancel;
        this.tvFarmeBack = tvFarmeBack;
        this.tvSelectSendFrame = tvSelectSendFrame;
        this.tvSend = tvSend;
        this.tvSendPhotos = tvSendPhotos;
        this.viewBack = viewBack;
        }

@Override
@NonNull
public RelativeLayout getRoot() {
        // Returns the same root on every call rather than re-inflating.
        return rootView;
        }

        @NonNull
        public static ActivityAdJustPicturePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root gets no layout params from a container and is not attached anywhere.
        return inflate(inflater, null, false);
        }

@NonNull
public static ActivityAdJustPicturePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even with a parent, so the parent only supplies layout params and
        // inflate returns the layout's own root; passing true would make inflate return the parent
        // instead of this layout's root.
        View root = inflater.inflate(R.layout.activity_ad_just_picture_preview, parent, false);
        // When attachToParent is true a parent must be supplied, since addView is called on it.
        if (attachToParent) {
        parent.addView(root);
        }
        // Both inflate paths end here, so a missing ID surfaces as bind's exception.
        return bind(root);
        }

/**
 * Looks up each ID below rootView in turn and returns a full binding, or throws on the first ID
 * that is absent.
 */
@NonNull
public static ActivityAdJustPicturePreviewBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the ID being checked when a lookup failed is still
        // readable after the break.
        int id;
// Each null result breaks out of this block to the throw after it; falling through to the return
// means all 22 views were found.
missingId: {
        // id is set before each lookup, so on a break it names the failing view; if iv_adjust were
        // missing, id would hold R.id.iv_adjust and the earlier checks would already have passed.
        id = R.id.crop_image_cover_view_hole;
        ImageView cropImageCoverViewHole = ViewBindings.findChildViewById(rootView, id);
        if (cropImageCoverViewHole == null) {
        break missingId;
        }

        id = R.id.hole_background;
        HoleBackgroundLayout holeBackground = ViewBindings.findChildViewById(rootView, id);
        if (holeBackground == null) {
        break missingId;
        }

        id = R.id.iv_adjust;
        GestureImageView ivAdjust = ViewBindings.findChildViewById(rootView, id);
        if (ivAdjust == null) {
        break missingId;
        }

        id = R.id.iv_adjust_play;
        ImageView ivAdjustPlay = ViewBindings.findChildViewById(rootView, id);
        if (ivAdjustPlay == null) {
        break missingId;
        }

        id = R.id.iv_adjust_rotate;
        ImageView ivAdjustRotate = ViewBindings.findChildViewById(rootView, id);
        if (ivAdjustRotate == null) {
        break missingId;
        }

        id = R.id.iv_del_select;
        ImageView ivDelSelect = ViewBindings.findChildViewById(rootView, id);
        if (ivDelSelect == null) {
        break missingId;
        }

        id = R.id.iv_no_adjust;
        ImageView ivNoAdjust = ViewBindings.findChildViewById(rootView, id);
        if (ivNoAdjust == null) {
        break missingId;
        }

        id = R.id.iv_video_img;
        ImageView ivVideoImg = ViewBindings.findChildViewById(rootView, id);
        if (ivVideoImg == null) {
        break missingId;
        }

        id = R.id.ll_frames;
        LinearLayout llFrames = ViewBindings.findChildViewById(rootView, id);
        if (llFrames == null) {
        break missingId;
        }

        id = R.id.rl_adjust;
        RelativeLayout rlAdjust = ViewBindings.findChildViewById(rootView, id);
        if (rlAdjust == null) {
        break missingId;
        }

        id = R.id.rl_adjust_img;
        RelativeLayout rlAdjustImg = ViewBindings.findChildViewById(rootView, id);
        if (rlAdjustImg == null) {
        break missingId;
        }

        id = R.id.rl_adjust_video;
        RelativeLayout rlAdjustVideo = ViewBindings.findChildViewById(rootView, id);
        if (rlAdjustVideo == null) {
        break missingId;
        }

        id = R.id.rl_select_img;
        RelativeLayout rlSelectImg = ViewBindings.findChildViewById(rootView, id);
        if (rlSelectImg == null) {
        break missingId;
        }

        id = R.id.rl_video;
        RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
        if (rlVideo == null) {
        break missingId;
        }

        id = R.id.rv_frame;
        RecyclerView rvFrame = ViewBindings.findChildViewById(rootView, id);
        if (rvFrame == null) {
        break missingId;
        }

        id = R.id.rv_gallery;
        RecyclerView rvGallery = ViewBindings.findChildViewById(rootView, id);
        if (rvGallery == null) {
        break missingId;
        }

        id = R.id.tv_cancel;
        TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
        if (tvCancel == null) {
        break missingId;
        }

        id = R.id.tv_farme_back;
        TextView tvFarmeBack = ViewBindings.findChildViewById(rootView, id);
        if (tvFarmeBack == null) {
        break missingId;
        }

        id = R.id.tv_select_send_frame;
        TextView tvSelectSendFrame = ViewBindings.findChildViewById(rootView, id);
        if (tvSelectSendFrame == null) {
        break missingId;
        }

        id = R.id.tv_send;
        TextView tvSend = ViewBindings.findChildViewById(rootView, id);
        if (tvSend == null) {
        break missingId;
        }

        id = R.id.tv_send_photos;
        TextView tvSendPhotos = ViewBindings.findChildViewById(rootView, id);
        if (tvSendPhotos == null) {
        break missingId;
        }

        // Being last, it is only reported when all 21 earlier IDs were found.
        id = R.id.view_back;
        View viewBack = ViewBindings.findChildViewById(rootView, id);
        if (viewBack == null) {
        break missingId;
        }

        // The cast requires the root to be a RelativeLayout; any other root class fails here with
        // a ClassCastException after all lookups succeed.
        return new ActivityAdJustPicturePreviewBinding((RelativeLayout) rootView, cropImageCoverViewHole,
        holeBackground, ivAdjust, ivAdjustPlay, ivAdjustRotate, ivDelSelect, ivNoAdjust,
        ivVideoImg, llFrames, rlAdjust, rlAdjustImg, rlAdjustVideo, rlSelectImg, rlVideo,
        rvFrame, rvGallery, tvCancel, tvFarmeBack, tvSelectSendFrame, tvSend, tvSendPhotos,
        viewBack);
        }
        // Turns the numeric ID into a readable resource name of the form package:id/entry, such as
        // one ending in id/tv_send.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null means callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        }
