/*
 * Binds the second main screen layout, R.layout.activity_main_two, to 33 typed final fields.
 * `inflate` builds the tree and hands its root to `bind`. `bind` looks up 31 child ids one after
 * another, wraps the `no_frame` include in its own binding, and passes everything to the
 * constructor. Two fields, `rootView` and `userName`, are both the root itself. The first id that
 * cannot be found aborts the whole bind with an exception naming it, so no partly filled binding
 * is ever returned.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obralia.biuapp.R;
import com.obralia.biuapp.widget.PointIndicatorView;
import com.obralia.biuapp.widget.VpRecyView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityMainTwoBinding implements ViewBinding {
  /**
   * The root passed to `bind`, cast to RelativeLayout; `getRoot` returns it and `userName` holds
   * the same object.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The first id checked in `bind`, so if the layout is entirely wrong, its name is what the error
   * shows.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ImageView ivActionIcon;

  @NonNull
  public final ImageView ivAddFrame;

  @NonNull
  public final ImageView ivCopyFrameEmail;

  @NonNull
  public final ImageView ivCopyFrameId;

  @NonNull
  public final ImageView ivSyncAnim;

  /**
   * The declared type comes from the CircleImageView library, so the layout must use that class
   * for `iv_user_head`.
   */
  @NonNull
  public final CircleImageView ivUserHead;

  @NonNull
  public final LinearLayout llAlarm;

  @NonNull
  public final LinearLayout llCalender;

  @NonNull
  public final LinearLayout llDeleteFrame;

  @NonNull
  public final LinearLayout llFrameRenew;

  @NonNull
  public final LinearLayout llInviteFriend;

  @NonNull
  public final LinearLayout llMoreTwoMain;

  /**
   * Typed as the project's PointIndicatorView; a different class in the layout fails at the
   * assignment in `bind`.
   */
  @NonNull
  public final PointIndicatorView llOval;

  @NonNull
  public final LinearLayout llRenameFrame;

  /**
   * A nested binding for the included `no_frame` block, not a View.
   */
  @NonNull
  public final NoFrameLayoutBinding noFrame;

  /**
   * Declared as VpRecyView, kept separate from `rvActions`, which is a plain RecyclerView.
   */
  @NonNull
  public final VpRecyView recycle;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final RecyclerView rvActions;

  @NonNull
  public final TextView tvActionName;

  @NonNull
  public final TextView tvAddPhoto;

  @NonNull
  public final TextView tvCountFriends;

  @NonNull
  public final TextView tvFrameEmail;

  @NonNull
  public final TextView tvFrameId;

  @NonNull
  public final TextView tvFrameStatus;

  @NonNull
  public final TextView tvMaster;

  @NonNull
  public final TextView tvRemainingFlow;

  @NonNull
  public final TextView tvRenewStatus;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvVersion;

  /**
   * Not a child view: `bind` assigns the root here, so `userName == rootView` holds for every
   * binding it returns.
   */
  @NonNull
  public final RelativeLayout userName;

  /**
   * Filled from the id `user_name`, which is distinct from `tv_user_name` behind `tvUserName`.
   */
  @NonNull
  public final TextView userNameText;

  /**
   * Stores its 33 arguments without validation. Only `bind` checks that each view was found, so
   * constructing directly skips that guarantee.
   */
  public ActivityMainTwoBinding(@NonNull RelativeLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull ImageView ivActionIcon,
      @NonNull ImageView ivAddFrame, @NonNull ImageView ivCopyFrameEmail,
      @NonNull ImageView ivCopyFrameId, @NonNull ImageView ivSyncAnim,
      @NonNull CircleImageView ivUserHead, @NonNull LinearLayout llAlarm,
      @NonNull LinearLayout llCalender, @NonNull LinearLayout llDeleteFrame,
      @NonNull LinearLayout llFrameRenew, @NonNull LinearLayout llInviteFriend,
      @NonNull LinearLayout llMoreTwoMain, @NonNull PointIndicatorView llOval,
      @NonNull LinearLayout llRenameFrame, @NonNull NoFrameLayoutBinding noFrame,
      @NonNull VpRecyView recycle, @NonNull RelativeLayout rlTop, @NonNull RecyclerView rvActions,
      @NonNull TextView tvActionName, @NonNull TextView tvAddPhoto,
      @NonNull TextView tvCountFriends, @NonNull TextView tvFrameEmail, @NonNull TextView tvFrameId,
      @NonNull TextView tvFrameStatus, @NonNull TextView tvMaster,
      @NonNull TextView tvRemainingFlow, @NonNull TextView tvRenewStatus,
      @NonNull TextView tvUserName, @NonNull TextView tvVersion, @NonNull RelativeLayout userName,
      @NonNull TextView userNameText) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.ivActionIcon = ivActionIcon;
    this.ivAddFrame = ivAddFrame;
    this.ivCopyFrameEmail = ivCopyFrameEmail;
    this.ivCopyFrameId = ivCopyFrameId;
    this.ivSyncAnim = ivSyncAnim;
    this.ivUserHead = ivUserHead;
    this.llAlarm = llAlarm;
    this.llCalender = llCalender;
    this.llDeleteFrame = llDeleteFrame;
    this.llFrameRenew = llFrameRenew;
    this.llInviteFriend = llInviteFriend;
    this.llMoreTwoMain = llMoreTwoMain;
    this.llOval = llOval;
    this.llRenameFrame = llRenameFrame;
    this.noFrame = noFrame;
    this.recycle = recycle;
    this.rlTop = rlTop;
    this.rvActions = rvActions;
    this.tvActionName = tvActionName;
    this.tvAddPhoto = tvAddPhoto;
    this.tvCountFriends = tvCountFriends;
    this.tvFrameEmail = tvFrameEmail;
    this.tvFrameId = tvFrameId;
    this.tvFrameStatus = tvFrameStatus;
    this.tvMaster = tvMaster;
    this.tvRemainingFlow = tvRemainingFlow;
    this.tvRenewStatus = tvRenewStatus;
    this.tvUserName = tvUserName;
    this.tvVersion = tvVersion;
    this.userName = userName;
    this.userNameText = userNameText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, so the root's XML layout attributes have no
   * container to resolve against.
   */
  @NonNull
  public static ActivityMainTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent while attaching stays under this method's control. A true
    // `attachToParent` with a null parent fails at `addView`.
    View root = inflater.inflate(R.layout.activity_main_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainTwoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Every lookup below breaks out of this labelled block when it returns null, leaving `id` set
    // to the failed id for the message after the block.
    missingId: {
      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.iv_action_icon;
      ImageView ivActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivActionIcon == null) {
        break missingId;
      }

      id = R.id.iv_add_frame;
      ImageView ivAddFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivAddFrame == null) {
        break missingId;
      }

      id = R.id.iv_copy_frame_email;
      ImageView ivCopyFrameEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyFrameEmail == null) {
        break missingId;
      }

      id = R.id.iv_copy_frame_id;
      ImageView ivCopyFrameId = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyFrameId == null) {
        break missingId;
      }

      id = R.id.iv_sync_anim;
      ImageView ivSyncAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivSyncAnim == null) {
        break missingId;
      }

      id = R.id.iv_user_head;
      CircleImageView ivUserHead = ViewBindings.findChildViewById(rootView, id);
      if (ivUserHead == null) {
        break missingId;
      }

      // The lookups do not depend on one another; their order only decides which absent id gets
      // reported when more than one is missing.
      id = R.id.ll_alarm;
      LinearLayout llAlarm = ViewBindings.findChildViewById(rootView, id);
      if (llAlarm == null) {
        break missingId;
      }

      id = R.id.ll_calender;
      LinearLayout llCalender = ViewBindings.findChildViewById(rootView, id);
      if (llCalender == null) {
        break missingId;
      }

      id = R.id.ll_delete_frame;
      LinearLayout llDeleteFrame = ViewBindings.findChildViewById(rootView, id);
      if (llDeleteFrame == null) {
        break missingId;
      }

      id = R.id.ll_frame_renew;
      LinearLayout llFrameRenew = ViewBindings.findChildViewById(rootView, id);
      if (llFrameRenew == null) {
        break missingId;
      }

      id = R.id.ll_invite_friend;
      LinearLayout llInviteFriend = ViewBindings.findChildViewById(rootView, id);
      if (llInviteFriend == null) {
        break missingId;
      }

      id = R.id.ll_more_two_main;
      LinearLayout llMoreTwoMain = ViewBindings.findChildViewById(rootView, id);
      if (llMoreTwoMain == null) {
        break missingId;
      }

      id = R.id.ll_oval;
      PointIndicatorView llOval = ViewBindings.findChildViewById(rootView, id);
      if (llOval == null) {
        break missingId;
      }

      id = R.id.ll_rename_frame;
      LinearLayout llRenameFrame = ViewBindings.findChildViewById(rootView, id);
      if (llRenameFrame == null) {
        break missingId;
      }

      // Resolved like the other children first, so an absent include is reported under `no_frame`
      // before its contents are examined.
      id = R.id.no_frame;
      View noFrame = ViewBindings.findChildViewById(rootView, id);
      if (noFrame == null) {
        break missingId;
      }
      // The included block's own children are resolved by this nested `bind`; only the resulting
      // binding is kept.
      NoFrameLayoutBinding binding_noFrame = NoFrameLayoutBinding.bind(noFrame);

      id = R.id.recycle;
      VpRecyView recycle = ViewBindings.findChildViewById(rootView, id);
      if (recycle == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.rv_actions;
      RecyclerView rvActions = ViewBindings.findChildViewById(rootView, id);
      if (rvActions == null) {
        break missingId;
      }

      id = R.id.tv_action_name;
      TextView tvActionName = ViewBindings.findChildViewById(rootView, id);
      if (tvActionName == null) {
        break missingId;
      }

      id = R.id.tv_add_photo;
      TextView tvAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvAddPhoto == null) {
        break missingId;
      }

      id = R.id.tv_count_friends;
      TextView tvCountFriends = ViewBindings.findChildViewById(rootView, id);
      if (tvCountFriends == null) {
        break missingId;
      }

      id = R.id.tv_frame_email;
      TextView tvFrameEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvFrameEmail == null) {
        break missingId;
      }

      id = R.id.tv_frame_id;
      TextView tvFrameId = ViewBindings.findChildViewById(rootView, id);
      if (tvFrameId == null) {
        break missingId;
      }

      id = R.id.tv_frame_status;
      TextView tvFrameStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFrameStatus == null) {
        break missingId;
      }

      id = R.id.tv_master;
      TextView tvMaster = ViewBindings.findChildViewById(rootView, id);
      if (tvMaster == null) {
        break missingId;
      }

      id = R.id.tv_remaining_flow;
      TextView tvRemainingFlow = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingFlow == null) {
        break missingId;
      }

      id = R.id.tv_renew_status;
      TextView tvRenewStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewStatus == null) {
        break missingId;
      }

      // `tv_user_name` and `user_name` are separate ids: this one fills `tvUserName`, and the
      // later lookup fills `userNameText`.
      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // A second reference to the root rather than a lookup, so it can never be the reported
      // missing view. The cast throws a ClassCastException if the root is not a RelativeLayout.
      RelativeLayout userName = (RelativeLayout) rootView;

      id = R.id.user_name;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      // Reached only when all 31 lookups succeeded. `rootView` is cast again here and passed
      // alongside `userName`, giving two fields that point at one view.
      return new ActivityMainTwoBinding((RelativeLayout) rootView, coordinator, ivActionIcon,
          ivAddFrame, ivCopyFrameEmail, ivCopyFrameId, ivSyncAnim, ivUserHead, llAlarm, llCalender,
          llDeleteFrame, llFrameRenew, llInviteFriend, llMoreTwoMain, llOval, llRenameFrame,
          binding_noFrame, recycle, rlTop, rvActions, tvActionName, tvAddPhoto, tvCountFriends,
          tvFrameEmail, tvFrameId, tvFrameStatus, tvMaster, tvRemainingFlow, tvRenewStatus,
          tvUserName, tvVersion, userName, userNameText);
    }
    // The resource name has the form package:id/entry. For example, if `tv_master` and `user_name`
    // are both absent, only `tv_master` is named, because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means every binding returned by `bind` or either
    // `inflate` method has all 33 fields set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
