/*
 * Holds typed references into the main screen layout, including a nested binding for an included
 * `no_frame` block. `inflate` builds the tree from R.layout.activity_main and passes it to `bind`.
 * `bind` resolves each child id, wraps the included block with `NoFrameLayoutBinding.bind`, and
 * throws naming the first id it could not find.
 */
package com.obralia.biuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.obralia.biuapp.R;
import com.obralia.biuapp.widget.PointIndicatorView;
import com.obralia.biuapp.widget.ScrollTextview;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivAddFrame;

  @NonNull
  public final CircleImageView ivUserHead;

  @NonNull
  public final PointIndicatorView llOval;

  /**
   * Typed as a binding rather than a View, so callers reach the included block's children through
   * it.
   */
  @NonNull
  public final NoFrameLayoutBinding noFrame;

  /**
   * The same object as `rootView`: `bind` fills it from a cast of the root, not from a child
   * lookup.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ScrollTextview userName;

  @NonNull
  public final ViewPager2 viewpager2;

  public ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAddFrame,
      @NonNull CircleImageView ivUserHead, @NonNull PointIndicatorView llOval,
      @NonNull NoFrameLayoutBinding noFrame, @NonNull LinearLayout root,
      @NonNull ScrollTextview userName, @NonNull ViewPager2 viewpager2) {
    this.rootView = rootView;
    this.ivAddFrame = ivAddFrame;
    this.ivUserHead = ivUserHead;
    this.llOval = llOval;
    this.noFrame = noFrame;
    this.root = root;
    this.userName = userName;
    this.viewpager2 = viewpager2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; it must be non-null if `attachToParent` is
    // true, because `addView` is called on it.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Every failed lookup jumps past the return with `id` naming the view just tried.
    missingId: {
      id = R.id.iv_add_frame;
      ImageView ivAddFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivAddFrame == null) {
        break missingId;
      }

      id = R.id.iv_user_head;
      CircleImageView ivUserHead = ViewBindings.findChildViewById(rootView, id);
      if (ivUserHead == null) {
        break missingId;
      }

      id = R.id.ll_oval;
      PointIndicatorView llOval = ViewBindings.findChildViewById(rootView, id);
      if (llOval == null) {
        break missingId;
      }

      id = R.id.no_frame;
      // Kept as a plain View because only the nested binding is stored. The null check runs before
      // the nested `bind`, so an absent include is reported under `no_frame`.
      View noFrame = ViewBindings.findChildViewById(rootView, id);
      if (noFrame == null) {
        break missingId;
      }
      NoFrameLayoutBinding binding_noFrame = NoFrameLayoutBinding.bind(noFrame);

      // The cast throws a ClassCastException if the root is not a LinearLayout; the same root is
      // cast again for the constructor.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.user_name;
      ScrollTextview userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.viewpager2;
      ViewPager2 viewpager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewpager2 == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, ivAddFrame, ivUserHead, llOval,
          binding_noFrame, root, userName, viewpager2);
    }
    // For example, if `user_name` and `viewpager2` are both absent, only the `user_name` resource
    // name reaches the message, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
