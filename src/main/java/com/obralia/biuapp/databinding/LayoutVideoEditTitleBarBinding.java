/*
 * Connects the layout_video_edit_title_bar layout to an ImageView and a TextView under a
 * RelativeLayout root. Both inflate overloads end in bind, which looks up iv_back and tv_ok. bind
 * throws a NullPointerException naming the first one missing, and builds the binding only when
 * both exist.
 */
package com.obralia.biuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obralia.biuapp.R;

public final class LayoutVideoEditTitleBarBinding implements ViewBinding {
    /**
     * Unlike back and confirm, this field is not final. getRoot returns whatever view it holds at
     * the time of the call.
     */
    @NonNull
    public RelativeLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final TextView confirm;

    public LayoutVideoEditTitleBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
            @NonNull TextView confirm) {
        this.rootView = rootView;
        this.back = back;
        this.confirm = confirm;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching. The root then gets no layout parameters from
     * a parent, so the caller must attach it.
     */
    @NonNull
    public static LayoutVideoEditTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutVideoEditTitleBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_video_edit_title_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutVideoEditTitleBarBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that could not be found.
        int id;
        missingId: {
            id = R.id.iv_back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.tv_ok;
            TextView confirm = ViewBindings.findChildViewById(rootView, id);
            if (confirm == null) {
                break missingId;
            }

            // The cast requires the root element to be a RelativeLayout. tv_ok is stored as
            // confirm and iv_back as back.
            return new LayoutVideoEditTitleBarBinding((RelativeLayout) rootView, back, confirm);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
