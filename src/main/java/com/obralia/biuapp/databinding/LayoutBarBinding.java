/*
 * Binds a bar layout whose LinearLayout root holds a back ImageView, a RelativeLayout at ll, a
 * ScrollTextview title and a plain View line. Only bind is offered, so the bar is never inflated
 * here. Instead, a parent binding finds the bar's root by its own id and passes it in, as
 * ActivityShareSendBinding does for ll_top_bar.
 */
package com.obralia.biuapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obralia.biuapp.R;
import com.obralia.biuapp.widget.ScrollTextview;

// 通用的条形布局文件的视图绑定类，一般作为其他布局的子布局
public final class LayoutBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final RelativeLayout container;

  /**
   * Typed as the app's ScrollTextview, so the view at tv_title_bar must be of that class, or the
   * assignment from the lookup throws ClassCastException.
   */
  @NonNull
  public final ScrollTextview titleText;

  /**
   * A plain View, so any view type at view_bar_line is accepted.
   */
  @NonNull
  public final View barLine;

  public LayoutBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIcon,
      @NonNull RelativeLayout container, @NonNull ScrollTextview titleText, @NonNull View barLine) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.container = container;
    this.titleText = titleText;
    this.barLine = barLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBarBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Lookups run in the order back, ll, tv_title_bar, view_bar_line, and the first null one is
    // reported. Because a parent binding calls this during its own bind, the exception also ends
    // the parent's bind.
    missingId: {
      id = R.id.back;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.ll;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.tv_title_bar;
      ScrollTextview titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_bar_line;
      View barLine = ViewBindings.findChildViewById(rootView, id);
      if (barLine == null) {
        break missingId;
      }

      // The view a parent passes in must be the bar's LinearLayout root, or this cast throws.
      return new LayoutBarBinding((LinearLayout) rootView, backIcon, container, titleText, barLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
