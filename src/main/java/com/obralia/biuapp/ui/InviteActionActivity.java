/*
 * Shows the frames the logged-in user is master of in a horizontal strip, and the members of the
 * selected frame in a vertical list with their count. From here the user can invite by email,
 * share an invite link, or act on each member according to their status. initView builds the
 * views, adapters, popups and presenter. initData then loads the frames and asks the presenter for
 * members, so it depends on initView having run first. The presenter answers through showMembers,
 * showInviteLink, showError and showActionResult. The static selectedFrame is shared with
 * InviteFriendActivity, and EventBus UPDATEFRAME events re-check the frames.
 */
package com.obralia.biuapp.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.BaseActivity;
import com.obralia.biuapp.R;
import com.obralia.biuapp.adapter.FrameNameAdapter;
import com.obralia.biuapp.adapter.InviteListAdapter;
import com.obralia.biuapp.databinding.ActivityInviteActionBinding;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.db.Frame;
import com.obralia.biuapp.db.User;
import com.obralia.biuapp.model.FrameUser;
import com.obralia.biuapp.model.MessageEvent;
import com.obralia.biuapp.presenters.InviteActionPresenter;
import com.obralia.biuapp.presenters.InviteActionView;
import com.obralia.biuapp.utils.DataAboutSharedPreferences;
import com.obralia.biuapp.utils.NetworkFailureUtils;
import com.obralia.biuapp.utils.SystemUtil;
import com.obralia.biuapp.utils.Utils;
import com.obralia.biuapp.widget.InviteAcceptPopWindow;
import com.obralia.biuapp.widget.InviteEmailFriendsPopupWindow;
import com.obralia.biuapp.widget.InvitePopWindow;
import com.obralia.biuapp.widget.ScrollTextview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邀请好友页面
 */
public class InviteActionActivity extends BaseActivity<ActivityInviteActionBinding> implements InviteActionView, InviteListAdapter.OnItemClickListener, FrameNameAdapter.OnItemClickListener, InviteEmailFriendsPopupWindow.OnClickeLister, InvitePopWindow.OnClickListener, InviteAcceptPopWindow.OnClickListener, View.OnClickListener {
    /**
     * Static so InviteFriendActivity can read it in its initData. It is set in initData,
     * onFrameSelected and onMessageEvent, and set to null in onDestroy.
     */
    public static Frame selectedFrame;
    public ScrollTextview scrollTextView;
    public RecyclerView friendsRecyclerView;
    public TextView friendsCountText, inviteTitleText;
    public RecyclerView frameNamesRecyclerView;
    /**
     * This same list instance is handed to InviteListAdapter in initView, and showMembers refills
     * it in place.
     */
    public List<FrameUser> friends = new ArrayList();
    public InviteListAdapter friendListAdapter;
    public FrameNameAdapter frameNameAdapter;
    public InviteActionPresenter presenter;
    public String userId;
    public User currentUser;
    /**
     * Still null when initView creates FrameNameAdapter; initData passes the loaded list in
     * through setFrames.
     */
    public List<Frame> frames;
    public InviteEmailFriendsPopupWindow emailFriendsPopup;
    public InvitePopWindow invitePopup;
    public InviteAcceptPopWindow acceptPopup;

    @Override
    public void initData() {
        userId = DataAboutSharedPreferences.getInstance(InviteActionActivity.this).getLoginEmail();
        currentUser = DBManager.getInstance().queryUser(userId);
        frames = DBManager.getInstance().getAllMasterFrameList(currentUser);
        frameNameAdapter.setFrames(frames);
        // The "frame" extra carries the frame id as a string. It is parsed through Double, so "12"
        // and "12.0" both match frame 12, while a non-numeric value throws NumberFormatException.
        String frameId = getIntent().getStringExtra("frame");
        if (!TextUtils.isEmpty(frameId)) {
            for (Frame f : frames) {
                if (f.getFrameId() == Double.valueOf(frameId).longValue()) {
                    selectedFrame = f;
                    String frameNickName = selectedFrame.getNickname();
                    setInviteTitle(frameNickName);
                    frameNameAdapter.setSelectedFrame(selectedFrame);
                    showLoading();
                    presenter.getFrameMembers(selectedFrame.getFrameId());
                    // Returning here skips the first-frame fallback below.
                    return;
                }
            }
        }
        // Reached when there is no extra or no frame matched. It needs at least one master frame,
        // since get(0) on an empty list throws IndexOutOfBoundsException.
        selectedFrame = frames.get(0);
        String frameNickName = selectedFrame.getNickname();
        setInviteTitle(frameNickName);
        showLoading();
        presenter.getFrameMembers(selectedFrame.getFrameId());
    }

