/*
 * Binds a PhotoAlbumFolderListPopupWindow to its folder ListView and its RadiusCardView, both
 * found by id under source, and releases both on unbind. The constructor throws if either id is
 * missing or holds a view of another class. unbind throws if it is called again after the first
 * time.
 */
package com.obralia.biuapp.widget;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralia.biuframe.R;

public class PhotoAlbumFolderListPopupWindow_ViewBinding implements Unbinder {
  public PhotoAlbumFolderListPopupWindow target;

  @UiThread
  public PhotoAlbumFolderListPopupWindow_ViewBinding(PhotoAlbumFolderListPopupWindow target,
      View source) {
    this.target = target;

    target.mLvFolder = Utils.findRequiredViewAsType(source, R.id.lv_folder_list, "field 'mLvFolder'", ListView.class);
    // The cast requires the view at radius_cardview to be a RadiusCardView or a subclass of it.
    target.mRadiusCardView = Utils.findRequiredViewAsType(source, R.id.radius_cardview, "field 'mRadiusCardView'", RadiusCardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoAlbumFolderListPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvFolder = null;
    target.mRadiusCardView = null;
  }
}
