/*
 * Binds the activity_web_show layout: a LinearLayout root with an included title bar, wrapped as a
 * RegistertitleBinding, and a WebView at webShow. The inflate overloads inflate the layout and
 * hand its root to bind. bind looks up the title bar first and the WebView second, and builds the
 * binding only when both are present.
 */
package com.obralia.biuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obralia.biuapp.R;

// 网页展示界面的视图绑定类
public final class ActivityWebShowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A nested binding for the view found at register_top_bar.
   */
  @NonNull
  public final RegistertitleBinding topBar;

  @NonNull
  public final WebView webView;

  public ActivityWebShowBinding(@NonNull LinearLayout rootView,
      @NonNull RegistertitleBinding topBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, because the root is added with addView after
    // inflation.
    View root = inflater.inflate(R.layout.activity_web_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebShowBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // If both views are missing, register_top_bar is checked first, so it is the id reported.
    missingId: {
      id = R.id.register_top_bar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // The title bar is bound before the WebView is looked up, so whatever
      // RegistertitleBinding.bind does runs even when webShow turns out to be missing.
      RegistertitleBinding binding_topBar = RegistertitleBinding.bind(topBar);

      id = R.id.webShow;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityWebShowBinding((LinearLayout) rootView, binding_topBar, webView);
    }
    // For example, if only webShow is absent, id holds R.id.webShow and the message ends with
    // id/webShow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
