/*
 * Binds R.layout.activity_register, whose root is a ScrollView rather than the RelativeLayout in
 * the other bindings. inflate passes the inflated root to bind, which resolves eighteen ids in
 * order. Along the way it wraps the included top bar in a LayoutBarBinding, and only then calls
 * the constructor. Any missing id ends binding with a NullPointerException naming the first absent
 * one, so callers get either every view or an exception.
 */
package com.obralia.biuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obralia.biuapp.R;
import com.obralia.biuapp.widget.EditTextRightClick;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Requires the layout root to be a ScrollView, because bind casts the root to that type.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Button checkedState;

  /**
   * The five input fields use the app's EditTextRightClick class. The views under
   * R.id.et_confirm_psw, et_first_name, et_last_name, et_psw and et_user_name must each be that
   * class, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final EditTextRightClick confirmPswInput;

  @NonNull
  public final EditTextRightClick firstNameInput;

  @NonNull
  public final EditTextRightClick lastNameInput;

  @NonNull
  public final EditTextRightClick pswInput;

  @NonNull
  public final EditTextRightClick userNameInput;

  /**
   * A CircleImageView from the hdodenhof library, bound from R.id.iv_avatar.
   */
  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final ImageView eyeShowPwd;

  @NonNull
  public final ImageView eyeShowPwdConfirm;

  /**
   * A nested binding built from the view under R.id.ll_top_bar, not the view itself.
   */
  @NonNull
  public final LayoutBarBinding topBar;

  @NonNull
  public final TextView alreadyRead;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView register;

  @NonNull
  public final TextView userConfirmPwd;

  @NonNull
  public final TextView userFirstName;

  @NonNull
  public final TextView userLastName;

  /**
   * Bound from R.id.tv_user_name. Like userPwdLabel from R.id.tv_user_pwd, the Label suffix
   * appears only in the field name.
   */
  @NonNull
  public final TextView userNameLabel;

  @NonNull
  public final TextView userPwdLabel;

  /**
   * Stores its arguments without checks, so a caller building an instance directly must supply
   * every view and the nested top bar binding.
   */
  public ActivityRegisterBinding(@NonNull ScrollView rootView, @NonNull Button checkedState,
      @NonNull EditTextRightClick confirmPswInput, @NonNull EditTextRightClick firstNameInput,
      @NonNull EditTextRightClick lastNameInput, @NonNull EditTextRightClick pswInput,
      @NonNull EditTextRightClick userNameInput, @NonNull CircleImageView avatar,
      @NonNull ImageView eyeShowPwd, @NonNull ImageView eyeShowPwdConfirm,
      @NonNull LayoutBarBinding topBar, @NonNull TextView alreadyRead, @NonNull TextView cancel,
      @NonNull TextView register, @NonNull TextView userConfirmPwd,
      @NonNull TextView userFirstName, @NonNull TextView userLastName,
      @NonNull TextView userNameLabel, @NonNull TextView userPwdLabel) {
    this.rootView = rootView;
    this.checkedState = checkedState;
    this.confirmPswInput = confirmPswInput;
    this.firstNameInput = firstNameInput;
    this.lastNameInput = lastNameInput;
    this.pswInput = pswInput;
    this.userNameInput = userNameInput;
    this.avatar = avatar;
    this.eyeShowPwd = eyeShowPwd;
    this.eyeShowPwdConfirm = eyeShowPwdConfirm;
    this.topBar = topBar;
    this.alreadyRead = alreadyRead;
    this.cancel = cancel;
    this.register = register;
    this.userConfirmPwd = userConfirmPwd;
    this.userFirstName = userFirstName;
    this.userLastName = userLastName;
    this.userNameLabel = userNameLabel;
    this.userPwdLabel = userPwdLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that parent only supplies layout params, then adds the root by
   * hand. attachToParent true with a null parent throws at addView, and the root stays added even
   * if bind later fails.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in a fixed order, assigning id before each lookup so a break leaves the failing
   * id in place.
   */
  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      id = R.id.checked_state;
      Button checkedState = ViewBindings.findChildViewById(rootView, id);
      if (checkedState == null) {
        break missingId;
      }

      id = R.id.et_confirm_psw;
      EditTextRightClick confirmPswInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmPswInput == null) {
        break missingId;
      }

      id = R.id.et_first_name;
      EditTextRightClick firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.et_last_name;
      EditTextRightClick lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = R.id.et_psw;
      EditTextRightClick pswInput = ViewBindings.findChildViewById(rootView, id);
      if (pswInput == null) {
        break missingId;
      }

      id = R.id.et_user_name;
      EditTextRightClick userNameInput = ViewBindings.findChildViewById(rootView, id);
      if (userNameInput == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.iv_eye_show_pwd;
      ImageView eyeShowPwd = ViewBindings.findChildViewById(rootView, id);
      if (eyeShowPwd == null) {
        break missingId;
      }

      id = R.id.iv_eye_show_pwd_confirm;
      ImageView eyeShowPwdConfirm = ViewBindings.findChildViewById(rootView, id);
      if (eyeShowPwdConfirm == null) {
        break missingId;
      }

      id = R.id.ll_top_bar;
      // Fetched as a plain View because it only feeds the nested bind that follows.
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // Runs before the lookups that follow it, so an exception from LayoutBarBinding.bind
      // surfaces ahead of any later missing id. It is not caught here.
      LayoutBarBinding binding_topBar = LayoutBarBinding.bind(topBar);

      id = R.id.tvAlreadyRead;
      TextView alreadyRead = ViewBindings.findChildViewById(rootView, id);
      if (alreadyRead == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.tv_user_confirm_pwd;
      TextView userConfirmPwd = ViewBindings.findChildViewById(rootView, id);
      if (userConfirmPwd == null) {
        break missingId;
      }

      id = R.id.tv_user_first_name;
      TextView userFirstName = ViewBindings.findChildViewById(rootView, id);
      if (userFirstName == null) {
        break missingId;
      }

      id = R.id.tv_user_last_name;
      TextView userLastName = ViewBindings.findChildViewById(rootView, id);
      if (userLastName == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView userNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (userNameLabel == null) {
        break missingId;
      }

      id = R.id.tv_user_pwd;
      TextView userPwdLabel = ViewBindings.findChildViewById(rootView, id);
      if (userPwdLabel == null) {
        break missingId;
      }

      // Reached only when all eighteen ids resolve.
      return new ActivityRegisterBinding((ScrollView) rootView, checkedState, confirmPswInput,
          firstNameInput, lastNameInput, pswInput, userNameInput, avatar, eyeShowPwd,
          eyeShowPwdConfirm, binding_topBar, alreadyRead, cancel, register, userConfirmPwd,
          userFirstName, userLastName, userNameLabel, userPwdLabel);
    }
    // Example: if both R.id.tv_cancel and R.id.tv_register are absent, tv_cancel is checked first,
    // so only its name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
