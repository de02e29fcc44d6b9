/*
 * Connects the layout_retry_send_dialog layout to typed fields under a RelativeLayout root: two
 * clickable text views, an icon, the LinearLayout ll and three text views. inflate builds the tree
 * and hands its root to bind. bind resolves seven child ids one after another and builds the
 * binding only when every one is found. If any is absent, it throws a NullPointerException naming
 * the first id that could not be resolved. All fields are final, so the views stay fixed once the
 * binding exists.
 */
package com.obralia.biuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obralia.biuapp.R;

public final class LayoutRetrySendDialogBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView okButton;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView doneNumText;

    @NonNull
    public final TextView failNumText;

    @NonNull
    public final TextView titleText;

    public LayoutRetrySendDialogBinding(@NonNull RelativeLayout rootView,
                                        @NonNull TextView cancelButton,
                                        @NonNull TextView okButton, @NonNull ImageView icon,
                                        @NonNull LinearLayout contentLayout,
                                        @NonNull TextView doneNumText,
                                        @NonNull TextView failNumText,
                                        @NonNull TextView titleText) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.okButton = okButton;
        this.icon = icon;
        this.contentLayout = contentLayout;
        this.doneNumText = doneNumText;
        this.failNumText = failNumText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRetrySendDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false stops the inflater from attaching, while parent still determines the root's layout
        // parameters. When attachToParent is true, the root is added by hand, which needs parent
        // to be non-null.
        View root = inflater.inflate(R.layout.layout_retry_send_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRetrySendDialogBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId:
        {
            // The ids are checked in this sequence, so the message reports the earliest gap. For
            // example, with iv_icon and tv_title both missing, it names iv_icon. btn_cancel and
            // btn_ok are looked up as TextView, so those views must be TextView instances or
            // subclasses of it.
            id = R.id.btn_cancel;
            TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.btn_ok;
            TextView okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // The id ll is kept in contentLayout.
            id = R.id.ll;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.tv_done_num;
            TextView doneNumText = ViewBindings.findChildViewById(rootView, id);
            if (doneNumText == null) {
                break missingId;
            }

            id = R.id.tv_fail_num;
            TextView failNumText = ViewBindings.findChildViewById(rootView, id);
            if (failNumText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // This cast requires the layout's root element to be a RelativeLayout, matching the
            // type getRoot returns.
            return new LayoutRetrySendDialogBinding((RelativeLayout) rootView, cancelButton, okButton,
                    icon, contentLayout, doneNumText, failNumText, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