    @Override
    public void initView() {
        scrollTextView = binding.topBar.titleText;
        friendsRecyclerView = binding.rvInviteList;
        friendsCountText = binding.tvInviteNum;
        frameNamesRecyclerView = binding.rvFrame;
        inviteTitleText = binding.tvSendInviteFrame;
        binding.topBar.backIcon.setOnClickListener(this);
        binding.llMyEmail.setOnClickListener(this);
        binding.llMyLink.setOnClickListener(this);

        scrollTextView.setText(getString(R.string.invite_friends));
        // The presenter gets the activity both as context and as view, so its results arrive in
        // the InviteActionView callbacks below.
        presenter = new InviteActionPresenter(this);
        presenter.attachView(this);
        // Paired with unregister in onDestroy; without it onMessageEvent would never be called.
        EventBus.getDefault().register(this);

        friendListAdapter = new InviteListAdapter(this, friends);
        friendListAdapter.setOnItemClickListener(this);
        friendsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        friendsRecyclerView.setAdapter(friendListAdapter);

        frameNameAdapter = new FrameNameAdapter(this, frames, screenWidth, screenHeight);
        frameNameAdapter.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        frameNamesRecyclerView.setLayoutManager(linearLayoutManager);
        frameNamesRecyclerView.setAdapter(frameNameAdapter);

        // friends is still empty here, so the count reads 0 until showMembers arrives.
        friendsCountText.setText(String.format(getString(R.string.my_friends), friends.size()));

        // Each popup is created once and reused, and the activity is its click listener.
        emailFriendsPopup = new InviteEmailFriendsPopupWindow(this, this);
        invitePopup = new InvitePopWindow(this, this);
        acceptPopup = new InviteAcceptPopWindow(this, this);

    }

    @Override
    public ActivityInviteActionBinding inflateBinding(LayoutInflater layoutInflater) {
        return ActivityInviteActionBinding.inflate(layoutInflater);
    }

    @Override
    public void showMembers(HashSet<FrameUser> users) {
        hideLoading();
        friends.clear();
        List<FrameUser> usersList = new ArrayList<>(users);
        friends.addAll(usersList);
        friendsCountText.setText(String.format(getString(R.string.my_friends), friends.size()));
        friendListAdapter.setUsers(friends);
    }

    @Override
    public void showInviteLink(String inviteLink) {
        hideLoading();
        // Joins first name, last name, the first invite text, the link and the second invite text
        // with single spaces. The result is sent as a plain-text ACTION_SEND intent, and the
        // system picks the receiving app.
        String inviteMessage = currentUser.getFirstName() + " " + currentUser.getLastName() + " " + getString(R.string.invite_other_text) + " " + inviteLink + " " + getString(R.string.invite_other_text_2);
        Intent textIntent = new Intent();
        textIntent.setAction(Intent.ACTION_SEND);
        textIntent.putExtra(Intent.EXTRA_TEXT, inviteMessage);
        textIntent.setType("text/plain");
        startActivity(textIntent);
    }

    @Override
    public void showError(FrameSdkException exception) {
        hideLoading();
        // Code 1000 is shown as an email format error toast; every other code goes to
        // NetworkFailureUtils.
        if (exception.getCode() == 1000) {
            Utils.showToast(this, getString(R.string.email_format_error), 0);
        } else {
            NetworkFailureUtils.handleFailure(this, exception);
        }
    }

    @Override
    public void showActionResult(int actionCode) {
        // Loading is not hidden here; the member reload that follows ends in showMembers or
        // showError, which hide it. Codes other than 1100–1103 are ignored.
        switch (actionCode) {
            case 1100:
            case 1101:
            case 1102:
                showTip(this, getString(R.string.Success));
                presenter.getFrameMembers(selectedFrame.getFrameId());
                break;
            case 1103:
                // For 1103 the email popup, if open, is also emptied and closed before the reload.
                if (emailFriendsPopup != null && emailFriendsPopup.isShowing()) {
                    emailFriendsPopup.clearInput();
                    emailFriendsPopup.dismiss();
                }
                showTip(this, getString(R.string.Success));
                presenter.getFrameMembers(selectedFrame.getFrameId());
                break;
        }
    }

