/*
 * Binds the account-deletion layout's views to typed fields in one pass, so callers read views
 * from fields instead of looking each one up. Callers either call inflate, which inflates the
 * layout and passes its root to bind, or call bind directly with a root they already inflated.
 * bind looks up each required child by id in a fixed order. It stops at the first child that is
 * absent and names that id in a NullPointerException; otherwise it hands all the views to the
 * constructor. The title bar is wrapped in a nested binding of its own.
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

public final class ActivityDelUserAccountBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it receives to LinearLayout, so the layout's
   * root must be one.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final EditTextRightClick etPassword;

  @NonNull
  public final ImageView ivPasswordEye;

  @NonNull
  public final LinearLayout layoutStepOne;

  @NonNull
  public final LinearLayout layoutStepThree;

  @NonNull
  public final LinearLayout layoutStepTwo;

  @NonNull
  public final TextView nextStepOne;

  @NonNull
  public final TextView nextStepTwo;

  /**
   * Nested binding built by LayoutBarBinding.bind over the view with id del_user_bar, giving typed
   * access to that bar's own children.
   */
  @NonNull
  public final LayoutBarBinding titleBar;

  @NonNull
  public final TextView tvEmail;

  public ActivityDelUserAccountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView confirmButton,
      @NonNull EditTextRightClick etPassword, @NonNull ImageView ivPasswordEye,
      @NonNull LinearLayout layoutStepOne, @NonNull LinearLayout layoutStepThree,
      @NonNull LinearLayout layoutStepTwo, @NonNull TextView nextStepOne,
      @NonNull TextView nextStepTwo, @NonNull LayoutBarBinding titleBar,
      @NonNull TextView tvEmail) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.etPassword = etPassword;
    this.ivPasswordEye = ivPasswordEye;
    this.layoutStepOne = layoutStepOne;
    this.layoutStepThree = layoutStepThree;
    this.layoutStepTwo = layoutStepTwo;
    this.nextStepOne = nextStepOne;
    this.nextStepTwo = nextStepTwo;
    this.titleBar = titleBar;
    this.tvEmail = tvEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDelUserAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDelUserAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and attaches by hand afterwards, so the value
    // passed to bind is the layout's own root and not the parent that LayoutInflater returns when
    // it attaches. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_del_user_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDelUserAccountBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break the failure message can name
    // the view that was not found.
    int id;
    // Labeled block: any lookup that returns null breaks out, skipping the constructor and falling
    // through to the exception below; the return inside runs only when every view was found.
    missingId: {
      id = R.id.tv_cancel;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.tv_del_user_account;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.et_psw;
      EditTextRightClick etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.iv_eye_show_pwd;
      ImageView ivPasswordEye = ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordEye == null) {
        break missingId;
      }

      id = R.id.ll_one_step;
      LinearLayout layoutStepOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutStepOne == null) {
        break missingId;
      }

      id = R.id.ll_three;
      LinearLayout layoutStepThree = ViewBindings.findChildViewById(rootView, id);
      if (layoutStepThree == null) {
        break missingId;
      }

      id = R.id.ll_two_step;
      LinearLayout layoutStepTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutStepTwo == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView nextStepOne = ViewBindings.findChildViewById(rootView, id);
      if (nextStepOne == null) {
        break missingId;
      }

      id = R.id.tv_verify_next;
      TextView nextStepTwo = ViewBindings.findChildViewById(rootView, id);
      if (nextStepTwo == null) {
        break missingId;
      }

      id = R.id.del_user_bar;
      // Looked up as a plain View because it is the root of an included layout; its children are
      // then bound by the nested binding.
      View delUserBar = ViewBindings.findChildViewById(rootView, id);
      if (delUserBar == null) {
        break missingId;
      }
      LayoutBarBinding titleBar = LayoutBarBinding.bind(delUserBar);

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      return new ActivityDelUserAccountBinding((LinearLayout) rootView, cancelButton,
          confirmButton, etPassword, ivPasswordEye, layoutStepOne, layoutStepThree, layoutStepTwo,
          nextStepOne, nextStepTwo, titleBar, tvEmail);
    }
    // Converts the numeric id of the first missing view into its resource name for the message; a
    // layout lacking tv_email, for example, gives a message ending in that entry's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
