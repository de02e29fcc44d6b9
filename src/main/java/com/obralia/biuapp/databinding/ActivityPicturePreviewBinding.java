/*
 * Binds R.layout.activity_picture_preview to typed fields. inflate passes the inflated root to
 * bind, which resolves fourteen ids in order and calls the constructor only when every one is
 * found. R.id.picture_preview_top_bar is the root of an included layout. Its view is wrapped in a
 * PicturePreviewTitleBarBinding, and that nested binding is stored rather than the raw view. The
 * first missing id ends binding with a NullPointerException that carries its resource name.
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
import com.obralia.biuapp.widget.PreviewViewPager;

public final class ActivityPicturePreviewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout checkButton;

  @NonNull
  public final RelativeLayout originalButton;

  @NonNull
  public final TextView check;

  @NonNull
  public final TextView checkOriginal;

  @NonNull
  public final ImageView editVideoIcon;

  @NonNull
  public final ImageView leftBack;

  /**
   * Holds a nested binding built from the view under R.id.picture_preview_top_bar, so the title
   * bar's own views are reached through this object.
   */
  @NonNull
  public final PicturePreviewTitleBarBinding titleBar;

  /**
   * Declared as the app's PreviewViewPager, so the view under R.id.preview_pager must be that
   * class or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final PreviewViewPager previewPager;

  @NonNull
  public final RecyclerView gallery;

  @NonNull
  public final LinearLayout selectBar;

  @NonNull
  public final TextView editVideo;

  @NonNull
  public final TextView original;

  @NonNull
  public final TextView selected;

  @NonNull
  public final TextView sendPhotos;

  public ActivityPicturePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout checkButton, @NonNull RelativeLayout originalButton,
      @NonNull TextView check, @NonNull TextView checkOriginal, @NonNull ImageView editVideoIcon,
      @NonNull ImageView leftBack, @NonNull PicturePreviewTitleBarBinding titleBar,
      @NonNull PreviewViewPager previewPager, @NonNull RecyclerView gallery,
      @NonNull LinearLayout selectBar, @NonNull TextView editVideo, @NonNull TextView original,
      @NonNull TextView selected, @NonNull TextView sendPhotos) {
    this.rootView = rootView;
    this.checkButton = checkButton;
    this.originalButton = originalButton;
    this.check = check;
    this.checkOriginal = checkOriginal;
    this.editVideoIcon = editVideoIcon;
    this.leftBack = leftBack;
    this.titleBar = titleBar;
    this.previewPager = previewPager;
    this.gallery = gallery;
    this.selectBar = selectBar;
    this.editVideo = editVideo;
    this.original = original;
    this.selected = selected;
    this.sendPhotos = sendPhotos;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPicturePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that parent only supplies layout params, then adds the root
   * itself when asked. Passing true with a null parent throws at addView.
   */
  @NonNull
  public static ActivityPicturePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_picture_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches under rootView in a fixed order, and each lookup sets id first so a break reports the
   * view that failed.
   */
  @NonNull
  public static ActivityPicturePreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      id = R.id.btnCheck;
      LinearLayout checkButton = ViewBindings.findChildViewById(rootView, id);
      if (checkButton == null) {
        break missingId;
      }

      id = R.id.btnOriginal;
      RelativeLayout originalButton = ViewBindings.findChildViewById(rootView, id);
      if (originalButton == null) {
        break missingId;
      }

      id = R.id.check;
      TextView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.check_original;
      TextView checkOriginal = ViewBindings.findChildViewById(rootView, id);
      if (checkOriginal == null) {
        break missingId;
      }

      id = R.id.iv_edit_video;
      ImageView editVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (editVideoIcon == null) {
        break missingId;
      }

      id = R.id.pictureLeftBack_1;
      ImageView leftBack = ViewBindings.findChildViewById(rootView, id);
      if (leftBack == null) {
        break missingId;
      }

      id = R.id.picture_preview_top_bar;
      // Fetched as a plain View because it is passed straight to the nested bind below.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so an exception from the nested bind appears ahead of
      // any later missing id such as R.id.preview_pager. It is not caught here.
      PicturePreviewTitleBarBinding binding_titleBar = PicturePreviewTitleBarBinding.bind(titleBar);

      id = R.id.preview_pager;
      PreviewViewPager previewPager = ViewBindings.findChildViewById(rootView, id);
      if (previewPager == null) {
        break missingId;
      }

      id = R.id.rv_gallery;
      RecyclerView gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.select_bar_layout;
      LinearLayout selectBar = ViewBindings.findChildViewById(rootView, id);
      if (selectBar == null) {
        break missingId;
      }

      id = R.id.tv_edit_video;
      TextView editVideo = ViewBindings.findChildViewById(rootView, id);
      if (editVideo == null) {
        break missingId;
      }

      id = R.id.tv_original;
      TextView original = ViewBindings.findChildViewById(rootView, id);
      if (original == null) {
        break missingId;
      }

      id = R.id.tv_selected;
      TextView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.tv_send_photos;
      TextView sendPhotos = ViewBindings.findChildViewById(rootView, id);
      if (sendPhotos == null) {
        break missingId;
      }

      // Passes binding_titleBar, not the raw view, into the titleBar parameter. The cast requires
      // a RelativeLayout root.
      return new ActivityPicturePreviewBinding((RelativeLayout) rootView, checkButton,
          originalButton, check, checkOriginal, editVideoIcon, leftBack, binding_titleBar,
          previewPager, gallery, selectBar, editVideo, original, selected, sendPhotos);
    }
    // Example: if R.id.pictureLeftBack_1 is the first absent id, the message ends with a name of
    // the form package:id/pictureLeftBack_1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
