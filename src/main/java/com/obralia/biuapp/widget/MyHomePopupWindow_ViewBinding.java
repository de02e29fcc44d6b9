/*
 * Attaches click handling to a MyHomePopupWindow. Five views under source, looked up by id, all
 * forward their clicks to the popup's onViewClicked, and unbind later detaches them. No view is
 * stored in the popup itself; the binding keeps each clickable view only so unbind can clear its
 * listener. Each id must exist under source or the lookup throws.
 */
package com.obralia.biuapp.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralia.biuframe.R;

public class MyHomePopupWindow_ViewBinding implements Unbinder {
  public MyHomePopupWindow target;

  public View renameView;

  public View stickerAvatarView;

  public View pwdView;

  public View logOutView;

  public View cancelView;

  @UiThread
  public MyHomePopupWindow_ViewBinding(final MyHomePopupWindow target, View source) {
    this.target = target;

    View view;
    // Only the method is named in the error text, because no popup field receives this view.
    view = Utils.findRequiredView(source, R.id.tv_rename, "method 'onViewClicked'");
    renameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sticker_avater, "method 'onViewClicked'");
    stickerAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pwd, "method 'onViewClicked'");
    pwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_log_out, "method 'onViewClicked'");
    logOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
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
    // Clearing target first makes a second unbind throw. No popup fields need nulling here, since
    // none were set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    renameView.setOnClickListener(null);
    renameView = null;
    stickerAvatarView.setOnClickListener(null);
    stickerAvatarView = null;
    pwdView.setOnClickListener(null);
    pwdView = null;
    logOutView.setOnClickListener(null);
    logOutView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
