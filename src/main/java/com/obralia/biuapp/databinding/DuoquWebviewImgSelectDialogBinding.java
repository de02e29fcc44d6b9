/*
 * Returns as its root whatever LinearLayout was last assigned to the public rootView field, and
 * offers no inflate or bind.
 */
package com.obralia.biuapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

// 网页图片选择对话框布局文件的视图绑定类
public final class DuoquWebviewImgSelectDialogBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
