/*
 * Shows a centered hint dialog with an animated GIF and saves, through DataAboutSharedPreferences,
 * whether the adjust prompt should appear again. The constructor inflates the layout, looks up the
 * views and wires both buttons before initWindow sizes the window, hooks up the checkbox and
 * starts the GIF load. Both buttons call the listener's onConfirm and then dismiss; they differ
 * only in which preference values they write.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obralia.biuapp.R;
import com.obralia.biuapp.utils.DataAboutSharedPreferences;
import com.obralia.biuapp.utils.SystemUtil;

/**
 * 编辑界面点击调整 提示框
 */
public class AdJustPromptPopupWindow extends AppCompatDialog implements View.OnClickListener {
  public Context context;
  public OnClickListener listener;
  public CheckBox checkBox;
  public ImageView gifView;
  public final View layoutView;


  public AdJustPromptPopupWindow(Context context, OnClickListener onClickListener) {
    super(context, R.style.CustomProgressDialog);
    this.context = context;
    this.listener = onClickListener;
    // Inflated with a null parent, so the root's XML size is not applied; the window size set in
    // initWindow decides it.
    layoutView = ((LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
        R.layout.layout_pop_adjust_photo, null);
    this.setContentView(layoutView);
    checkBox = layoutView.findViewById(R.id.cb_adjust_prompt);
    gifView = layoutView.findViewById(R.id.iv_adjust_gif);
    layoutView.findViewById(R.id.tv_no_thanks).setOnClickListener(this);
    layoutView.findViewById(R.id.tv_ok).setOnClickListener(this);
    // Must stay after checkBox and gifView are assigned, because initWindow attaches a listener to
    // one and loads the GIF into the other.
    initWindow();
  }

  private void initWindow() {
    Window window = getWindow();
    window.setGravity(Gravity.CENTER);
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lp = window.getAttributes();
    Point point = new Point();
    window.getWindowManager().getDefaultDisplay().getSize(point);
    // Ninety percent of the display width, truncated: a 1080 px wide display gives 972 px.
    lp.width = (int) (point.x * 0.9);
    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    window.setAttributes(lp);
    window.setWindowAnimations(R.style.anim_menu_pop);
    setCancelable(true);
    setCanceledOnTouchOutside(true);
    layoutView.setFocusableInTouchMode(true);
    layoutView.setFocusable(true);
    // Saved on every toggle, so the choice persists even when the dialog is closed by back or an
    // outside touch instead of a button.
    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        DataAboutSharedPreferences.getInstance(context).setAdjustPromptChecked(isChecked);
      }
    });

    RequestOptions requestOptions = new RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    Glide.with(context).load(R.drawable.gif_adjust).apply(requestOptions).into(gifView);
  }


  @Override
  public void onClick(View v) {
    // Returns without acting when SystemUtil.isFastClick() is true, so a tap flagged as too fast
    // neither calls the listener nor changes preferences.
    if (SystemUtil.isFastClick()) {
      return;
    }

    switch (v.getId()) {
      case R.id.tv_no_thanks:
        // Declining still calls onConfirm, so the caller continues either way. Only the stored
        // values differ: here checked is set to true and prompt to false, while OK sets prompt to
        // true.
        DataAboutSharedPreferences.getInstance(context).setAdjustPromptChecked(true);
        DataAboutSharedPreferences.getInstance(context).setAdjustPrompt(false);
        listener.onConfirm();
        dismiss();
        break;
      case R.id.tv_ok:
        listener.onConfirm();
        DataAboutSharedPreferences.getInstance(context).setAdjustPrompt(true);
        dismiss();
        break;
      default:
        break;
    }
  }

  @Override
  public void show() {
    super.show();
  }

  public interface OnClickListener {
    void onConfirm();
  }
}
