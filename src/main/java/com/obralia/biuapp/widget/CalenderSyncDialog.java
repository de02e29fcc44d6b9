/*
 * Bottom sheet that shows and toggles one boolean setting, which SPUtils stores under a key the
 * caller passes to showWithKey, and reports how the sheet closed. The first show runs onCreate,
 * which inflates the binding and calls setupWindow to wire the clicks and the dismiss listener.
 * sendOnDismiss is the state they share: the sync button clears it, OK and showWithKey set it, and
 * every dismissal hands it to onDismissed.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.cjt2325.cameralibrary.util.LogUtil;
import com.obralia.biuapp.R;
import com.obralia.biuapp.databinding.LayoutDialogCalenderBinding;
import com.obralia.biuapp.utils.SPUtils;

/**
 * 日历同步设置弹窗
 */
public class CalenderSyncDialog extends AppCompatDialog {
  public Context context;
  public OnClickListener listener;
  public LayoutDialogCalenderBinding binding;
  public String key;
  public boolean sendOnDismiss = true;

  public CalenderSyncDialog(Context context, OnClickListener onClickListener) {
    super(context, R.style.CustomProgressDialog);
    this.context = context;
    this.listener = onClickListener;
  }

  private void setupWindow() {
    Window window = getWindow();
    window.setGravity(Gravity.BOTTOM);
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lp = window.getAttributes();
    Point point = new Point();
    window.getWindowManager().getDefaultDisplay().getSize(point);
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    window.setAttributes(lp);
    window.setWindowAnimations(R.style.dialog_anim_menu);
    setCanceledOnTouchOutside(true);
    binding.getRoot().setFocusableInTouchMode(true);
    binding.getRoot().setFocusable(true);
    LogUtil.i("xxxxxxxxxxxxxaaaaaaaaaaaaaccccccc", SPUtils.isSettingEnabled(key) + "====");
    // On first creation key is already set, since showWithKey assigns it before super.show
    // triggers onCreate.
    binding.checkBox.setChecked(SPUtils.isSettingEnabled(key));

    binding.syncBackground.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        if (binding.checkBox.isChecked()) {
          binding.checkBox.setChecked(false);
        } else {
          binding.checkBox.setChecked(true);
        }
        // Saved right after each flip, so the stored value matches the checkbox even if the dialog
        // is later closed by an outside touch.
        SPUtils.saveSettingWithManual(key, binding.checkBox.isChecked(), true);
      }
    });

    binding.syncNewText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Does not dismiss. It only marks that a later dismissal, of any kind, reports false
        // unless OK is tapped first.
        sendOnDismiss = false;
        listener.onSyncClick();
      }
    });

    binding.okText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        sendOnDismiss = true;
        dismiss();
      }
    });

    setOnDismissListener(new OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        listener.onDismissed(sendOnDismiss);
      }
    });
  }

  public void showWithKey(String key) {

    // Reset so a sync tap from an earlier showing does not carry over.
    sendOnDismiss = true;
    this.key = key;
    super.show();
    // onCreate runs only once, so later showings, possibly with another key, refresh the checkbox
    // here.
    binding.checkBox.setChecked(SPUtils.isSettingEnabled(key));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = LayoutDialogCalenderBinding
        .inflate((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), null,
            false);
    setContentView(binding.getRoot());
    setupWindow();
  }


  public interface OnClickListener {
    void onSyncClick();

    /**
     * close is false when sync was tapped and OK was not tapped after it.
     */
    void onDismissed(boolean close);
  }
}