    @Override
    public void onFrameSelected(Frame frame, int position) {
        InviteActionActivity.selectedFrame = frame;
        String frameNickName = selectedFrame.getNickname();
        setInviteTitle(frameNickName);
        // The adapter is told the position here, while initData passes it the frame object.
        frameNameAdapter.setSelectedPosition(position);
        showLoading();
        presenter.getFrameMembers(selectedFrame.getFrameId());
        // onEmailsSubmit reads selectedFrame when it runs, so clearing the input keeps emails
        // typed for one frame from being sent for another.
        emailFriendsPopup.clearInput();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1003 is the result code InviteFriendActivity sets. isDelectFriend is true only after a
        // removal succeeded, so only that case reloads the members.
        if (resultCode == 1003) {
            boolean isDelectFriend = data.getBooleanExtra("isDelectFriend", false);
            if (isDelectFriend) {
                presenter.getFrameMembers(selectedFrame.getFrameId());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // isFastClick drops repeated taps so the link request or the popup is not fired twice.
        if (SystemUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_my_link:
                showLoading();
                // The loading stays up until showInviteLink or showError.
                presenter.requestInviteLink(selectedFrame.getFrameId());
                break;
            case R.id.ll_my_email:
                emailFriendsPopup.show();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cleared so InviteFriendActivity cannot later pick up a frame from this finished screen.
        InviteActionActivity.selectedFrame = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onError(String error) {
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent msg) {
        // Runs on the main thread because of ThreadMode.MAIN, so views can be touched directly.
        switch (msg.mType) {
            case UPDATEFRAME:
                frames = DBManager.getInstance().getAllMasterFrameList(currentUser);
                // With no master frames left, a dialog naming the old frame id is shown only if
                // this activity is the current one; its OK button finishes the page.
                if (frames.size() <= 0) {
                    if (appManager.currentActivity() instanceof InviteActionActivity) {
                        showConfirmDialog(InviteActionActivity.this, String.format(getString(R.string.invite_frame_removed), selectedFrame.getFrameId() + ""), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                } else {
                    try {
                        // Checks whether the selected frame still exists for this user; if not,
                        // the first remaining frame is selected before the reload. Any exception
                        // is swallowed.
                        List<Frame> newFrames = DBManager.getInstance().getFrame(currentUser, selectedFrame.getFrameId());
                        if (newFrames.size() <= 0) {
                            selectedFrame = frames.get(0);
                        }
                        presenter.getFrameMembers(selectedFrame.getFrameId());
                    } catch (Exception e) {
                        // 刷新失败时忽略
                    }
                }

                break;
        }
    }

    @Override
    public void onUserClick(FrameUser user) {
        // Statuses not listed here do nothing.
        switch (user.getStatus()) {
            case "CANCELLED":
                showTip(InviteActionActivity.this, getString(R.string.invite_cancle));
                break;

            case "OK":
            case "APPROVED":
                Intent intent = new Intent(InviteActionActivity.this, InviteFriendActivity.class);
                intent.putExtra("FrameUser", user);
                // Request code 1003; the detail page reports back through onActivityResult.
                startActivityForResult(intent, 1003);
                break;
            case "APPROVING":
            case "REQUEST":
                // The user is bound before show so the popup displays this member.
                acceptPopup.showUser(user);
                acceptPopup.show();
                break;
            case "INVITING":
                invitePopup.bindUser(user);
                invitePopup.show();
                break;
            case "DENIED":
                showTip(InviteActionActivity.this, getString(R.string.invite_user_removed));
                break;

        }
    }

    @Override
    public void onEmailsSubmit(List<String> emailList) {
        showLoading();
        // For example, two emails for frame 7 give {"emails": [a, b], "frameIds": [7]}; frameIds
        // always holds just the selected frame.
        long[] frameIds = {selectedFrame.getFrameId()};
        Map<String, Object> body = new HashMap<>();
        body.put("emails", emailList.toArray());
        body.put("frameIds", frameIds);
        presenter.updateInviteInfo(body);
    }

    @Override
    public void onAgain(FrameUser user) {
        showLoading();
        presenter.sendInviteEmails(user);
    }

    @Override
    public void onCancel(FrameUser user) {
        showLoading();
        presenter.removeInvite(user);
    }

    @Override
    public void onAccept(FrameUser user) {
        showLoading();
        // When inviteId is zero or less, the status is updated by frame id and user id as strings,
        // e.g. frame 42 and user 9 give ("42", "9", "OK"). Otherwise the FrameUser itself is
        // passed.
        if (user.getInviteId() <= 0) {
            presenter.updateMemberStatusByIds("" + selectedFrame.getFrameId(), "" + user.getId(), "OK");
        } else {
            presenter.updateMemberStatus(user, "OK");
        }
    }

    @Override
    public void onReject(FrameUser user) {
        showLoading();
        if (user.getInviteId() <= 0) {
            // Same routing as onAccept, with status "DENY".
            presenter.updateMemberStatusByIds("" + selectedFrame.getFrameId(), "" + user.getId(), "DENY");
        } else {
            presenter.updateMemberStatus(user, "DENY");
        }
    }


    /**
     * The nickname must be non-null. A name longer than 10 chars is cut, e.g. "LivingRoomFrame"
     * becomes "LivingRoom...". It is then placed into the send_invite text, and its first
     * occurrence found by indexOf is coloured and made bold.
     */
    public final void setInviteTitle(String frameNickName) {
        if (frameNickName.length() > 10) {
            frameNickName = frameNickName.substring(0, 10) + "...";
        }
        String inviteText = String.format(getString(R.string.send_invite), frameNickName);
        SpannableStringBuilder ssb = new SpannableStringBuilder(inviteText);
        StyleSpan fontWeight = new StyleSpan(Typeface.BOLD);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f2960c)), inviteText.indexOf(frameNickName), inviteText.indexOf(frameNickName) + frameNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(fontWeight, inviteText.indexOf(frameNickName), inviteText.indexOf(frameNickName) + frameNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        inviteTitleText.setText(ssb);
    }

}
