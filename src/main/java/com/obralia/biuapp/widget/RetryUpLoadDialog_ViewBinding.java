/*
 * Binds a RetryUpLoadDialog to its fail and done count text views and to its cancel and OK
 * buttons. Clicks on either button are debounced and forwarded to the dialog's single
 * onViewClicked. The button views are also kept here in cancelView and okView. unbind clears the
 * four dialog fields and then the two listeners; the null check on target makes a second call
 * throw instead of dereferencing the already cleared views.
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

public class RetryUpLoadDialog_ViewBinding implements Unbinder {
  public RetryUpLoadDialog target;

  public View cancelView;

  public View okView;

  @UiThread
  public RetryUpLoadDialog_ViewBinding(final RetryUpLoadDialog target, View source) {
    this.target = target;

    View view;
    target.mTvFailNum = Utils.findRequiredViewAsType(source, R.id.tv_fail_num, "field 'mTvFailNum'", TextView.class);
    target.mTvDoneNum = Utils.findRequiredViewAsType(source, R.id.tv_done_num, "field 'mTvDoneNum'", TextView.class);
    // Both the field and the listener come from this one lookup. A missing id, or a view that is
    // not a TextView, throws here.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    RetryUpLoadDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFailNum = null;
    target.mTvDoneNum = null;
    target.mBtnCancel = null;
    target.mBtnOk = null;

    // Detaching the listener breaks the link from the view back to the dialog, since the listener
    // captures the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
