/*
 * Binds the itme_more_popupwindow_layout layout, a LinearLayout root holding two TextViews at
 * tv_delete and tv_rename. inflate creates the layout and passes its root to bind. bind finds both
 * views in that order and builds the binding, or throws, naming the first id it could not find.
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

// 更多操作弹出窗口布局文件的视图绑定类
public final class ItmeMorePopupwindowLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final TextView renameText;

  public ItmeMorePopupwindowLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deleteText, @NonNull TextView renameText) {
    this.rootView = rootView;
    this.deleteText = deleteText;
    this.renameText = renameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItmeMorePopupwindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. A true attachToParent with a null parent
    // fails at addView below.
    View root = inflater.inflate(R.layout.itme_more_popupwindow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItmeMorePopupwindowLayoutBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // If both views are missing, tv_delete is checked first, so it is the one named in the
    // exception.
    missingId: {
      id = R.id.tv_delete;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.tv_rename;
      TextView renameText = ViewBindings.findChildViewById(rootView, id);
      if (renameText == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root must be a LinearLayout, or the cast
      // throws.
      return new ItmeMorePopupwindowLayoutBinding((LinearLayout) rootView, deleteText, renameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
