/*
 * Shows the details of one frame and its actions: status, id, email and nickname, along with
 * master-only or member-only controls. updateFrame stores the frame and redraws every view from
 * it, and clicks, popup callbacks and presenter results all act on that stored frame. The rename
 * and delete actions go to HomePresenter, which reports back through the HomeView callbacks. Those
 * callbacks hide the loading indicator, post a REFRESHFRAME event on EventBus and redraw. Drawing
 * needs the view to exist, so updateFrame is skipped until onCreateView has stored rootView.
 * EventBus registration lasts from onCreate to onDestroy.
 */
package com.obralia.biuapp.ui.homeFragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.BaseFragment;
import com.obralia.biuapp.EventType;
import com.obralia.biuapp.R;
import com.obralia.biuapp.databinding.FragmentHomeBinding;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.db.Frame;
import com.obralia.biuapp.db.User;
import com.obralia.biuapp.model.MessageEvent;
import com.obralia.biuapp.presenters.HomePresenter;
import com.obralia.biuapp.presenters.HomeView;
import com.obralia.biuapp.ui.InviteActionActivity;
import com.obralia.biuapp.ui.album.PhotoAlbumActivity;
import com.obralia.biuapp.utils.DataAboutSharedPreferences;
import com.obralia.biuapp.utils.NetworkFailureUtils;
import com.obralia.biuapp.utils.SystemUtil;
import com.obralia.biuapp.utils.Utils;
import com.obralia.biuapp.widget.MyHomeEditPopupWindow;
import com.obralia.biuapp.widget.ViewpagerItemMorePupupWindow;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment<FragmentHomeBinding> implements HomeView, MyHomeEditPopupWindow.OnClickListener, ViewpagerItemMorePupupWindow.OnClickeLister, View.OnClickListener {


    /**
     * Set in onCreateView; updateFrame draws nothing while this is null, because the views it
     * writes come from the binding.
     */
    public View rootView;


    public TextView frameStateIcon;
    public TextView frameIdView;
    public TextView emailView;
    public TextView nicknameView;
    public View statusIndicator;
    public TextView statusView;
    public TextView hintView;
    public TextView expiredView;
    public LinearLayout masterOnlyLayout;
    public LinearLayout deleteFrameLayout;
    public LinearLayout inviteFriendLayout;
    public LinearLayout memberLayout;
    public LinearLayout moreLayout;
    public TextView addPhotoView;
    public TextView normalStateView;


    public HomePresenter presenter;
    public MyHomeEditPopupWindow editPopup;
    public ViewpagerItemMorePupupWindow morePopup;
    /**
     * The frame being shown; updateFrame replaces it, and the copy, invite, renew and delete
     * actions all read from it.
     */
    public Frame frame;
    /**
     * The login email read during updateFrame; the renewal action passes it to the presenter.
     */
    public String currentAccount;

    @Override
    public FragmentHomeBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentHomeBinding.inflate(inflater, container, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {
        // 初始化控件
        frameStateIcon = binding.masterText;
        frameIdView = binding.frameIdText;
        emailView = binding.frameEmailText;
        nicknameView = binding.userNameText;
        statusIndicator = binding.frameStatusOval;
        statusView = binding.frameStatusText;
        hintView = binding.countFriendsText;
        expiredView = binding.renewStatusText;
        masterOnlyLayout = binding.renameFrameLayout;
        deleteFrameLayout = binding.deleteFrameLayout;
        inviteFriendLayout = binding.inviteFriendLayout;
        memberLayout = binding.moreDetailsLayout;
        moreLayout = binding.moreLayout;
        addPhotoView = binding.addPhotoText;
        normalStateView = binding.remainingFlowText;

        // 绑定监听
        binding.copyIdIcon.setOnClickListener(this);
        binding.copyEmailIcon.setOnClickListener(this);
        binding.inviteFriendLayout.setOnClickListener(this);
        binding.frameRenewLayout.setOnClickListener(this);
        binding.renameFrameLayout.setOnClickListener(this);
        binding.moreLayout.setOnClickListener(this);
        binding.deleteFrameLayout.setOnClickListener(this);
        binding.addPhotoText.setOnClickListener(this);

        // 初始化弹窗
        editPopup = new MyHomeEditPopupWindow(getContext(), this);
        morePopup = new ViewpagerItemMorePupupWindow(getContext(), this);
    }

    @Override
    public void initData() {
        presenter = new HomePresenter(this);
        // The presenter answers through the HomeView methods below: onNicknameUpdated,
        // onFrameRemoved and showError.
        presenter.attachView(this);
        // Redraws with whatever frame has already been stored, which may be one passed in before
        // the view existed.
        updateFrame(frame);
    }

    public void updateFrame(Frame frame) {
        this.frame = frame;
        // The frame is stored before this check, so a frame passed in early is kept and can be
        // drawn later by calling updateFrame(frame) again.
        if (rootView == null) return;
        // Every view is first reset to the normal look, so the checks below only need to override
        // it; otherwise a frame that returned to OK would keep the expired styling.
        normalStateView.setVisibility(View.VISIBLE);
        expiredView.setVisibility(View.GONE);
        statusView.setText("正常");
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.bg_oval));
        DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), R.color.color_main));
        statusIndicator.setBackground(drawable);
        addPhotoView.setBackground(getActivity().getDrawable(R.drawable.corner_bg_bottom_10_shape));

        // The checks run in order and each one can overwrite the status text, so the last match
        // wins. An offline frame whose state is not OK shows the service_expiration text, and a
        // status that is not OK overrides both.
        if (!frame.getOnline()) {
            statusView.setText("无网络");
        }
        if (!"OK".equals(frame.getState())) {
            Drawable tintedBackground = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.corner_bg_bottom_10_shape));
            DrawableCompat.setTint(tintedBackground, ContextCompat.getColor(getContext(), R.color.color_c2c7ce));
            addPhotoView.setBackground(tintedBackground);
            // The same drawable wrapped for the status dot is tinted again, this time gray, and
            // set again.
            DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), R.color.color_999999));
            statusIndicator.setBackground(drawable);
            normalStateView.setVisibility(View.GONE);
            expiredView.setVisibility(View.VISIBLE);
            statusView.setText(getString(R.string.service_expiration));
        }
        if (!"OK".equals(frame.getStatus())) {
            statusView.setText("等待同意");
        }
        // A master sees the marker, the invite control and the more menu; other users see only the
        // member details layout.
        if (this.frame.getMaster()) {
            frameStateIcon.setVisibility(View.VISIBLE);
            inviteFriendLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.VISIBLE);
            memberLayout.setVisibility(View.GONE);
        } else {
            frameStateIcon.setVisibility(View.INVISIBLE);
            inviteFriendLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
            memberLayout.setVisibility(View.VISIBLE);
        }
        nicknameView.setText(this.frame.getNickname());
        // The id is shown as three groups: characters 0 to 3, characters 3 to 6, then the rest,
        // each followed by a space. For example, "123456789" becomes "123 456 789 ".
        String trim = this.frame.getFrameId() + "";
        if (!TextUtils.isEmpty(trim)) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 1; i < 4; i++) {
                stringBuffer.append(trim.substring(i == 1 ? 0 : (i - 1) * 3, i == 3 ? trim.length() : i * 3) + " ");
            }
            frameIdView.setText(stringBuffer);
        }
        // Inserts a line break before the "@", so the part before it and the domain show on
        // separate lines.
        emailView.setText(this.frame.getEmail().replace("@", "\n@"));
        // The login email identifies the local user record, which is then queried for its master
        // frame list.
        currentAccount = DataAboutSharedPreferences.getInstance(getActivity()).getLoginEmail();
        User user = DBManager.getInstance().queryUser(currentAccount);

        DBManager.getInstance().getAllMasterFrameList(user);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any action runs.
        if (SystemUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.ll_rename_frame:
                // Type 1 is the rename mode, and onResult handles only this type.
                editPopup.showForType(1);
                break;
            case R.id.ll_invite_friend:
                Intent intent = new Intent(getActivity(), InviteActionActivity.class);
                // The frame id is passed to the invite screen as a string extra named "frame".
                intent.putExtra("frame", "" + frame.getFrameId());
                startActivity(intent);
                break;
            case R.id.ll_frame_renew:
                presenter.openRenewalPage(getContext(), frame, currentAccount);
                break;
            case R.id.ll_more:
                morePopup.showAtAnchor(moreLayout);
                break;
            case R.id.ll_delete_frame:
                // This direct path calls removeFrame without showing loading, unlike the delete
                // action from the more popup.
                presenter.removeFrame(frame);
                break;
            case R.id.iv_copy_frame_id:
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the plain id string, without the group spaces added for display.
                ClipData mClipData = ClipData.newPlainText("FrameID", String.valueOf(frame.getFrameId()).trim());
                cm.setPrimaryClip(mClipData);
                Utils.showToast(getActivity(), getActivity().getString(R.string.copy_tip), Toast.LENGTH_SHORT);
                break;
            case R.id.iv_copy_frame_email:
                ClipboardManager cm1 = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData1 = ClipData.newPlainText("FrameEmail", frame.getEmail());
                cm1.setPrimaryClip(mClipData1);
                Utils.showToast(getActivity(), getActivity().getString(R.string.copy_tip), Toast.LENGTH_SHORT);
                break;
            case R.id.tv_add_photo:
                startActivity(new Intent(getActivity(), PhotoAlbumActivity.class));
                break;
        }
    }

    @Override
    public void onResult(int operationType, List results) {
        // For type 1 the first element of results is the new nickname, cast to String.
        if (operationType == 1) {
            presenter.updateNickname(this.frame, (String) results.get(0));
        }
    }

    @Override
    public void onRenameFrame() {
        editPopup.showForType(1);
    }

    @Override
    public void onDeleteFrame() {
        // The loading shown here is hidden again by onFrameRemoved or showError.
        showLoading();
        // A master frame is deleted through the presenter's remote call; for any other frame,
        // removeFrame is called, the same call the delete layout makes.
        if (this.frame.getMaster()) {
            presenter.deleteFrameRemotely(this.frame);
        } else {
            presenter.removeFrame(this.frame);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans the fragment's whole life, not just its view, and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept so updateFrame can tell whether the views exist yet.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void showError(FrameSdkException e) {
        // Loading is hidden first so that a failed request does not leave the spinner up;
        // NetworkFailureUtils then reports the error.
        hideLoading();
        NetworkFailureUtils.handleFailure(getContext(), e);
    }

    @Override
    public void onNicknameUpdated() {
        hideLoading();
        showToast(getContext(), getString(R.string.Success));
        // The rename popup closes only on success, so after a failure it stays open for another
        // try.
        editPopup.dismiss();
        // Announces a frame refresh on the bus, then redraws with the frame object still held
        // here.
        EventBus.getDefault().post(new MessageEvent(EventType.REFRESHFRAME));
        updateFrame(frame);
    }

    @Override
    public void onFrameRemoved() {
        hideLoading();
        showToast(getContext(), getString(R.string.Success));
        // Posts the same refresh event as a rename does, then redraws from the stored frame.
        EventBus.getDefault().post(new MessageEvent(EventType.REFRESHFRAME));
        updateFrame(frame);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Delivered on the main thread; only the event type is logged.
        Log.i(tag, "onMessageEvent: " + messageEvent.mType);
        switch (messageEvent.mType) {
        }
    }
}
