/*
 * Wraps an existing LinearLayout by finding two TextViews under it, tv_add_frame and
 * tv_hey_user_name, and keeping them in final fields. There is no inflate method here, so the
 * caller must supply a view that already contains both children. bind throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.obralia.biuapp.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obralia.biuapp.R;

public final class NoFrameLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView addFrameText;

  @NonNull
  public final TextView heyUserNameText;

  public NoFrameLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView addFrameText,
      @NonNull TextView heyUserNameText) {
    this.rootView = rootView;
    this.addFrameText = addFrameText;
    this.heyUserNameText = heyUserNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoFrameLayoutBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.tv_add_frame;
      TextView addFrameText = ViewBindings.findChildViewById(rootView, id);
      if (addFrameText == null) {
        break missingId;
      }

      id = R.id.tv_hey_user_name;
      TextView heyUserNameText = ViewBindings.findChildViewById(rootView, id);
      if (heyUserNameText == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException even though
      // both children were found.
      return new NoFrameLayoutBinding((LinearLayout) rootView, addFrameText, heyUserNameText);
    }
    // Resolves the id left by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
