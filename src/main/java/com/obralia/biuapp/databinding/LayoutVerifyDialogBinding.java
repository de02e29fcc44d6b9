/*
 * Connects the layout_verify_dialog layout to two buttons and two text views under a
 * RelativeLayout root. inflate creates the tree and delegates to bind. bind resolves the four
 * child ids one after another and builds the binding only when all are present. Otherwise it
 * throws a NullPointerException naming the first absent id.
 */
package com.obralia.biuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obralia.biuapp.R;

public final class LayoutVerifyDialogBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button okButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView tipText;

    public LayoutVerifyDialogBinding(@NonNull RelativeLayout rootView,
                                     @NonNull Button cancelButton, @NonNull Button okButton,
                                     @NonNull TextView titleText, @NonNull TextView tipText) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.okButton = okButton;
        this.titleText = titleText;
        this.tipText = tipText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutVerifyDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false gives the root matching layout parameters without attaching
        // it. The optional addView below needs parent to be non-null.
        View root = inflater.inflate(R.layout.layout_verify_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutVerifyDialogBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId:
        {
            // Because of this order, a layout missing both btn_ok and tv_tip yields a message
            // naming btn_ok. The id tv ends up in titleText.
            id = R.id.btn_cancel;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.btn_ok;
            Button okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.tv;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tipText = ViewBindings.findChildViewById(rootView, id);
            if (tipText == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a RelativeLayout.
            return new LayoutVerifyDialogBinding((RelativeLayout) rootView, cancelButton, okButton,
                    titleText, tipText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
