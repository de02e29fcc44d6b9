/*
 * Fills the icon and title fields of a NotifyPopWindow from the views under source with ids
 * iv_icon and tv_title, and clears both again on unbind. There are no click listeners. A missing
 * id or wrong view class makes the constructor throw, and a second unbind throws as well.
 */
package com.obralia.biuapp.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralia.biuframe.R;

public class NotifyPopWindow_ViewBinding implements Unbinder {
  public NotifyPopWindow target;

  @UiThread
  public NotifyPopWindow_ViewBinding(NotifyPopWindow target, View source) {
    this.target = target;

    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyPopWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvTitle = null;
  }
}
