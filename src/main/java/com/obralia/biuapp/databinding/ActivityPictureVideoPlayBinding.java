/*
 * Binds R.layout.activity_picture_video_play. inflate produces the root and hands it to bind,
 * which looks up three ids in order. bind builds the instance only if all three are present;
 * otherwise it throws a NullPointerException naming the first missing one.
 */
package com.obralia.biuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obralia.biuapp.R;

public final class ActivityPictureVideoPlayBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView play;

  /**
   * An ImageButton here, where the other bindings use ImageView for their back views, so the view
   * under R.id.pictureLeftBack must be an ImageButton or a subclass.
   */
  @NonNull
  public final ImageButton leftBack;

  @NonNull
  public final VideoView videoView;

  public ActivityPictureVideoPlayBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView play, @NonNull ImageButton leftBack, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.play = play;
    this.leftBack = leftBack;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added to parent by hand only when attachToParent is true, which then requires a
   * non-null parent.
   */
  @NonNull
  public static ActivityPictureVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_picture_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureVideoPlayBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      id = R.id.iv_play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.pictureLeftBack;
      ImageButton leftBack = ViewBindings.findChildViewById(rootView, id);
      if (leftBack == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast requires a RelativeLayout root.
      return new ActivityPictureVideoPlayBinding((RelativeLayout) rootView, play, leftBack,
          videoView);
    }
    // Example: if only R.id.video_view is missing, the first two lookups pass and id holds
    // R.id.video_view when the message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
