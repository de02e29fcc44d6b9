/*
 * Binds the login screen layout to typed fields. `inflate` builds the view tree from
 * R.layout.activity_login, optionally attaches it to a parent, and hands it to `bind`. `bind`
 * finds each required child by id and builds one holder. Every field is final and set once in the
 * constructor, so callers read views directly instead of searching the tree. A layout missing any
 * required id makes `bind` throw instead of returning a partial binding.
 */
package com.obralia.biuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obralia.biuapp.R;
import com.obralia.biuapp.widget.EditTextRightClick;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The view `bind` was given, cast to RelativeLayout, and the value `getRoot` returns.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnLogin;

  /**
   * Not a separate child: `bind` sets this to the root view itself, so `checkPolicyLayout` and
   * `rootView` refer to the same object.
   */
  @NonNull
  public final RelativeLayout checkPolicyLayout;

  /**
   * The layout must declare the EditTextRightClick class for this id and for `et_user_name`, or
   * the assignment in `bind` fails with a ClassCastException.
   */
  @NonNull
  public final EditTextRightClick etPsw;

  @NonNull
  public final EditTextRightClick etUserName;

  @NonNull
  public final ImageView ivEyeShowPwd;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llCancelToast;

  @NonNull
  public final LinearLayout rlLogin;

  @NonNull
  public final TextView tvFindPsw;

  @NonNull
  public final TextView tvPwd;

  @NonNull
  public final Button tvRegister;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvVersion;

  public ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLogin,
      @NonNull RelativeLayout checkPolicyLayout, @NonNull EditTextRightClick etPsw,
      @NonNull EditTextRightClick etUserName, @NonNull ImageView ivEyeShowPwd,
      @NonNull ImageView ivLogo, @NonNull LinearLayout llCancelToast, @NonNull LinearLayout rlLogin,
      @NonNull TextView tvFindPsw, @NonNull TextView tvPwd, @NonNull Button tvRegister,
      @NonNull TextView tvUserName, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.checkPolicyLayout = checkPolicyLayout;
    this.etPsw = etPsw;
    this.etUserName = etUserName;
    this.ivEyeShowPwd = ivEyeShowPwd;
    this.ivLogo = ivLogo;
    this.llCancelToast = llCancelToast;
    this.rlLogin = rlLogin;
    this.tvFindPsw = tvFindPsw;
    this.tvPwd = tvPwd;
    this.tvRegister = tvRegister;
    this.tvUserName = tvUserName;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to resolve the root's layout attributes against,
   * and nothing is attached.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can build layout params for
    // the root without adding it. The add is done separately by `addView`, which means `parent`
    // must be non-null whenever `attachToParent` is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // On any null lookup, execution breaks out of this labelled block with `id` still holding the
    // id just tried. That skips the constructor call and falls through to the throw.
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      // Taken from the root instead of a lookup, so it can never be reported missing. The cast
      // throws a ClassCastException if the root is not a RelativeLayout.
      RelativeLayout checkPolicyLayout = (RelativeLayout) rootView;

      id = R.id.et_psw;
      EditTextRightClick etPsw = ViewBindings.findChildViewById(rootView, id);
      if (etPsw == null) {
        break missingId;
      }

      id = R.id.et_user_name;
      EditTextRightClick etUserName = ViewBindings.findChildViewById(rootView, id);
      if (etUserName == null) {
        break missingId;
      }

      id = R.id.iv_eye_show_pwd;
      ImageView ivEyeShowPwd = ViewBindings.findChildViewById(rootView, id);
      if (ivEyeShowPwd == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ll_cancel_toast;
      LinearLayout llCancelToast = ViewBindings.findChildViewById(rootView, id);
      if (llCancelToast == null) {
        break missingId;
      }

      id = R.id.rl_login;
      LinearLayout rlLogin = ViewBindings.findChildViewById(rootView, id);
      if (rlLogin == null) {
        break missingId;
      }

      id = R.id.tv_find_psw;
      TextView tvFindPsw = ViewBindings.findChildViewById(rootView, id);
      if (tvFindPsw == null) {
        break missingId;
      }

      id = R.id.tv_pwd;
      TextView tvPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvPwd == null) {
        break missingId;
      }

      id = R.id.tv_register;
      // A Button, although the id has a tv prefix; the declared class in the layout decides
      // whether this assignment succeeds.
      Button tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded.
      return new ActivityLoginBinding((RelativeLayout) rootView, btnLogin, checkPolicyLayout,
          etPsw, etUserName, ivEyeShowPwd, ivLogo, llCancelToast, rlLogin, tvFindPsw, tvPwd,
          tvRegister, tvUserName, tvVersion);
    }
    // Turns the failed id into its full resource name, in the form package:id/entry, so the
    // message names the view. If several are absent, only the first in lookup order appears: with
    // both `btn_login` and `tv_version` missing, `btn_login` is named.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers of `bind` and of both `inflate` methods never receive a binding
    // with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
