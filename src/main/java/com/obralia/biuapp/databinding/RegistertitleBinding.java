/*
 * Binds a LinearLayout title row by finding five children under the given root: a back image, back
 * text, back container, next text and title text. bind passes them to the constructor, which
 * stores them in final fields. If any child is absent, bind throws a NullPointerException carrying
 * that id's resource name instead of returning.
 */
package com.obralia.biuapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obralia.biuapp.R;

public final class RegistertitleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final TextView backText;

  @NonNull
  public final LinearLayout backLayout;

  @NonNull
  public final TextView nextText;

  @NonNull
  public final TextView titleText;

  public RegistertitleBinding(@NonNull LinearLayout rootView, @NonNull ImageView backImage,
      @NonNull TextView backText, @NonNull LinearLayout backLayout, @NonNull TextView nextText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.backText = backText;
    this.backLayout = backLayout;
    this.nextText = nextText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistertitleBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // The ids mix styles (back_image, backText, back_to, next, title); lookups follow this
      // order, so the first absent one is reported.
      id = R.id.back_image;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.backText;
      TextView backText = ViewBindings.findChildViewById(rootView, id);
      if (backText == null) {
        break missingId;
      }

      id = R.id.back_to;
      // findChildViewById is generic, so the cast to LinearLayout happens at this assignment; a
      // view of another type with this id throws ClassCastException here.
      LinearLayout backLayout = ViewBindings.findChildViewById(rootView, id);
      if (backLayout == null) {
        break missingId;
      }

      id = R.id.next;
      TextView nextText = ViewBindings.findChildViewById(rootView, id);
      if (nextText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast to succeed.
      return new RegistertitleBinding((LinearLayout) rootView, backImage, backText, backLayout,
          nextText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
