/*
 * Holds typed references to the nineteen views with ids that R.layout.activity_photo_album must
 * contain, plus its root. Either inflate overload inflates the layout and passes the root to bind.
 * bind looks up each id in a fixed order and calls the constructor only after every lookup has
 * succeeded. The constructor stores the views in final fields. If a view is missing, bind stops
 * with a NullPointerException naming the first absent id, so no instance with an unresolved view
 * is ever returned.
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

import com.github.mmin18.widget.RealtimeBlurView;
import com.obralia.biuapp.R;

/**
 * Each field is final and assigned once in the constructor, so an instance keeps the same views
 * for as long as the caller holds it.
 */
public final class ActivityPhotoAlbumBinding implements ViewBinding {
  /**
   * The layout's root, cast from the view given to bind; getRoot returns this field unchanged.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Bound from R.id.iv_frames_ic. Several field names differ from their ids, such as topBar from
   * R.id.ll_top and frameList from R.id.rv_frame, so search by id when changing the layout.
   */
  @NonNull
  public final ImageView framesIcon;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout folderAlbum;

  @NonNull
  public final LinearLayout frames;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final RelativeLayout sendPhoto;

  @NonNull
  public final RelativeLayout showSelectFrames;

  @NonNull
  public final RecyclerView frameList;

  @NonNull
  public final RecyclerView pictureList;

  @NonNull
  public final ImageView top;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView folderSelect;

  @NonNull
  public final TextView frameSize;

  @NonNull
  public final TextView selectSendFrame;

  @NonNull
  public final TextView sendPhotos;

  @NonNull
  public final View viewBack;

  /**
   * Declared as RealtimeBlurView, so the view under R.id.view_top_pop_back must be that class or a
   * subclass, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final RealtimeBlurView topPopBack;

  public ActivityPhotoAlbumBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView framesIcon, @NonNull View line, @NonNull LinearLayout bottomBar,
      @NonNull LinearLayout folderAlbum, @NonNull LinearLayout frames,
      @NonNull LinearLayout topBar, @NonNull RelativeLayout sendPhoto,
      @NonNull RelativeLayout showSelectFrames, @NonNull RecyclerView frameList,
      @NonNull RecyclerView pictureList, @NonNull ImageView top, @NonNull TextView date,
      @NonNull TextView folderSelect, @NonNull TextView frameSize,
      @NonNull TextView selectSendFrame, @NonNull TextView sendPhotos, @NonNull View viewBack,
      @NonNull RealtimeBlurView topPopBack) {
    this.rootView = rootView;
    this.back = back;
    this.framesIcon = framesIcon;
    this.line = line;
    this.bottomBar = bottomBar;
    this.folderAlbum = folderAlbum;
    this.frames = frames;
    this.topBar = topBar;
    this.sendPhoto = sendPhoto;
    this.showSelectFrames = showSelectFrames;
    this.frameList = frameList;
    this.pictureList = pictureList;
    this.top = top;
    this.date = date;
    this.folderSelect = folderSelect;
    this.frameSize = frameSize;
    this.selectSendFrame = selectSendFrame;
    this.sendPhotos = sendPhotos;
    this.viewBack = viewBack;
    this.topPopBack = topPopBack;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflated root gets no layout params from a parent and is attached
   * nowhere.
   */
  @NonNull
  public static ActivityPhotoAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so parent only supplies layout params, then adds the root by
   * hand. A true attachToParent with a null parent fails at addView with a NullPointerException.
   * Because the root is added before bind runs, it stays in parent even if bind then throws.
   */
  @NonNull
  public static ActivityPhotoAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_photo_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in a fixed order, and that order decides which id is reported when several
   * views are missing.
   */
  @NonNull
  public static ActivityPhotoAlbumBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the id whose lookup
      // returned null.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.iv_frames_ic;
      ImageView framesIcon = ViewBindings.findChildViewById(rootView, id);
      if (framesIcon == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.ll_folder_album;
      LinearLayout folderAlbum = ViewBindings.findChildViewById(rootView, id);
      if (folderAlbum == null) {
        break missingId;
      }

      id = R.id.ll_frames;
      LinearLayout frames = ViewBindings.findChildViewById(rootView, id);
      if (frames == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.rl_send_photo;
      RelativeLayout sendPhoto = ViewBindings.findChildViewById(rootView, id);
      if (sendPhoto == null) {
        break missingId;
      }

      id = R.id.rl_show_select_frames;
      RelativeLayout showSelectFrames = ViewBindings.findChildViewById(rootView, id);
      if (showSelectFrames == null) {
        break missingId;
      }

      id = R.id.rv_frame;
      RecyclerView frameList = ViewBindings.findChildViewById(rootView, id);
      if (frameList == null) {
        break missingId;
      }

      id = R.id.rv_picture;
      RecyclerView pictureList = ViewBindings.findChildViewById(rootView, id);
      if (pictureList == null) {
        break missingId;
      }

      id = R.id.top;
      ImageView top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.tv_folder_select;
      TextView folderSelect = ViewBindings.findChildViewById(rootView, id);
      if (folderSelect == null) {
        break missingId;
      }

      id = R.id.tv_frame_size;
      TextView frameSize = ViewBindings.findChildViewById(rootView, id);
      if (frameSize == null) {
        break missingId;
      }

      id = R.id.tv_select_send_frame;
      TextView selectSendFrame = ViewBindings.findChildViewById(rootView, id);
      if (selectSendFrame == null) {
        break missingId;
      }

      id = R.id.tv_send_photos;
      TextView sendPhotos = ViewBindings.findChildViewById(rootView, id);
      if (sendPhotos == null) {
        break missingId;
      }

      id = R.id.view_back;
      View viewBack = ViewBindings.findChildViewById(rootView, id);
      if (viewBack == null) {
        break missingId;
      }

      id = R.id.view_top_pop_back;
      RealtimeBlurView topPopBack = ViewBindings.findChildViewById(rootView, id);
      if (topPopBack == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed. The cast requires the root to be a
      // RelativeLayout; otherwise a ClassCastException is thrown instead of the missing-view
      // error.
      return new ActivityPhotoAlbumBinding((RelativeLayout) rootView, back, framesIcon, line,
          bottomBar, folderAlbum, frames, topBar, sendPhoto, showSelectFrames, frameList,
          pictureList, top, date, folderSelect, frameSize, selectSendFrame, sendPhotos, viewBack,
          topPopBack);
    }
    // Example: if R.id.ll_bottom is absent, id still holds that value, getResourceName returns a
    // name of the form package:id/ll_bottom, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
