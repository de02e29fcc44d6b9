/*
 * Connects the views of the layout_dialog_calender layout to typed fields. inflate builds the view
 * tree and hands its root to bind, which looks up four child ids under that root and passes them,
 * with the root, to the constructor. The fields are final, so a binding keeps the same views for
 * its whole life. If any id is absent, bind throws a NullPointerException naming the first missing
 * id, so a caller gets either every field filled or no object.
 */
package com.obralia.biuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obralia.biuapp.R;

public final class LayoutDialogCalenderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final LinearLayout syncBackground;

    @NonNull
    public final TextView okText;

    @NonNull
    public final TextView syncNewText;

    public LayoutDialogCalenderBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
                                       @NonNull LinearLayout syncBackground, @NonNull TextView okText,
                                       @NonNull TextView syncNewText) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.syncBackground = syncBackground;
        this.okText = okText;
        this.syncNewText = syncNewText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDialogCalenderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root gets layout parameters that suit it, while false stops
        // the inflater from attaching it. Attaching then happens on the next lines only on
        // request, and in that case parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.layout_dialog_calender, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDialogCalenderBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId:
        {
            // The lookups run in this order, so the message names the earliest absent id. For
            // example, with both tv_ok and tv_sync_new missing, it reports tv_ok.
            id = R.id.iv_checked;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.ll_sync_background;
            LinearLayout syncBackground = ViewBindings.findChildViewById(rootView, id);
            if (syncBackground == null) {
                break missingId;
            }

            id = R.id.tv_ok;
            TextView okText = ViewBindings.findChildViewById(rootView, id);
            if (okText == null) {
                break missingId;
            }

            id = R.id.tv_sync_new;
            TextView syncNewText = ViewBindings.findChildViewById(rootView, id);
            if (syncNewText == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so this binding only works on a view tree whose
            // root element is of that type.
            return new LayoutDialogCalenderBinding((LinearLayout) rootView, checkBox, syncBackground,
                    okText, syncNewText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
