/*
 * Binds the layout_photo_album_folder_list layout, whose root is a RadiusCardView holding a
 * ListView. inflate creates the tree and delegates to bind. bind looks up only lv_folder_list and
 * throws a NullPointerException naming that id when it is absent. The card view is not looked up
 * by id but taken from the root itself.
 */
package com.obralia.biuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obralia.biuapp.R;
import com.obralia.biuapp.widget.RadiusCardView;

public final class LayoutPhotoAlbumFolderListBinding implements ViewBinding {
    @NonNull
    public final RadiusCardView rootView;

    @NonNull
    public final ListView folderList;

    /**
     * Always the same object as rootView, because bind passes the one cast root for both.
     */
    @NonNull
    public final RadiusCardView cardView;

    public LayoutPhotoAlbumFolderListBinding(@NonNull RadiusCardView rootView,
                                             @NonNull ListView folderList,
                                             @NonNull RadiusCardView cardView) {
        this.rootView = rootView;
        this.folderList = folderList;
        this.cardView = cardView;
    }

    @Override
    @NonNull
    public RadiusCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPhotoAlbumFolderListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false defers attaching; parent still supplies layout parameters, and must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_photo_album_folder_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPhotoAlbumFolderListBinding bind(@NonNull View rootView) {
        ListView folderList = ViewBindings.findChildViewById(rootView, R.id.lv_folder_list);
        if (folderList == null) {
            String missingId =
                    rootView.getResources().getResourceName(R.id.lv_folder_list);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast fails with a ClassCastException unless the layout's root element is a
        // RadiusCardView.
        RadiusCardView cardView = (RadiusCardView) rootView;

        return new LayoutPhotoAlbumFolderListBinding((RadiusCardView) rootView, folderList,
                cardView);
    }
}
