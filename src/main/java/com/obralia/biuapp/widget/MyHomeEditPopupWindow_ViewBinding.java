/*
 * Connects a MyHomeEditPopupWindow to its layout. The constructor looks up every required view
 * under source by id and stores each one in a field of the popup. Clicks on the cancel, OK and
 * three eye icons are routed to the popup's single onViewClicked handler. Those five clickable
 * views are also kept in this binding's own fields, because unbind needs them to detach the
 * listeners after it has cleared the popup's fields. Construction is marked for the UI thread, and
 * unbind works once; a second call throws.
 */
package com.obralia.biuapp.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralia.biuframe.R;

public class MyHomeEditPopupWindow_ViewBinding implements Unbinder {
  /**
   * Popup whose fields are filled in by the constructor. Setting it to null in unbind is how a
   * repeated unbind is detected.
   */
  public MyHomeEditPopupWindow target;

  /**
   * Raw view behind the cancel button, held here so unbind can remove its click listener. The four
   * View fields below do the same for their own views.
   */
  public View cancelView;

  public View okView;

  public View eyeShowOldView;

  public View eyeShowNewView;

  public View eyeShowNewTwoView;

  /**
   * Each lookup goes through ButterKnife's Utils, which throws if the id is absent under source or
   * the view is not of the requested class. The quoted text names the field in that error. So the
   * layout given as source must contain all 27 ids used here.
   */
  @UiThread
  public MyHomeEditPopupWindow_ViewBinding(MyHomeEditPopupWindow target, View source) {
    this.target = target;

    // Reused for each clickable view, so one reference can be cast for the popup field, kept for
    // unbind and given a listener.
    View view;
    target.mTvTile = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTile'", TextView.class);
    target.mLlRename = Utils.findRequiredViewAsType(source, R.id.ll_rename, "field 'mLlRename'", LinearLayout.class);
    target.mEtFrameRename = Utils.findRequiredViewAsType(source, R.id.et_frame_rename, "field 'mEtFrameRename'", EditTextRightClick.class);
    target.mLlAddFrame = Utils.findRequiredViewAsType(source, R.id.ll_add_frame, "field 'mLlAddFrame'", LinearLayout.class);
    target.mEtFrameID = Utils.findRequiredViewAsType(source, R.id.et_frame_id, "field 'mEtFrameID'", EditTextRightClick.class);
    target.mTvFrameIdPrompt = Utils.findRequiredViewAsType(source, R.id.tv_frame_id_prompt, "field 'mTvFrameIdPrompt'", TextView.class);
    target.mEtFrameName = Utils.findRequiredViewAsType(source, R.id.et_frame_name, "field 'mEtFrameName'", EditTextRightClick.class);
    target.mLlRenameUser = Utils.findRequiredViewAsType(source, R.id.ll_rename_user, "field 'mLlRenameUser'", LinearLayout.class);
    target.mEtUserNameFirsh = Utils.findRequiredViewAsType(source, R.id.et_user_name_firsh, "field 'mEtUserNameFirsh'", EditTextRightClick.class);
    target.mEtUserNameLast = Utils.findRequiredViewAsType(source, R.id.et_user_name_lase, "field 'mEtUserNameLast'", EditTextRightClick.class);
    target.mLlChangePwd = Utils.findRequiredViewAsType(source, R.id.ll_change_pwd, "field 'mLlChangePwd'", LinearLayout.class);
    target.mEtOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'mEtOldPwd'", EditTextRightClick.class);
    target.mEtNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'mEtNewPwd'", EditTextRightClick.class);
    target.mEtNewTwoPwd = Utils.findRequiredViewAsType(source, R.id.et_new_two_pwd, "field 'mEtNewTwoPwd'", EditTextRightClick.class);
    // Clickable views are fetched untyped first and cast afterwards, so a single lookup serves
    // both the TextView field and the click listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    // A DebouncingOnClickListener drops a click that follows another before clicks are re-enabled
    // on the main thread, so a quick double tap reaches onViewClicked once. All five listeners
    // forward to that one method, which must tell the views apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onViewClicked'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvFrameId = Utils.findRequiredViewAsType(source, R.id.tv_frame_id, "field 'mTvFrameId'", TextView.class);
    target.mTvUserFristName = Utils.findRequiredViewAsType(source, R.id.tv_user_frist_name, "field 'mTvUserFristName'", TextView.class);
    target.mTvUserLastName = Utils.findRequiredViewAsType(source, R.id.tv_user_last_name, "field 'mTvUserLastName'", TextView.class);
    target.mTvOldPwd = Utils.findRequiredViewAsType(source, R.id.tv_old_pwd, "field 'mTvOldPwd'", TextView.class);
    target.mTvNewPwd = Utils.findRequiredViewAsType(source, R.id.tv_new_pwd, "field 'mTvNewPwd'", TextView.class);
    target.mTvNewTwoPwd = Utils.findRequiredViewAsType(source, R.id.tv_new_two_pwd, "field 'mTvNewTwoPwd'", TextView.class);
    target.mTvFrameRename = Utils.findRequiredViewAsType(source, R.id.tv_frame_rename, "field 'mTvFrameRename'", TextView.class);
    target.mTvFrameName = Utils.findRequiredViewAsType(source, R.id.tv_frame_name, "field 'mTvFrameName'", TextView.class);
    // The three eye icons follow the same pattern as cancel and OK: each is cast to ImageView,
    // kept for unbind and sends its clicks to onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_eye_show_old, "field 'mIvEyeShowOld' and method 'onViewClicked'");
    target.mIvEyeShowOld = Utils.castView(view, R.id.iv_eye_show_old, "field 'mIvEyeShowOld'", ImageView.class);
    eyeShowOldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_eye_show_new, "field 'mIvEyeShowNew' and method 'onViewClicked'");
    target.mIvEyeShowNew = Utils.castView(view, R.id.iv_eye_show_new, "field 'mIvEyeShowNew'", ImageView.class);
    eyeShowNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_eye_show_new_two, "field 'mIvEyeShowNewTwo' and method 'onViewClicked'");
    target.mIvEyeShowNewTwo = Utils.castView(view, R.id.iv_eye_show_new_two, "field 'mIvEyeShowNewTwo'", ImageView.class);
    eyeShowNewTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases view references so the popup no longer holds the layout. It is annotated CallSuper,
   * so a subclass overriding it must still call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyHomeEditPopupWindow target = this.target;
    // The target is read and cleared before any field is touched. A second call therefore finds
    // null and throws, instead of reaching the already nulled click views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, any popup code that reads one of these 27 fields gets null.
    target.mTvTile = null;
    target.mLlRename = null;
    target.mEtFrameRename = null;
    target.mLlAddFrame = null;
    target.mEtFrameID = null;
    target.mTvFrameIdPrompt = null;
    target.mEtFrameName = null;
    target.mLlRenameUser = null;
    target.mEtUserNameFirsh = null;
    target.mEtUserNameLast = null;
    target.mLlChangePwd = null;
    target.mEtOldPwd = null;
    target.mEtNewPwd = null;
    target.mEtNewTwoPwd = null;
    target.mTvCancel = null;
    target.mTvOk = null;
    target.mTvFrameId = null;
    target.mTvUserFristName = null;
    target.mTvUserLastName = null;
    target.mTvOldPwd = null;
    target.mTvNewPwd = null;
    target.mTvNewTwoPwd = null;
    target.mTvFrameRename = null;
    target.mTvFrameName = null;
    target.mIvEyeShowOld = null;
    target.mIvEyeShowNew = null;
    target.mIvEyeShowNewTwo = null;

    // Listeners are removed before the references are dropped, since each listener captures the
    // popup and the views may outlive this binding.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
    eyeShowOldView.setOnClickListener(null);
    eyeShowOldView = null;
    eyeShowNewView.setOnClickListener(null);
    eyeShowNewView = null;
    eyeShowNewTwoView.setOnClickListener(null);
    eyeShowNewTwoView = null;
  }
}
