/*
 * Holds typed references to the views of the activity_share_send layout: a RelativeLayout root
 * with twelve required children, one of which is an included bar wrapped in its own
 * LayoutBarBinding. Callers start with either inflate overload, which inflates the layout and
 * hands the new root to bind, or call bind directly on a root that already exists. bind looks up
 * each id in a fixed order and then either builds the binding through the constructor or throws
 * for the first id it cannot find. All fields are final and are set once, by the constructor.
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

import com.obralia.biuapp.R;

// 分享发送界面的视图绑定类
public final class ActivityShareSendBinding implements ViewBinding {
  /**
   * Root of the layout; bind fills it by casting the view it receives to RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView framesIcon;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout framesLayout;

  @NonNull
  public final LinearLayout sendPhotoLayout;

  /**
   * A nested binding for the view found at ll_top_bar rather than a raw view, so the bar's own
   * children are reached through it.
   */
  @NonNull
  public final LayoutBarBinding topBar;

  @NonNull
  public final RelativeLayout barLayout;

  @NonNull
  public final RelativeLayout showSelectFramesLayout;

  @NonNull
  public final RecyclerView frameRecyclerView;

  @NonNull
  public final RecyclerView pictureRecyclerView;

  @NonNull
  public final TextView frameSizeText;

  @NonNull
  public final TextView selectSendFrameText;

  @NonNull
  public final TextView sendPhotosText;

  /**
   * Stores the views exactly as given and checks none of them; bind is the path that ensures each
   * one was actually found.
   */
  public ActivityShareSendBinding(@NonNull RelativeLayout rootView, @NonNull ImageView framesIcon,
      @NonNull LinearLayout bottomLayout, @NonNull LinearLayout framesLayout,
      @NonNull LinearLayout sendPhotoLayout, @NonNull LayoutBarBinding topBar,
      @NonNull RelativeLayout barLayout, @NonNull RelativeLayout showSelectFramesLayout,
      @NonNull RecyclerView frameRecyclerView, @NonNull RecyclerView pictureRecyclerView,
      @NonNull TextView frameSizeText, @NonNull TextView selectSendFrameText,
      @NonNull TextView sendPhotosText) {
    this.rootView = rootView;
    this.framesIcon = framesIcon;
    this.bottomLayout = bottomLayout;
    this.framesLayout = framesLayout;
    this.sendPhotoLayout = sendPhotoLayout;
    this.topBar = topBar;
    this.barLayout = barLayout;
    this.showSelectFramesLayout = showSelectFramesLayout;
    this.frameRecyclerView = frameRecyclerView;
    this.pictureRecyclerView = pictureRecyclerView;
    this.frameSizeText = frameSizeText;
    this.selectSendFrameText = selectSendFrameText;
    this.sendPhotosText = sendPhotosText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareSendBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent without adding the view, and attaching happens separately below. When attachToParent
    // is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_share_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The new root goes through the same lookups used for existing views, so a layout that lacks
    // any required id throws here.
    return bind(root);
  }

  @NonNull
  public static ActivityShareSendBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Each step stores its id in id before searching, so a break carries the id of the first view
    // that was null, and no view after it is looked up.
    missingId: {
      id = R.id.iv_frames_ic;
      ImageView framesIcon = ViewBindings.findChildViewById(rootView, id);
      if (framesIcon == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.ll_frames;
      LinearLayout framesLayout = ViewBindings.findChildViewById(rootView, id);
      if (framesLayout == null) {
        break missingId;
      }

      id = R.id.ll_send_photo;
      LinearLayout sendPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendPhotoLayout == null) {
        break missingId;
      }

      id = R.id.ll_top_bar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // The included bar is bound at once, so if it lacks one of its own children,
      // LayoutBarBinding throws before rl_bar and the later ids are checked.
      LayoutBarBinding binding_topBar = LayoutBarBinding.bind(topBar);

      id = R.id.rl_bar;
      RelativeLayout barLayout = ViewBindings.findChildViewById(rootView, id);
      if (barLayout == null) {
        break missingId;
      }

      id = R.id.rl_show_select_frames;
      RelativeLayout showSelectFramesLayout = ViewBindings.findChildViewById(rootView, id);
      if (showSelectFramesLayout == null) {
        break missingId;
      }

      id = R.id.rv_frame;
      RecyclerView frameRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (frameRecyclerView == null) {
        break missingId;
      }

      id = R.id.rv_picture;
      RecyclerView pictureRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pictureRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_frame_size;
      TextView frameSizeText = ViewBindings.findChildViewById(rootView, id);
      if (frameSizeText == null) {
        break missingId;
      }

      id = R.id.tv_select_send_frame;
      TextView selectSendFrameText = ViewBindings.findChildViewById(rootView, id);
      if (selectSendFrameText == null) {
        break missingId;
      }

      id = R.id.tv_send_photos;
      TextView sendPhotosText = ViewBindings.findChildViewById(rootView, id);
      if (sendPhotosText == null) {
        break missingId;
      }

      // Reached only when all twelve lookups return a view; the cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new ActivityShareSendBinding((RelativeLayout) rootView, framesIcon, bottomLayout,
          framesLayout, sendPhotoLayout, binding_topBar, barLayout, showSelectFramesLayout,
          frameRecyclerView, pictureRecyclerView, frameSizeText, selectSendFrameText,
          sendPhotosText);
    }
    // getResourceName turns the int id into its full resource name. For example, if rv_picture is
    // absent and every earlier lookup passed, id still holds R.id.rv_picture and the message ends
    // with id/rv_picture.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
