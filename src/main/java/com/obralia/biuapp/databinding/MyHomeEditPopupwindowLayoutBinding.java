/*
 * Holds typed references to every child view of the my_home_edit_popupwindow_layout resource,
 * whose root is a LinearLayout, so callers can reach each view without looking it up again.
 * inflate builds the view tree from that layout and hands its root to bind. bind finds each
 * required child by id and passes them all to the constructor, which stores them in final fields
 * set once. If any child is absent, bind throws a NullPointerException naming that id instead of
 * returning a partly filled binding. The views fall into four LinearLayout sections plus shared
 * title, OK and cancel texts.
 */
package com.obralia.biuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obralia.biuapp.R;
import com.obralia.biuapp.widget.EditTextRightClick;

public final class MyHomeEditPopupwindowLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Eight text inputs of the app's EditTextRightClick type, resolved from the et_ ids in the same
   * order as they are declared here.
   */
  @NonNull
  public final EditTextRightClick frameIdEditText;

  @NonNull
  public final EditTextRightClick frameNameEditText;

  @NonNull
  public final EditTextRightClick frameRenameEditText;

  @NonNull
  public final EditTextRightClick newPwdEditText;

  @NonNull
  public final EditTextRightClick newTwoPwdEditText;

  @NonNull
  public final EditTextRightClick oldPwdEditText;

  @NonNull
  public final EditTextRightClick userNameFirstEditText;

  @NonNull
  public final EditTextRightClick userNameLastEditText;

  /**
   * Three image views whose ids pair by name with the new, repeated new and old password inputs;
   * bind requires all three.
   */
  @NonNull
  public final ImageView eyeShowNewImage;

  @NonNull
  public final ImageView eyeShowNewTwoImage;

  @NonNull
  public final ImageView eyeShowOldImage;

  /**
   * Four container sections inside the root, looked up by the ll_ ids; bind fails unless every one
   * of them is present in the layout.
   */
  @NonNull
  public final LinearLayout addFrameLayout;

  @NonNull
  public final LinearLayout changePwdLayout;

  @NonNull
  public final LinearLayout renameLayout;

  @NonNull
  public final LinearLayout renameUserLayout;

  /**
   * Ids such as tv_cancel and tv_title are also looked up by other bindings, but findChildViewById
   * only searches under this root, so a view with the same id in another layout does not
   * interfere.
   */
  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView frameIdText;

  @NonNull
  public final TextView frameIdErrorPromptText;

  @NonNull
  public final TextView frameIdPromptText;

  @NonNull
  public final TextView frameNameText;

  @NonNull
  public final TextView frameRenameText;

  @NonNull
  public final TextView newPwdText;

  @NonNull
  public final TextView newTwoPwdText;

  @NonNull
  public final TextView okText;

  @NonNull
  public final TextView oldPwdText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView userFirstNameText;

  @NonNull
  public final TextView userLastNameText;

  public MyHomeEditPopupwindowLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextRightClick frameIdEditText, @NonNull EditTextRightClick frameNameEditText,
      @NonNull EditTextRightClick frameRenameEditText, @NonNull EditTextRightClick newPwdEditText,
      @NonNull EditTextRightClick newTwoPwdEditText, @NonNull EditTextRightClick oldPwdEditText,
      @NonNull EditTextRightClick userNameFirstEditText,
      @NonNull EditTextRightClick userNameLastEditText, @NonNull ImageView eyeShowNewImage,
      @NonNull ImageView eyeShowNewTwoImage, @NonNull ImageView eyeShowOldImage,
      @NonNull LinearLayout addFrameLayout, @NonNull LinearLayout changePwdLayout,
      @NonNull LinearLayout renameLayout, @NonNull LinearLayout renameUserLayout,
      @NonNull TextView cancelText, @NonNull TextView frameIdText,
      @NonNull TextView frameIdErrorPromptText, @NonNull TextView frameIdPromptText,
      @NonNull TextView frameNameText, @NonNull TextView frameRenameText,
      @NonNull TextView newPwdText, @NonNull TextView newTwoPwdText, @NonNull TextView okText,
      @NonNull TextView oldPwdText, @NonNull TextView titleText, @NonNull TextView userFirstNameText,
      @NonNull TextView userLastNameText) {
    this.rootView = rootView;
    this.frameIdEditText = frameIdEditText;
    this.frameNameEditText = frameNameEditText;
    this.frameRenameEditText = frameRenameEditText;
    this.newPwdEditText = newPwdEditText;
    this.newTwoPwdEditText = newTwoPwdEditText;
    this.oldPwdEditText = oldPwdEditText;
    this.userNameFirstEditText = userNameFirstEditText;
    this.userNameLastEditText = userNameLastEditText;
    this.eyeShowNewImage = eyeShowNewImage;
    this.eyeShowNewTwoImage = eyeShowNewTwoImage;
    this.eyeShowOldImage = eyeShowOldImage;
    this.addFrameLayout = addFrameLayout;
    this.changePwdLayout = changePwdLayout;
    this.renameLayout = renameLayout;
    this.renameUserLayout = renameUserLayout;
    this.cancelText = cancelText;
    this.frameIdText = frameIdText;
    this.frameIdErrorPromptText = frameIdErrorPromptText;
    this.frameIdPromptText = frameIdPromptText;
    this.frameNameText = frameNameText;
    this.frameRenameText = frameRenameText;
    this.newPwdText = newPwdText;
    this.newTwoPwdText = newTwoPwdText;
    this.okText = okText;
    this.oldPwdText = oldPwdText;
    this.titleText = titleText;
    this.userFirstNameText = userFirstNameText;
    this.userLastNameText = userLastNameText;
  }

  /**
   * Returns the root passed to the constructor, which is the view inflate created; when
   * attachToParent was false, this is the view a caller must add to a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params from the XML have no container to apply
   * to and the view stays detached; the caller attaches getRoot() itself.
   */
  @NonNull
  public static MyHomeEditPopupwindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyHomeEditPopupwindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent, and the parent can still supply layout params; attaching happens separately below.
    View root = inflater.inflate(R.layout.my_home_edit_popupwindow_layout, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all the required ids. Lookups run in field order, so the
   * first absent id in that order is the one reported.
   */
  @NonNull
  public static MyHomeEditPopupwindowLayoutBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // id is set before each search so that, after a break, it still holds the id of the view
      // that was not found.
      id = R.id.et_frame_id;
      EditTextRightClick frameIdEditText = ViewBindings.findChildViewById(rootView, id);
      if (frameIdEditText == null) {
        break missingId;
      }

      id = R.id.et_frame_name;
      EditTextRightClick frameNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (frameNameEditText == null) {
        break missingId;
      }

      id = R.id.et_frame_rename;
      EditTextRightClick frameRenameEditText = ViewBindings.findChildViewById(rootView, id);
      if (frameRenameEditText == null) {
        break missingId;
      }

      id = R.id.et_new_pwd;
      EditTextRightClick newPwdEditText = ViewBindings.findChildViewById(rootView, id);
      if (newPwdEditText == null) {
        break missingId;
      }

      id = R.id.et_new_two_pwd;
      EditTextRightClick newTwoPwdEditText = ViewBindings.findChildViewById(rootView, id);
      if (newTwoPwdEditText == null) {
        break missingId;
      }

      id = R.id.et_old_pwd;
      EditTextRightClick oldPwdEditText = ViewBindings.findChildViewById(rootView, id);
      if (oldPwdEditText == null) {
        break missingId;
      }

      id = R.id.et_user_name_firsh;
      EditTextRightClick userNameFirstEditText = ViewBindings.findChildViewById(rootView, id);
      if (userNameFirstEditText == null) {
        break missingId;
      }

      id = R.id.et_user_name_lase;
      EditTextRightClick userNameLastEditText = ViewBindings.findChildViewById(rootView, id);
      if (userNameLastEditText == null) {
        break missingId;
      }

      id = R.id.iv_eye_show_new;
      ImageView eyeShowNewImage = ViewBindings.findChildViewById(rootView, id);
      if (eyeShowNewImage == null) {
        break missingId;
      }

      id = R.id.iv_eye_show_new_two;
      ImageView eyeShowNewTwoImage = ViewBindings.findChildViewById(rootView, id);
      if (eyeShowNewTwoImage == null) {
        break missingId;
      }

      id = R.id.iv_eye_show_old;
      ImageView eyeShowOldImage = ViewBindings.findChildViewById(rootView, id);
      if (eyeShowOldImage == null) {
        break missingId;
      }

      id = R.id.ll_add_frame;
      LinearLayout addFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (addFrameLayout == null) {
        break missingId;
      }

      id = R.id.ll_change_pwd;
      LinearLayout changePwdLayout = ViewBindings.findChildViewById(rootView, id);
      if (changePwdLayout == null) {
        break missingId;
      }

      id = R.id.ll_rename;
      LinearLayout renameLayout = ViewBindings.findChildViewById(rootView, id);
      if (renameLayout == null) {
        break missingId;
      }

      id = R.id.ll_rename_user;
      LinearLayout renameUserLayout = ViewBindings.findChildViewById(rootView, id);
      if (renameUserLayout == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tv_frame_id;
      TextView frameIdText = ViewBindings.findChildViewById(rootView, id);
      if (frameIdText == null) {
        break missingId;
      }

      id = R.id.tv_frame_id_error_prompt;
      TextView frameIdErrorPromptText = ViewBindings.findChildViewById(rootView, id);
      if (frameIdErrorPromptText == null) {
        break missingId;
      }

      id = R.id.tv_frame_id_prompt;
      TextView frameIdPromptText = ViewBindings.findChildViewById(rootView, id);
      if (frameIdPromptText == null) {
        break missingId;
      }

      id = R.id.tv_frame_name;
      TextView frameNameText = ViewBindings.findChildViewById(rootView, id);
      if (frameNameText == null) {
        break missingId;
      }

      id = R.id.tv_frame_rename;
      TextView frameRenameText = ViewBindings.findChildViewById(rootView, id);
      if (frameRenameText == null) {
        break missingId;
      }

      id = R.id.tv_new_pwd;
      TextView newPwdText = ViewBindings.findChildViewById(rootView, id);
      if (newPwdText == null) {
        break missingId;
      }

      id = R.id.tv_new_two_pwd;
      TextView newTwoPwdText = ViewBindings.findChildViewById(rootView, id);
      if (newTwoPwdText == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView okText = ViewBindings.findChildViewById(rootView, id);
      if (okText == null) {
        break missingId;
      }

      id = R.id.tv_old_pwd;
      TextView oldPwdText = ViewBindings.findChildViewById(rootView, id);
      if (oldPwdText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_user_frist_name;
      TextView userFirstNameText = ViewBindings.findChildViewById(rootView, id);
      if (userFirstNameText == null) {
        break missingId;
      }

      id = R.id.tv_user_last_name;
      TextView userLastNameText = ViewBindings.findChildViewById(rootView, id);
      if (userLastNameText == null) {
        break missingId;
      }

      // Reached only when all twenty-eight children were found; the cast requires the root itself
      // to be a LinearLayout and throws ClassCastException otherwise.
      return new MyHomeEditPopupwindowLayoutBinding((LinearLayout) rootView, frameIdEditText,
          frameNameEditText, frameRenameEditText, newPwdEditText, newTwoPwdEditText, oldPwdEditText,
          userNameFirstEditText, userNameLastEditText, eyeShowNewImage, eyeShowNewTwoImage,
          eyeShowOldImage, addFrameLayout, changePwdLayout, renameLayout, renameUserLayout,
          cancelText, frameIdText, frameIdErrorPromptText, frameIdPromptText, frameNameText,
          frameRenameText, newPwdText, newTwoPwdText, okText, oldPwdText, titleText,
          userFirstNameText, userLastNameText);
    }
    // getResourceName turns the integer id into its full package:type/entry name, ending in
    // id/tv_ok when tv_ok was the absent view, so the message shows which view failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a returned binding never holds an empty field; NullPointerException is
    // unchecked, so callers are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
