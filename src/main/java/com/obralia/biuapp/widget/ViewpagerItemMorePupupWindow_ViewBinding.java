/*
 * Routes clicks on the rename and delete views under source to the onViewClicked method of a
 * ViewpagerItemMorePupupWindow, with each click debounced. Neither view is stored in the popup;
 * this binding holds them so unbind can remove both listeners. unbind throws on a second call,
 * since target is already null by then.
 */
package com.obralia.biuapp.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralia.biuframe.R;

public class ViewpagerItemMorePupupWindow_ViewBinding implements Unbinder {
  public ViewpagerItemMorePupupWindow target;

  public View renameView;

  public View deleteView;

  @UiThread
  public ViewpagerItemMorePupupWindow_ViewBinding(final ViewpagerItemMorePupupWindow target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_rename, "method 'onViewClicked'");
    renameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onViewClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // There are no popup fields to clear here; only the two listeners hold references to the
    // popup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    renameView.setOnClickListener(null);
    renameView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
