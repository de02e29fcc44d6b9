/*
 * Connects the layout_press_tip layout to an icon, three text views and its LinearLayout root.
 * inflate produces the view tree and passes the root to bind. bind resolves each child id in a
 * fixed order and builds the binding only once all four are present. Otherwise it throws a
 * NullPointerException whose message carries the resource name of the first id not found.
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

public final class LayoutPressTipBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView contentText2;

    @NonNull
    public final TextView okText;

    public LayoutPressTipBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
                                 @NonNull TextView contentText, @NonNull TextView contentText2,
                                 @NonNull TextView okText) {
        this.rootView = rootView;
        this.icon = icon;
        this.contentText = contentText;
        this.contentText2 = contentText2;
        this.okText = okText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPressTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the root take suitable layout parameters without being
        // attached. The manual addView below runs only on request and then needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.layout_press_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPressTipBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId:
        {
            // Lookup order decides the reported id. If tv_content_2 and tv_ok are both missing,
            // the message names tv_content_2.
            id = R.id.iv_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView contentText = ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.tv_content_2;
            TextView contentText2 = ViewBindings.findChildViewById(rootView, id);
            if (contentText2 == null) {
                break missingId;
            }

            id = R.id.tv_ok;
            TextView okText = ViewBindings.findChildViewById(rootView, id);
            if (okText == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so the layout's root element must be that type.
            return new LayoutPressTipBinding((LinearLayout) rootView, icon, contentText,
                    contentText2, okText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
