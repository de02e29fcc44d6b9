/*
 * Binds a RetrySendDialog. The cancel and OK views become TextView fields of the dialog and
 * forward clicks to its onViewClicked, while the fail and done count views are filled as plain
 * fields. Since both buttons share one handler, the dialog must tell them apart by the clicked
 * view. unbind nulls the four dialog fields, then removes both listeners through the views kept in
 * cancelView and okView, and throws if run twice.
 */
package com.obralia.biuapp.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralia.biuframe.R;

public class RetrySendDialog_ViewBinding implements Unbinder {
  public RetrySendDialog target;

  public View cancelView;

  public View okView;

  @UiThread
  public RetrySendDialog_ViewBinding(final RetrySendDialog target, View source) {
    this.target = target;

    View view;
    // The untyped lookup is cast afterwards, so the same reference serves the field, the kept view
    // and the listener.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onViewClicked'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvFailNum = Utils.findRequiredViewAsType(source, R.id.tv_fail_num, "field 'tvFailNum'", TextView.class);
    target.tvDoneNum = Utils.findRequiredViewAsType(source, R.id.tv_done_num, "field 'tvDoneNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RetrySendDialog target = this.target;
    // target is cleared before anything else, so a repeated call is caught here rather than
    // failing on the nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnCancel = null;
    target.mBtnOk = null;
    target.tvFailNum = null;
    target.tvDoneNum = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
