/*
 * Detail page for one member opened from InviteActionActivity. It shows avatar, name, email and
 * time since acceptance, and after a confirmation dialog removes the member or cancels the invite.
 * The member comes from the "FrameUser" extra read in initView. initData reads it next, together
 * with InviteActionActivity.selectedFrame, so initView must run first. Outcomes go back with
 * result code 1003 and an isDelectFriend flag, which the list screen uses to decide whether to
 * reload members.
 */
package com.obralia.biuapp.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.BaseActivity;
import com.obralia.biuapp.R;
import com.obralia.biuapp.databinding.ActivityInviteFriendBinding;
import com.obralia.biuapp.db.Frame;
import com.obralia.biuapp.model.FrameUser;
import com.obralia.biuapp.utils.HttpUtils;
import com.obralia.biuapp.utils.ImageUtil;
import com.obralia.biuapp.utils.NetworkFailureUtils;
import com.obralia.biuapp.utils.SystemUtil;
import com.obralia.biuapp.utils.Utils;
import com.obralia.biuapp.widget.PictureCustomDialog;
import com.obralia.biuapp.widget.VerifyDialog;

/**
 * 好友详情页面
 */
public class InviteFriendActivity extends BaseActivity<ActivityInviteFriendBinding> implements View.OnClickListener {
    public TextView titleText, nameText, emailText, addedDaysText, deleteFriendText;
    public ImageView backImage;
    public View divider;
    public ImageView avatarImage;
    public VerifyDialog verifyDialog;
    public FrameUser user;
    /**
     * Copied from the list screen's static field in initData; it is null if that screen has
     * already been destroyed.
     */
    public Frame frame;


    @Override
    public void initData() {
        frame = InviteActionActivity.selectedFrame;
        // A null avatar falls back to the default head image.
        if (user.getAvatar() == null) {
            avatarImage.setImageResource(R.mipmap.ic_user_head);
        } else {
            ImageUtil.loadOvalImage(this, user.getAvatar(), avatarImage);
        }
        // The full name is used only when both parts are non-empty, else the user name; if both
        // are empty the layout's text stays.
        if (!TextUtils.isEmpty(user.getFirstName()) && !TextUtils.isEmpty(user.getLastName())) {
            nameText.setText(user.getFirstName() + " " + user.getLastName());
        } else if (!TextUtils.isEmpty(user.getUserName())) {
            nameText.setText(user.getUserName());
        }
        emailText.setText(user.getEmail());
        // When formatAddTime returns the just_add text, it is shown alone; otherwise its value is
        // put into the count_day_add template.
        if (Utils.formatAddTime(System.currentTimeMillis(), user.getAcceptedAt()).equals(getString(R.string.just_add))) {
            addedDaysText.setText(getString(R.string.just_add));
        } else {
            addedDaysText.setText(String.format(getString(R.string.count_day_add), Utils.formatAddTime(System.currentTimeMillis(), user.getAcceptedAt())+""));
        }
    }

    @Override
    public void initView() {
        titleText = binding.topBar.titleText;
        avatarImage = binding.ivFriendHead;
        nameText = binding.tvFriendName;
        emailText = binding.tvFriendEmail;
        addedDaysText = binding.tvCountDayAdd;
        deleteFriendText = binding.tvDelectFriend;
        divider = binding.topBar.barLine;
        backImage = binding.topBar.backIcon;

        binding.topBar.backIcon.setOnClickListener(this);
        binding.tvDelectFriend.setOnClickListener(this);

        titleText.setText(getString(R.string.invite_datail));
        divider.setVisibility(View.GONE);
        user = (FrameUser) getIntent().getSerializableExtra("FrameUser");

    }

    @Override
    public ActivityInviteFriendBinding inflateBinding(LayoutInflater layoutInflater) {
        return ActivityInviteFriendBinding.inflate(layoutInflater);
    }

    @Override
    public void onClick(View view) {
        if (SystemUtil.isFastClick()) return;
        // Back reports isDelectFriend false with 1003, so the list screen does not reload.
        if (view.getId() == R.id.back) {
            Intent intent = new Intent();
            intent.putExtra("isDelectFriend", false);
            setResult(1003, intent);
            finish();
        } else if (view.getId() == R.id.tv_delect_friend) {//移除成员
            // Any earlier dialog still showing is closed first, so only one confirmation is on
            // screen.
            if (verifyDialog != null && verifyDialog.isShowing()) verifyDialog.dismiss();
            verifyDialog = new VerifyDialog(InviteFriendActivity.this, String.format(getString(R.string.invite_delete_friend), nameText.getText().toString()), new VerifyDialog.OnVerifyClickListener() {
                @Override
                public void onVerifyClick() {
                    showLoading();
                    showLoading();
                    // With no invite id (zero or less) the frame binding is removed by frame id
                    // and user id; otherwise the invite itself is cancelled by its id.
                    if (user.getInviteId()<= 0) {
                        deleteFriend(frame.getFrameId() + "", user.getId() + "");
                    } else {
                        cancelInvite(user);
                    }
                }
            });
            verifyDialog.show();
        }
    }



    /**
     * On success it reports isDelectFriend true and closes the page. Failure code 11010 opens a
     * prompt whose OK closes the page; other failures are only logged and the page stays open.
     */
    public void deleteFriend(String frameId, String userId) {
        HttpUtils.getInstance().removeFrameBind(frameId, userId,new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException e) {
                hideLoading();
                if (e.getCode()==11010){
                    showPromptDialog(InviteFriendActivity.this,getString(R.string.invite_user_removed));
                }

                Log.i("TAG", "onFailure: "+e);
            }

            @Override
            public void onComplete(String result) {
                showTip(InviteFriendActivity.this, getString(R.string.Success));
                hideLoading();
                Intent intent = new Intent();
                intent.putExtra("isDelectFriend", true);
                setResult(1003, intent);
                finish();
                Log.i("TAG", "onComplete: "+result);
            }
        });

    }

    /**
     * Same success path as deleteFriend; failures go to NetworkFailureUtils and the page stays
     * open.
     */
    public void cancelInvite(FrameUser user ) {
        HttpUtils.getInstance().removeInviteFrameBind(user.getInviteId()+"",new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException e) {
                hideLoading();
                NetworkFailureUtils.handleFailure(InviteFriendActivity.this, e);
            }

            @Override
            public void onComplete(String result) {
                showTip(InviteFriendActivity.this, getString(R.string.Success));
                hideLoading();
                Intent intent = new Intent();
                intent.putExtra("isDelectFriend", true);
                setResult(1003, intent);
                finish();
                Log.i("TAG", "onComplete: "+result);
            }
        });

    }


    //提示对话框，点击确定后关闭页面
    public void showPromptDialog(final Context context,String msg) {
        // Any exception while building the dialog is printed and swallowed, leaving the page open.
        try {
            PictureCustomDialog dialog = new PictureCustomDialog(context, R.layout.picture_prompt_dialog);
            TextView btnOk = dialog.findViewById(R.id.btnOk);
            TextView tv_content = dialog.findViewById(R.id.tv_content);
            tv_content.setText(msg);
            // 确定
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // No result is set on this path, so the list screen gets RESULT_CANCELED
                    // rather than 1003 and does not reload.
                    finish();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
