/*
 * Binds the my_home_popupwindow_layout tree. inflate builds it and passes the root to bind, which
 * finds five TextViews by id under a LinearLayout root and stores them in final fields. If any of
 * them is absent, bind throws a NullPointerException naming it, so a binding it returns always has
 * every field set.
 */
package com.obralia.biuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obralia.biuapp.R;

public final class MyHomePopupwindowLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView logOutText;

  @NonNull
  public final TextView pwdText;

  @NonNull
  public final TextView renameText;

  @NonNull
  public final TextView stickerAvatarText;

  public MyHomePopupwindowLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelText, @NonNull TextView logOutText, @NonNull TextView pwdText,
      @NonNull TextView renameText, @NonNull TextView stickerAvatarText) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.logOutText = logOutText;
    this.pwdText = pwdText;
    this.renameText = renameText;
    this.stickerAvatarText = stickerAvatarText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This class has only this three-argument form; with a null parent, pass attachToParent as
   * false, because true calls addView on parent.
   */
  @NonNull
  public static MyHomePopupwindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_home_popupwindow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyHomePopupwindowLayoutBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run cancel, log out, pwd, rename, then sticker avatar; id is set before each one,
      // so a break leaves the first absent id for the message.
      id = R.id.tv_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tv_log_out;
      TextView logOutText = ViewBindings.findChildViewById(rootView, id);
      if (logOutText == null) {
        break missingId;
      }

      id = R.id.tv_pwd;
      TextView pwdText = ViewBindings.findChildViewById(rootView, id);
      if (pwdText == null) {
        break missingId;
      }

      id = R.id.tv_rename;
      TextView renameText = ViewBindings.findChildViewById(rootView, id);
      if (renameText == null) {
        break missingId;
      }

      id = R.id.tv_sticker_avater;
      TextView stickerAvatarText = ViewBindings.findChildViewById(rootView, id);
      if (stickerAvatarText == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a root of another type fails here with ClassCastException
      // even after all five children were found.
      return new MyHomePopupwindowLayoutBinding((LinearLayout) rootView, cancelText, logOutText,
          pwdText, renameText, stickerAvatarText);
    }
    // Converts the integer id to its resource name, for example one ending in id/tv_log_out, so
    // the error shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
