/*
 * Connects the views of the layout_edit_video_dialog layout to typed fields: two buttons and two
 * text views under a LinearLayout root. inflate creates the tree and delegates to bind. bind looks
 * up each child id in turn and builds the binding only when all four are found. Otherwise it
 * throws a NullPointerException carrying the resource name of the first id it could not find.
 */
package com.obralia.biuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obralia.biuapp.R;

public final class LayoutEditVideoDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button okButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView contentText;

    public LayoutEditVideoDialogBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
                                        @NonNull Button okButton, @NonNull TextView titleText,
                                        @NonNull TextView contentText) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.okButton = okButton;
        this.titleText = titleText;
        this.contentText = contentText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEditVideoDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching the view, while passing parent still gives the
        // root matching layout parameters. When attachToParent is true, the view is added by hand
        // below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_edit_video_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEditVideoDialogBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId:
        {
            // This order decides which id is reported. If btn_ok and tv are both absent, the
            // message names btn_ok, since it is checked first.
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

            // The id tv is stored in titleText, and tv_content in contentText.
            id = R.id.tv;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView contentText = ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a LinearLayout.
            return new LayoutEditVideoDialogBinding((LinearLayout) rootView, cancelButton, okButton,
                    titleText, contentText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
