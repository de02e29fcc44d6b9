/*
 * Binds the activity_forget_password layout's views to final fields: a user-name field of a
 * project EditText type, an included top bar wrapped as LayoutBarBinding, two LinearLayout
 * sections and five text views. inflate creates the tree and passes it to bind; bind can also be
 * called on a tree already inflated elsewhere. All nine lookups must succeed, in the listed order,
 * or bind throws an exception naming the first missing ID.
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
import com.obralia.biuapp.widget.EditTextRightClick;

public final class ActivityForgetPasswordBinding implements ViewBinding {
@NonNull
public final LinearLayout rootView;

@NonNull
public final EditTextRightClick etUserName;

/**
 * A nested binding for the included bar, not the bar's view.
 */
@NonNull
public final LayoutBarBinding topBar;

@NonNull
public final LinearLayout resetPasswordInput;

@NonNull
public final LinearLayout resetPasswordTip;

@NonNull
public final TextView tipBack;

@NonNull
public final TextView tipContent;

@NonNull
public final TextView tipTitle;

@NonNull
public final TextView tvCancel;

@NonNull
public final TextView tvOk;

/**
 * Assigns the arguments without checking them; bind is the route that guarantees each is present.
 */
public ActivityForgetPasswordBinding(@NonNull LinearLayout rootView,
        @NonNull EditTextRightClick etUserName, @NonNull LayoutBarBinding topBar,
        @NonNull LinearLayout resetPasswordInput, @NonNull LinearLayout resetPasswordTip,
        @NonNull TextView tipBack, @NonNull TextView tipContent, @NonNull TextView tipTitle,
        @NonNull TextView tvCancel, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.etUserName = etUserName;
    this.topBar = topBar;
    this.resetPasswordInput = resetPasswordInput;
    this.resetPasswordTip = resetPasswordTip;
    this.tipBack = tipBack;
    this.tipContent = tipContent;
    this.tipTitle = tipTitle;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
}

@Override
@NonNull
public LinearLayout getRoot() {
    return rootView;
}

@NonNull
public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root is created standalone with no container layout params.
    return inflate(inflater, null, false);
}

@NonNull
public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_forget_password, parent, false);
    // Attaching needs the parent given, since addView is called on it; inflate itself ran
    // unattached so it returned this layout's root.
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static ActivityForgetPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Every failed check breaks out of this labeled block to the throw, with id left on the
    // failing view's ID.
    missingId: {
        id = R.id.et_user_name;
        EditTextRightClick etUserName = ViewBindings.findChildViewById(rootView, id);
        if (etUserName == null) {
            break missingId;
        }

        // For the included bar only presence is checked here; the found view is then passed to
        // LayoutBarBinding.bind.
        id = R.id.ll_top_bar;
        View llTopBar = ViewBindings.findChildViewById(rootView, id);
        if (llTopBar == null) {
            break missingId;
        }
        LayoutBarBinding topBar = LayoutBarBinding.bind(llTopBar);

        id = R.id.reset_password_input;
        LinearLayout resetPasswordInput = ViewBindings.findChildViewById(rootView, id);
        if (resetPasswordInput == null) {
            break missingId;
        }

        id = R.id.reset_password_tip;
        LinearLayout resetPasswordTip = ViewBindings.findChildViewById(rootView, id);
        if (resetPasswordTip == null) {
            break missingId;
        }

        id = R.id.tip_back;
        TextView tipBack = ViewBindings.findChildViewById(rootView, id);
        if (tipBack == null) {
            break missingId;
        }

        id = R.id.tip_content;
        TextView tipContent = ViewBindings.findChildViewById(rootView, id);
        if (tipContent == null) {
            break missingId;
        }

        id = R.id.tip_title;
        TextView tipTitle = ViewBindings.findChildViewById(rootView, id);
        if (tipTitle == null) {
            break missingId;
        }

        id = R.id.tv_cancel;
        TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
        if (tvCancel == null) {
            break missingId;
        }

        id = R.id.tv_ok;
        TextView tvOk = ViewBindings.findChildViewById(rootView, id);
        if (tvOk == null) {
            break missingId;
        }

        // The root must be a LinearLayout, or this cast fails after all lookups pass.
        return new ActivityForgetPasswordBinding((LinearLayout) rootView, etUserName, topBar,
                resetPasswordInput, resetPasswordTip, tipBack, tipContent, tipTitle, tvCancel,
                tvOk);
    }
    // If tv_ok alone were absent, id would be R.id.tv_ok here and the message would carry its
    // resource name, of the form package:id/tv_ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
