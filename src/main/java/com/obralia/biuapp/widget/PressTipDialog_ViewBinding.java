/*
 * Connects a PressTipDialog to its icon and two text views, and sends clicks on the view with id
 * tv_ok to the dialog's onViewClicked. The OK view is not stored in the dialog; this binding keeps
 * it in okView only so unbind can remove the listener after nulling the three dialog fields. A
 * second unbind throws.
 */
package com.obralia.biuapp.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralia.biuframe.R;

public class PressTipDialog_ViewBinding implements Unbinder {
  public PressTipDialog target;

  public View okView;

  @UiThread
  public PressTipDialog_ViewBinding(final PressTipDialog target, View source) {
    this.target = target;

    View view;
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvContent2 = Utils.findRequiredViewAsType(source, R.id.tv_content_2, "field 'tvContent2'", TextView.class);
    // Looked up without a type because only its click matters. The debouncing listener drops a
    // click that arrives before clicks are re-enabled on the main thread.
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
    okView = view;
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
    PressTipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvContent = null;
    target.tvContent2 = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
