/*
 * Binds a RelativeLayout title bar by finding its back image and its edit and send TextViews under
 * the given root, then keeping them in final fields. It has no inflate method, so bind takes an
 * already inflated view. bind throws a NullPointerException naming the first id it cannot find.
 */
package com.obralia.biuapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obralia.biuapp.R;

public final class PicturePreviewTitleBarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView leftBackImage;

  @NonNull
  public final TextView editText;

  @NonNull
  public final TextView sendText;

  public PicturePreviewTitleBarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView leftBackImage, @NonNull TextView editText, @NonNull TextView sendText) {
    this.rootView = rootView;
    this.leftBackImage = leftBackImage;
    this.editText = editText;
    this.sendText = sendText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PicturePreviewTitleBarBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // The back image uses the camel-case id pictureLeftBack while the texts use tv_ ids; each id
      // must match the layout exactly or bind throws.
      id = R.id.pictureLeftBack;
      ImageView leftBackImage = ViewBindings.findChildViewById(rootView, id);
      if (leftBackImage == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView sendText = ViewBindings.findChildViewById(rootView, id);
      if (sendText == null) {
        break missingId;
      }

      // Reached only when all three children exist; the root must be a RelativeLayout or this cast
      // throws ClassCastException.
      return new PicturePreviewTitleBarBinding((RelativeLayout) rootView, leftBackImage, editText,
          sendText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
