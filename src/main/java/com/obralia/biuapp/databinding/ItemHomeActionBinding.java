/*
 * Returns as its root whatever LinearLayout was last assigned to the public rootView field, with
 * no inflate or bind.
 */
package com.obralia.biuapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

// 主界面操作项的视图绑定类
public final class ItemHomeActionBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
