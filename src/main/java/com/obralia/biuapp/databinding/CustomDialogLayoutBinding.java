/*
 * Returns as its root whatever RelativeLayout was last assigned to the public rootView field, and
 * offers no inflate or bind.
 */
package com.obralia.biuapp.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

// 对话框布局文件的视图绑定类
public final class CustomDialogLayoutBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
