/*
 * Binds the fragment_home layout: a RelativeLayout root with twenty required children, namely
 * three ImageViews, seven LinearLayouts, nine TextViews and one plain View. Only the
 * three-argument inflate is offered, so a caller must always supply a parent choice and an attach
 * flag. inflate hands the new root to bind. bind resolves each id in a fixed order, then either
 * passes all twenty views to the constructor or throws for the first id it does not find. Each
 * final field mirrors the constructor parameter of the same name.
 */
package com.obralia.biuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obralia.biuapp.R;

// 主界面的视图绑定类
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The root of fragment_home, filled by casting the view passed to bind.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView copyEmailIcon;

  @NonNull
  public final ImageView copyIdIcon;

  @NonNull
  public final ImageView frameIcon;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout deleteFrameLayout;

  @NonNull
  public final LinearLayout frameRenewLayout;

  @NonNull
  public final LinearLayout inviteFriendLayout;

  @NonNull
  public final LinearLayout moreLayout;

  @NonNull
  public final LinearLayout moreDetailsLayout;

  @NonNull
  public final LinearLayout renameFrameLayout;

  @NonNull
  public final TextView addPhotoText;

  @NonNull
  public final TextView countFriendsText;

  @NonNull
  public final TextView frameEmailText;

  @NonNull
  public final TextView frameIdText;

  @NonNull
  public final TextView frameStatusText;

  @NonNull
  public final TextView masterText;

  @NonNull
  public final TextView remainingFlowText;

  @NonNull
  public final TextView renewStatusText;

  @NonNull
  public final TextView userNameText;

  /**
   * Typed only as View, so a view of any class at view_frame_statu_oval satisfies the lookup.
   */
  @NonNull
  public final View frameStatusOval;

  /**
   * Takes the twenty child views in the same order in which bind finds them. The parameters are
   * not checked; bind is the path that ensures each one came from the layout's tree.
   */
  public FragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView copyEmailIcon,
      @NonNull ImageView copyIdIcon, @NonNull ImageView frameIcon,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout deleteFrameLayout,
      @NonNull LinearLayout frameRenewLayout, @NonNull LinearLayout inviteFriendLayout,
      @NonNull LinearLayout moreLayout, @NonNull LinearLayout moreDetailsLayout,
      @NonNull LinearLayout renameFrameLayout, @NonNull TextView addPhotoText,
      @NonNull TextView countFriendsText, @NonNull TextView frameEmailText,
      @NonNull TextView frameIdText, @NonNull TextView frameStatusText, @NonNull TextView masterText,
      @NonNull TextView remainingFlowText, @NonNull TextView renewStatusText,
      @NonNull TextView userNameText, @NonNull View frameStatusOval) {
    this.rootView = rootView;
    this.copyEmailIcon = copyEmailIcon;
    this.copyIdIcon = copyIdIcon;
    this.frameIcon = frameIcon;
    this.contentLayout = contentLayout;
    this.deleteFrameLayout = deleteFrameLayout;
    this.frameRenewLayout = frameRenewLayout;
    this.inviteFriendLayout = inviteFriendLayout;
    this.moreLayout = moreLayout;
    this.moreDetailsLayout = moreDetailsLayout;
    this.renameFrameLayout = renameFrameLayout;
    this.addPhotoText = addPhotoText;
    this.countFriendsText = countFriendsText;
    this.frameEmailText = frameEmailText;
    this.frameIdText = frameIdText;
    this.frameStatusText = frameStatusText;
    this.masterText = masterText;
    this.remainingFlowText = remainingFlowText;
    this.renewStatusText = renewStatusText;
    this.userNameText = userNameText;
    this.frameStatusOval = frameStatusOval;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The only entry point that inflates fragment_home. Because there is no single-argument form,
   * callers always state a parent and whether to attach.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, while attaching is left to the check below.
    // A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // An id absent from the inflated layout makes this call throw rather than return a partial
    // binding.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Each of the twenty steps sets id before its lookup, so a break carries the id of the view
    // that was null, and every later lookup is skipped.
    missingId: {
      id = R.id.iv_copy_frame_email;
      // The generic lookup's result is cast on assignment, so a view of another type at this id
      // throws ClassCastException instead of taking the missing-view path.
      ImageView copyEmailIcon = ViewBindings.findChildViewById(rootView, id);
      if (copyEmailIcon == null) {
        break missingId;
      }

      id = R.id.iv_copy_frame_id;
      ImageView copyIdIcon = ViewBindings.findChildViewById(rootView, id);
      if (copyIdIcon == null) {
        break missingId;
      }

      id = R.id.iv_frame;
      ImageView frameIcon = ViewBindings.findChildViewById(rootView, id);
      if (frameIcon == null) {
        break missingId;
      }

      // The seven LinearLayout lookups start here. The ids run in alphabetical order through the
      // whole method, so the alphabetically first missing id is the one reported.
      id = R.id.ll_content;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.ll_delete_frame;
      LinearLayout deleteFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteFrameLayout == null) {
        break missingId;
      }

      id = R.id.ll_frame_renew;
      LinearLayout frameRenewLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameRenewLayout == null) {
        break missingId;
      }

      id = R.id.ll_invite_friend;
      LinearLayout inviteFriendLayout = ViewBindings.findChildViewById(rootView, id);
      if (inviteFriendLayout == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }

      id = R.id.ll_more_details;
      LinearLayout moreDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreDetailsLayout == null) {
        break missingId;
      }

      id = R.id.ll_rename_frame;
      LinearLayout renameFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (renameFrameLayout == null) {
        break missingId;
      }

      // The nine TextView lookups follow, again alphabetical, from tv_add_photo to tv_user_name.
      id = R.id.tv_add_photo;
      TextView addPhotoText = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoText == null) {
        break missingId;
      }

      id = R.id.tv_count_friends;
      TextView countFriendsText = ViewBindings.findChildViewById(rootView, id);
      if (countFriendsText == null) {
        break missingId;
      }

      id = R.id.tv_frame_email;
      TextView frameEmailText = ViewBindings.findChildViewById(rootView, id);
      if (frameEmailText == null) {
        break missingId;
      }

      id = R.id.tv_frame_id;
      TextView frameIdText = ViewBindings.findChildViewById(rootView, id);
      if (frameIdText == null) {
        break missingId;
      }

      id = R.id.tv_frame_status;
      TextView frameStatusText = ViewBindings.findChildViewById(rootView, id);
      if (frameStatusText == null) {
        break missingId;
      }

      id = R.id.tv_master;
      TextView masterText = ViewBindings.findChildViewById(rootView, id);
      if (masterText == null) {
        break missingId;
      }

      id = R.id.tv_remaining_flow;
      TextView remainingFlowText = ViewBindings.findChildViewById(rootView, id);
      if (remainingFlowText == null) {
        break missingId;
      }

      id = R.id.tv_renew_status;
      TextView renewStatusText = ViewBindings.findChildViewById(rootView, id);
      if (renewStatusText == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      // The last lookup accepts any View subclass, so only absence can fail here.
      id = R.id.view_frame_statu_oval;
      View frameStatusOval = ViewBindings.findChildViewById(rootView, id);
      if (frameStatusOval == null) {
        break missingId;
      }

      // Reached only when all twenty lookups return a view; the root must also be a
      // RelativeLayout, or the cast throws.
      return new FragmentHomeBinding((RelativeLayout) rootView, copyEmailIcon, copyIdIcon,
          frameIcon, contentLayout, deleteFrameLayout, frameRenewLayout, inviteFriendLayout,
          moreLayout, moreDetailsLayout, renameFrameLayout, addPhotoText, countFriendsText,
          frameEmailText, frameIdText, frameStatusText, masterText, remainingFlowText,
          renewStatusText, userNameText, frameStatusOval);
    }
    // For example, if both ll_more and tv_master are missing, ll_more is checked first, so id
    // holds R.id.ll_more and the message ends with id/ll_more; tv_master is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
