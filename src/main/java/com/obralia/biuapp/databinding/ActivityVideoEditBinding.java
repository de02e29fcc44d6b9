/*
 * Binds the activity_video_edit layout: a RelativeLayout root holding a RecyclerView, a
 * LinearLayout, a FrameLayout, an ImageView, a VideoView, two TextViews and an included title bar
 * wrapped in LayoutVideoEditTitleBarBinding. Both inflate overloads inflate the layout and pass
 * its root to bind. bind resolves eight ids in a fixed order, then either calls the constructor
 * with all of them or throws, naming the first id it did not find. The fields are final, so a
 * binding never changes the views it refers to.
 */
package com.obralia.biuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obralia.biuapp.R;

// 视频编辑界面的视图绑定类
public final class ActivityVideoEditBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout seekBarLayout;

  @NonNull
  public final FrameLayout bottomLayout;

  @NonNull
  public final ImageView positionIcon;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final TextView shootMaxText;

  @NonNull
  public final TextView shootTipText;

  /**
   * A binding built by LayoutVideoEditTitleBarBinding.bind from the view at rl_title, not stored
   * as a plain view.
   */
  @NonNull
  public final LayoutVideoEditTitleBarBinding titleBar;

  public ActivityVideoEditBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout seekBarLayout,
      @NonNull FrameLayout bottomLayout, @NonNull ImageView positionIcon,
      @NonNull VideoView videoView, @NonNull TextView shootMaxText, @NonNull TextView shootTipText,
      @NonNull LayoutVideoEditTitleBarBinding titleBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.seekBarLayout = seekBarLayout;
    this.bottomLayout = bottomLayout;
    this.positionIcon = positionIcon;
    this.videoView = videoView;
    this.shootMaxText = shootMaxText;
    this.shootTipText = shootTipText;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and takes no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here, and attachment is left to the check below. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_video_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoEditBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // The included title bar is looked up last, so all seven direct views must be found before
    // anything is done with the title bar.
    missingId: {
      id = R.id.id_rv_id;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.id_seekBarLayout;
      LinearLayout seekBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (seekBarLayout == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      FrameLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.positionIcon;
      ImageView positionIcon = ViewBindings.findChildViewById(rootView, id);
      if (positionIcon == null) {
        break missingId;
      }

      id = R.id.uVideoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.video_shoot_max;
      TextView shootMaxText = ViewBindings.findChildViewById(rootView, id);
      if (shootMaxText == null) {
        break missingId;
      }

      id = R.id.video_shoot_tip;
      TextView shootTipText = ViewBindings.findChildViewById(rootView, id);
      if (shootTipText == null) {
        break missingId;
      }

      id = R.id.rl_title;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Whatever LayoutVideoEditTitleBarBinding.bind does with the title view runs only after
      // every other lookup in this method has passed.
      LayoutVideoEditTitleBarBinding binding_titleBar = LayoutVideoEditTitleBarBinding.bind(titleBar);

      // Reached only when all eight lookups succeed; a root that is not a RelativeLayout makes the
      // cast throw.
      return new ActivityVideoEditBinding((RelativeLayout) rootView, recyclerView, seekBarLayout,
          bottomLayout, positionIcon, videoView, shootMaxText, shootTipText, binding_titleBar);
    }
    // For example, if uVideoView is missing after the four earlier lookups pass, id holds
    // R.id.uVideoView and the message ends with id/uVideoView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
