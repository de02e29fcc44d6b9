/*
 * Drives the home screen that pages through the signed-in user's frames and shows each frame's id,
 * email, approval and renewal state. Taps on the screen lead to rename, delete, invite, renew,
 * photo, calendar and alarm actions. A presenter loads frames, feature flags and profile data and
 * answers through the view callbacks here, which redraw the pager and the detail panel for
 * currentFrame. The activity starts and binds a frame service and an upload service; the upload
 * listener registered under the "MAIN" key reports compression, progress, per-item and final
 * results back onto the main thread. Pending uploads left in the database, or a ten-digit frame id
 * on the clipboard, are offered one second after the upload service connects and after each
 * resume. Local media, upload records and the saved frame selection are shared database and
 * preference state that the send, retry, logout and result paths read and clear.
 */
package com.obralia.biuapp.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cjt2325.cameralibrary.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralia.aiframesdk.AiFrame;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.UploadResult;
import com.obralia.biuapp.AppManager;
import com.obralia.biuapp.BaseActivity;
import com.obralia.biuapp.EventType;
import com.obralia.biuapp.MyApplication;
import com.obralia.biuapp.R;
import com.obralia.biuapp.adapter.FrameListRecyAdapter;
import com.obralia.biuapp.adapter.FramePhotoRecyAdater;
import com.obralia.biuapp.adapter.HomeActionAdapter;
import com.obralia.biuapp.config.Config;
import com.obralia.biuapp.databinding.ActivityMainTwoBinding;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.db.Frame;
import com.obralia.biuapp.db.UploadRecord;
import com.obralia.biuapp.db.User;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.model.FramePhotoShowModel;
import com.obralia.biuapp.model.MessageEvent;
import com.obralia.biuapp.presenters.MainTwoPresenter;
import com.obralia.biuapp.presenters.MainTwoView;
import com.obralia.biuapp.servers.EmptyServiceConn;
import com.obralia.biuapp.servers.FrameService;
import com.obralia.biuapp.servers.UploadService;
import com.obralia.biuapp.ui.account.ChooseAvatarActivity;
import com.obralia.biuapp.ui.account.DelUserAccountActivity;
import com.obralia.biuapp.ui.account.LoginActivity;
import com.obralia.biuapp.ui.alarm.AlarmClockActivity;
import com.obralia.biuapp.ui.album.PhotoAlbumActivity;
import com.obralia.biuapp.utils.AccountUtils;
import com.obralia.biuapp.utils.CommonUtils;
import com.obralia.biuapp.utils.DataAboutSharedPreferences;
import com.obralia.biuapp.utils.DataUtils;
import com.obralia.biuapp.utils.DiffDemoCallback;
import com.obralia.biuapp.utils.ImageUtil;
import com.obralia.biuapp.utils.NetworkFailureUtils;
import com.obralia.biuapp.utils.SPUtils;
import com.obralia.biuapp.utils.Utils;
import com.obralia.biuapp.video.UIUtil;
import com.obralia.biuapp.widget.CalenderSyncDialog;
import com.obralia.biuapp.widget.ClipTipDialog;
import com.obralia.biuapp.widget.CompressProgressDialog;
import com.obralia.biuapp.widget.MyHomeEditPopupWindow;
import com.obralia.biuapp.widget.MyHomePopupWindow;
import com.obralia.biuapp.widget.NotifyPopWindow;
import com.obralia.biuapp.widget.PointIndicatorView;
import com.obralia.biuapp.widget.RetrySendDialog;
import com.obralia.biuapp.widget.RetryUpLoadDialog;
import com.obralia.biuapp.widget.VerifyDialog;
import com.obralia.biuapp.widget.ViewpagerItemMorePupupWindow;
import com.obralia.biuapp.widget.VpRecyView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the presenter's view contract plus the listener interfaces of the popups and dialogs
 * it creates, so all their callbacks land on this one instance.
 */
public class MainTwoActivity extends BaseActivity<ActivityMainTwoBinding> implements
        MainTwoView, MyHomeEditPopupWindow.OnClickListener, ViewpagerItemMorePupupWindow.OnClickeLister,
        MyHomePopupWindow.OnClickeLister, RetryUpLoadDialog.OnRetryUpLoadClickListener,
        CalenderSyncDialog.OnClickListener, EasyPermissions.PermissionCallbacks, View.OnClickListener {

    /**
     * The popups and dialogs created in initView are reused for the activity's lifetime;
     * verifyDialog, retrySendDialog and clipTipDialog are instead rebuilt on each use, and any
     * copy still showing is dismissed first.
     */
    public MyHomeEditPopupWindow editPopupWindow;
    public ViewpagerItemMorePupupWindow morePopupWindow;
    public VerifyDialog verifyDialog;
    public ClipTipDialog clipTipDialog;
    public NotifyPopWindow notifyPopWindow;
    public RetrySendDialog retrySendDialog;
    public RetryUpLoadDialog retryUploadDialog;
    public MyHomePopupWindow homePopupWindow;
    public CompressProgressDialog compressProgressDialog;
    // frame state
    private static final String OK = "OK";

    // action items per frame id
    public Map<Long, List> frameStateMap = new HashMap<>();

    public CalenderSyncDialog calenderSyncDialog;
    public MainTwoPresenter presenter;
    /**
     * Bound to the main looper so that work from service callbacks can be posted onto the UI
     * thread; the 100 ms, 1000 ms and 2000 ms delays below all go through it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Index into frameList of the page shown; the pager listener updates it, and showFrames resets
     * it to 0 when a new list is too short for it.
     */
    public int currentFramePosition = 0;
    public FramePhotoRecyAdater framePhotoAdapter;
    /**
     * Stays null until the first showFrames call, then each presenter load replaces it wholesale;
     * handlers that read currentFrame need at least one frame to be loaded.
     */
    public List<Frame> frameList;
    public FrameListRecyAdapter frameListAdapter;
    public List<LocalMedia> localMediaList;
    /**
     * The frame whose details the panel shows. showFrames and the pager listener set it from
     * frameList, and most action handlers read it.
     */
    public Frame currentFrame;
    public EmptyServiceConn frameServiceConnection;
    public String userId;
    public User currentUser;
    /**
     * Target frames for the next send. A retried pending send refills it from preferences or from
     * an upload record, and after a completed upload it decides which frames get the new preview
     * image.
     */
    public List<Frame> selectedFrameList= new ArrayList<>();
    /**
     * While true, the next hideLoading call syncs calendars for every frame once and then clears
     * the flag; showFrames sets it again whenever the frame count changes.
     */
    public boolean isFirstCalender = true;
    public boolean calenderSyncing = false;
    public HomeActionAdapter actionAdapter;
    /**
     * Assigned only in onServiceConnected, so it stays null until the bind completes; onDestroy
     * uses that null to skip unregistering and unbinding.
     */
    public UploadService uploadService;

    public TextView masterLabel;
    public TextView frameIdText;
    public TextView emailText;
    public TextView nicknameText;
    public TextView statusText;
    public TextView tipText;
    public TextView actionText;
    public LinearLayout leftLayout;
    public LinearLayout rightLayout;
    public LinearLayout masterLayout;
    public LinearLayout moreLayout;
    public TextView photoButton;
    public TextView extraText;
    public VpRecyView framePager;
    public LinearLayout emptyLayout;
    public CircleImageView avatarImage;
    public ImageView addFrameImage;
    public TextView greetingText;
    public TextView hintText;
    public TextView userNameText;
    public PointIndicatorView pointIndicator;
    public RecyclerView actionRecycler;
    public ImageView syncIcon;
    public LinearLayout calenderLayout;
    public ImageView calenderIcon;
    public LinearLayout alarmLayout;
    public LinearLayout renewLayout;
    public TextView titleText;
    public RelativeLayout bottomLayout;

    @Override
    public ActivityMainTwoBinding inflateBinding(LayoutInflater inflater) {
        return ActivityMainTwoBinding.inflate(inflater);
    }

    /**
     * Uses titleText, framePager and presenter, which initView assigns, so initView must run
     * first. Loads the user by the saved login email, requests frames, fills the header, hooks the
     * pager, handles a launching share intent and binds the upload service.
     */
    @Override
    public void initData() {
        userId = DataAboutSharedPreferences.getInstance(this).getLoginEmail();
        // The lines below dereference this user without a guard, so a stored user record must
        // exist for the saved login email.
        currentUser = DBManager.getInstance().queryUser(userId);
        createCacheDir();
        titleText.setText(getTitleText());
        // The photo adapter starts empty; showFrames fills it on the first load and diffs against
        // it afterwards.
        framePhotoAdapter = new FramePhotoRecyAdater(R.layout.layout_frame_list_recy_view, new ArrayList<>(), currentUser);
        frameListAdapter = new FrameListRecyAdapter(this, frameList);
        framePager.setAdapter(framePhotoAdapter);
        presenter.loadFrames(userId);
        //User info
        if (!TextUtils.isEmpty(currentUser.getAvatar())) {
            avatarImage.setPadding(0, 0, 0, 0);
            ImageUtil.loadOvalImage(this, currentUser.getAvatar(), avatarImage);
        }
        greetingText.setText(String.format(getString(R.string.hi_user_name), currentUser.getFirstName() + " " + currentUser.getLastName()));
        userNameText.setText(currentUser.getFirstName() + " " + currentUser.getLastName());
        // On each page change the panel switches to that frame. If the presenter has no feature
        // map yet, flags are requested for the frame's device first; otherwise the panel is
        // redrawn at once.
        framePager.setOnPagerChageListener(new VpRecyView.onPagerChageListener() {
            @Override
            public void onPagerChage(int position) {
                currentFramePosition = position;
                currentFrame = frameList.get(position);
                if (presenter.getFeatureFrameIds().isEmpty()) {
                    if (currentUser != null) {
                        presenter.loadFeatureFlags(currentUser, currentFrame.getDeviceId());
                    }
                } else {
                    updateFrameInfo();
                }
                pointIndicator.updateSelection(position, null);
                Log.i(TAG, "onPagerChage: " + position);
            }
        });
        // Restores the page held in currentFramePosition.
        framePager.setOnPagerPosition(currentFramePosition);
        // Sends the launching intent through the same share handling as later intents, so a share
        // that opened the activity is forwarded too.
        onNewIntent(getIntent());
        // Pairs with the unbind in onDestroy; the connection callback registers the "MAIN"
        // listener and schedules the pending-send check.
        bindService(new Intent(this, UploadService.class), uploadServiceConnection, BIND_AUTO_CREATE);

        // Horizontal list of per-frame actions; updateFrameInfo swaps its items from
        // frameStateMap.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        actionRecycler.setLayoutManager(linearLayoutManager);
        actionAdapter = new HomeActionAdapter(this,new ArrayList<>());
        actionRecycler.setAdapter(actionAdapter);

    }


    /**
     * Caches the binding's views in fields and wires each clickable view to onClick. Then it
     * registers for EventBus, creates and attaches the presenter, starts both services and creates
     * the reusable popups and dialogs. startForegroundService is used on Android 8.0 and later,
     * where plain background service starts are restricted, and startService on older versions.
     */
    @Override
    public void initView() {
        masterLabel = binding.tvMaster;
        frameIdText = binding.tvFrameId;
        emailText = binding.tvFrameEmail;
        nicknameText = binding.tvUserName;
        statusText = binding.tvFrameStatus;
        tipText = binding.tvRenewStatus;
        actionText = binding.tvActionName;

        leftLayout = binding.llRenameFrame;
        rightLayout = binding.llDeleteFrame;
        masterLayout = binding.llInviteFriend;
        moreLayout = binding.llMoreTwoMain;

        photoButton = binding.tvAddPhoto;
        extraText = binding.tvRemainingFlow;

        framePager = binding.recycle;
        emptyLayout = binding.noFrame.getRoot();
        avatarImage = binding.ivUserHead;
        addFrameImage = binding.ivAddFrame;
        greetingText = binding.noFrame.heyUserNameText;
        hintText = binding.noFrame.addFrameText;
        userNameText = binding.userNameText;

        pointIndicator = binding.llOval;
        actionRecycler = binding.rvActions;
        syncIcon = binding.ivSyncAnim;
        calenderLayout = binding.llCalender;
        calenderIcon = binding.ivActionIcon;
        alarmLayout = binding.llAlarm;
        renewLayout = binding.llFrameRenew;
        titleText = binding.tvVersion;

        bottomLayout = binding.rlTop;

        binding.ivAddFrame.setOnClickListener(this);
        binding.noFrame.addFrameText.setOnClickListener(this);
        binding.ivUserHead.setOnClickListener(this);
        binding.ivCopyFrameId.setOnClickListener(this);
        binding.ivCopyFrameEmail.setOnClickListener(this);
        binding.llInviteFriend.setOnClickListener(this);
        binding.llFrameRenew.setOnClickListener(this);
        binding.llRenameFrame.setOnClickListener(this);
        binding.llMoreTwoMain.setOnClickListener(this);
        binding.llDeleteFrame.setOnClickListener(this);
        binding.tvAddPhoto.setOnClickListener(this);
        binding.llCalender.setOnClickListener(this);
        binding.llAlarm.setOnClickListener(this);


        // Pairs with the unregister in onDestroy; without it onMessageEvent never receives
        // UPDATEFRAME.
        EventBus.getDefault().register(this);
        presenter = new MainTwoPresenter(this);
        presenter.attachView(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(MyApplication.getInstance(), FrameService.class));
            startForegroundService(new Intent(MyApplication.getInstance(), UploadService.class));
        } else {
            startService(new Intent(MyApplication.getInstance(), FrameService.class));
            startService(new Intent(MyApplication.getInstance(), UploadService.class));
        }
        // With BIND_AUTO_CREATE the binding creates the frame service if needed and ties it to
        // this activity until onDestroy unbinds it.
        frameServiceConnection = new EmptyServiceConn();
        bindService(new Intent(this, FrameService.class), frameServiceConnection, BIND_AUTO_CREATE);

        editPopupWindow = new MyHomeEditPopupWindow(this, this);
        homePopupWindow = new MyHomePopupWindow(this, this);
        morePopupWindow = new ViewpagerItemMorePupupWindow(this, this);
        notifyPopWindow = new NotifyPopWindow(this);
        compressProgressDialog = new CompressProgressDialog(this);
        retryUploadDialog = new RetryUpLoadDialog(this);
        // The activity itself receives this dialog's confirm and cancel as onConfirmClick and
        // onCancelClick.
        retryUploadDialog.setRetryUpLoadListener(this);
        calenderSyncDialog = new CalenderSyncDialog(this, this);
    }


    /**
     * Dispatches on the view id. Each frame-specific case reads currentFrame, so these taps need a
     * loaded frame.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_copy_frame_email:
                //copy frameEmail
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the frame email to the clipboard as labelled plain text, then confirms
                // with a toast.
                ClipData copyClipData = ClipData.newPlainText("FrameEmail", currentFrame.getEmail());
                clipboardManager.setPrimaryClip(copyClipData);
                Utils.showToast(this, getString(R.string.copy_tip), Toast.LENGTH_SHORT);
                break;
            case R.id.iv_copy_frame_id:
                // copy frame id
                ClipboardManager clipboardManager1 = (ClipboardManager) getSystemService(
                        CLIPBOARD_SERVICE);
                // Copies the numeric id without the grouping spaces the panel shows.
                ClipData copyClipData1 = ClipData.newPlainText("FrameID", String.valueOf(currentFrame.getFrameId()).trim());
                clipboardManager1.setPrimaryClip(copyClipData1);
                Utils.showToast(this, getString(R.string.copy_tip), Toast.LENGTH_SHORT);
                break;
            case R.id.iv_add_frame:
            case R.id.tv_add_frame:
                // Type 2 marks the popup's result as an add-frame request, which onResult handles
                // in case 2.
                editPopupWindow.showForType(2);
                break;
            case R.id.iv_user_head:
                //show user window
                homePopupWindow.showAsAnchored(avatarImage);
                break;
            case R.id.ll_more_two_main:
                //show more window
                morePopupWindow.showAtAnchor(moreLayout);
                break;
            case R.id.ll_rename_frame:
                // rename frame
                editPopupWindow.showRename(currentFrame.getNickname(), 1);
                break;
            case R.id.ll_delete_frame:
                //delete frame
                showDeleteFrameDialog();
                break;
            case R.id.ll_frame_renew:
                // open renew page
                if (verifyDialog != null && verifyDialog.isShowing()) {
                    verifyDialog.dismiss();
                }
                String content = CommonUtils.getRenewMessage(currentFrame);
                verifyDialog = new VerifyDialog(this, content, new VerifyDialog.OnVerifyClickListener() {
                    @Override
                    public void onVerifyClick() {
                        presenter.openRenewalPage(MainTwoActivity.this, currentFrame, userId);
                    }
                });
                verifyDialog.show();
                verifyDialog.cancelButton.setText(getString(R.string.renew_now));
                break;
            case R.id.tv_add_photo:
                // check frame and jump
                boolean online = currentFrame.getOnline();
                if (!OK.equals(currentFrame.getStatus())) {
                    statusText.setText(getString(R.string.frame_status_Approving));
                    showTip(this, getString(R.string.frame_status_Approving_toast_text));
                    return;
                }
                if (!OK.equals(currentFrame.getState())) {
                    if (verifyDialog != null && verifyDialog.isShowing()) {
                        verifyDialog.dismiss();
                    }
                    String content1 = CommonUtils.getRenewMessage(currentFrame);
                    verifyDialog = new VerifyDialog(this, content1, new VerifyDialog.OnVerifyClickListener() {
                        @Override
                        public void onVerifyClick() {
                            presenter.openRenewalPage(MainTwoActivity.this, currentFrame, userId);
                        }
                    });
                    verifyDialog.show();
                    verifyDialog.cancelButton.setText(getString(R.string.renew_now));
                    return;
                }
                Intent intent = new Intent(this, PhotoAlbumActivity.class);
                // The frame id is passed as a string extra under the key "frame", built by
                // concatenating it with an empty string.
                intent.putExtra("frame", "" + currentFrame.getFrameId());
                startActivity(intent);
                break;
            case R.id.ll_invite_friend:
                Intent intent1 = new Intent(this, InviteActionActivity.class);
                intent1.putExtra("frame", "" + currentFrame.getFrameId());
                startActivity(intent1);
                break;
            case R.id.ll_alarm:
                // open alarm page
                Intent intent2=new Intent(this, AlarmClockActivity.class);
                // The alarm page receives the id under the key "frameId", unlike the "frame" key
                // used by the album and invite pages.
                intent2.putExtra("frameId",""+currentFrame.getFrameId());
                startActivity(intent2);
                break;
            case R.id.ll_calender:
                // Disabled at once so repeated taps cannot open several dialogs or permission
                // requests. Sync success, sync failure, a denial, the settings-dialog branch and a
                // dismiss with its flag set each turn it back on.
                calenderLayout.setClickable(false);
                //open calendar sync page
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_CALENDAR
                ) == PackageManager.PERMISSION_GRANTED) {
                    // With the permission already granted, the sync dialog opens keyed by the
                    // current device id.
                    calenderSyncDialog.showWithKey(""+currentFrame.getDeviceId());
                } else {
                    // No rationale after a request has already happened usually means a permanent
                    // denial, so the user is sent to the settings dialog instead of being asked
                    // again. On the very first tap the first-request flag is still set, so the
                    // request branch runs even without a rationale.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CALENDAR) && !SPUtils.isCalendarFirstPermission()) {
                        calenderLayout.setClickable(true);
                        showPermissionSettingDialog(this, getString(R.string.calender_permission_explanation) + "\n" + getString(R.string.permissions));
                    } else {
                        // Request code 126 is the one both EasyPermissions callbacks below match.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR}, 126);
                        showPermissionTip(view, getString(R.string.calender_permission) + "\n" + getString(R.string.calender_permission_explanation));
                    }
                }
                break;
        }
    }

    /**
     * Permission Result
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // On a calendar grant, the permission is recorded and manual sync settings are turned on
        // for every device id in the stored calendar list. Then all frames are synced and the sync
        // dialog opens for the current frame.
        hidePermissionTip();
        if (requestCode == 126 && (perms.contains(Manifest.permission.READ_CALENDAR))) {
                SPUtils.setCalendarPermission(true);
                // The stored list is joined with "&&&"; for example "A&&&B" yields the device ids
                // A and B, and each is saved with both flags true.
                String[] frame=SPUtils.getCalendarPro().split("&&&");
                for (String deviceId:frame){
                    SPUtils.saveSettingWithManual(deviceId,true,true);
                }
            presenter.syncAllFrames(frameList);
            calenderSyncDialog.showWithKey("" + currentFrame.getDeviceId());

        }
    }

    /**
     * Opens the account deletion page; menu action 9 calls it.
     */
    public final void openDeleteAccount() {
        startActivity(new Intent(this, DelUserAccountActivity.class));
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial re-enables the calendar button that onClick disabled, and for request 126 it
        // records the permission as off.
        hidePermissionTip();
        calenderLayout.setClickable(true);
        if (requestCode == 126) {
            SPUtils.setCalendarPermission(false);
        }
    }

    @Override
    public void onCalendarSynced() {
        // Stops the rotation started in onSyncClick, restores full opacity and re-enables the
        // button.
        syncIcon.clearAnimation();
        calenderIcon.setAlpha(1f);
        showResultDialog(R.string.calender_success, true, false);
        calenderLayout.setClickable(true);
    }

    @Override
    public void onSyncClick() {
        calenderSyncDialog.dismiss();
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.calender_loading);
        rotation.setInterpolator(new LinearInterpolator());
        syncIcon.startAnimation(rotation);
        // The icon is dimmed to 0.7 alpha while it rotates; success restores 1.0, while failure
        // leaves it at 0.7.
        calenderIcon.setAlpha(0.7f);
        presenter.syncCalendarEvents(currentFrame.getDeviceId(), false);
    }

    @Override
    public void showCalendarSyncError(FrameSdkException exception) {
        syncIcon.clearAnimation();
        calenderIcon.setAlpha(0.7f);
        showResultDialog(R.string.calender_failure, false, false);
        calenderLayout.setClickable(true);
    }

    @Override
    public void onDismissed(boolean offSyncEnabled) {
        // When the flag is false the button stays disabled here, so the sync result callbacks are
        // left to re-enable it.
        if (offSyncEnabled) {
            calenderLayout.setClickable(true);
        }
    }

    /**
     * Overrides the base loading dismissal without calling super. While isFirstCalender is set, it
     * syncs calendars for all frames once, then redraws the panel. Other callbacks call
     * super.hideLoading() directly, so they skip this sync and redraw.
     */
    @Override
    public void hideLoading() {
        LogUtil.i("isFristCalender","isFristCalender:"+isFirstCalender);
        if (isFirstCalender) {
            isFirstCalender = false;
            presenter.syncAllFrames(frameList);
        }
        updateFrameInfo();
    }

    /**
     * show failed dialog
     */
    @Override
    public void showError(FrameSdkException exception) {
        // Hides the base loading indicator without the override's panel redraw, then lets
        // NetworkFailureUtils handle the failure.
        Log.i(TAG, "onNetError: " + exception.toString());
        super.hideLoading();
        NetworkFailureUtils.handleFailure(this, exception);
    }

    @Override
    public void showFrames(List<Frame> frames) {
        // Re-arms the calendar sync on the first load and whenever the frame count changes, e.g.
        // from 3 to 2 after a delete, so that hideLoading syncs again.
        if (frameList == null || (frameList != null && frameList.size() != frames.size())) {
            isFirstCalender = true;
        }
        frameList = frames;
        if (frameList.size() > 0) {
            // Clamps a stale index: if the position is 3 and the new list has 2 frames, the page
            // falls back to 0.
            if (currentFramePosition > frameList.size() - 1) {
                currentFramePosition = 0;
            }
            currentFrame = frameList.get(currentFramePosition);
            // Feature flags are requested for the current device on every non-empty load.
            if (currentUser != null) {
                presenter.loadFeatureFlags(currentUser, currentFrame.getDeviceId());
            }
            // An empty list swaps the pager area for the no-frame layout and hides the add icon
            // and the user name.
            addFrameImage.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            userNameText.setVisibility(View.VISIBLE);
        } else {
            addFrameImage.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            userNameText.setVisibility(View.GONE);
        }
        // Builds one model per frame, carrying its id and the Base64 preview cached in
        // preferences.
        List<FramePhotoShowModel> infoList = new ArrayList<>();
        for (Frame frame : frameList) {
            FramePhotoShowModel framePhotoShowModel = new FramePhotoShowModel();
            framePhotoShowModel.setFrameId(frame.getFrameId());
            // Base64 preview kept in SP
            framePhotoShowModel.setBase64(SPUtils.getBase64Bmp(frame.getFrameId()));
            infoList.add(framePhotoShowModel);
        }
        // The first fill replaces the data outright; later loads compute a DiffUtil result against
        // the current data, so only changed pages are rebound.
        if (framePhotoAdapter.getData().size() == 0) {
            framePhotoAdapter.setNewData(infoList);
        } else {
            DiffDemoCallback diffCallback = new DiffDemoCallback(infoList, framePhotoAdapter.getData());
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
            framePhotoAdapter.setNewDiffData(diffResult, infoList);
        }
        // Page 0 is the default, so the pager is repositioned only for a non-zero index.
        if (frameList.size() > 0 && currentFramePosition != 0) {
            framePager.setOnPagerPosition(currentFramePosition);
        }
        // Reattached on each load so the indicator's points follow the new page count.
        pointIndicator.setViewPager(framePager);
        pointIndicator.setPointScrollView();
    }


    @Override
    public void onFrameBound(Frame mFrame) {
        // Closes the add-frame popup and reloads the frames so the new frame appears.
        super.hideLoading();
        if (editPopupWindow.isShowing()) {
            editPopupWindow.dismiss();
        }
        presenter.loadFrames(userId);
    }

    /**
     * Reloads the frames and the feature flags so the renamed frame's panel is redrawn.
     */
    @Override
    public void onNicknameUpdated() {
        super.hideLoading();
        showTip(this, getString(R.string.Success));
        editPopupWindow.dismiss();
        // Update frame information
        presenter.loadFrames(userId);
        if (currentUser != null) {
            presenter.loadFeatureFlags(currentUser, currentFrame.getDeviceId());
        }
    }

    @Override
    public void onFrameDeleted() {
        super.hideLoading();
        showTip(this, getString(R.string.Success));
        // Reloads after a delete; if the list shrank, showFrames clamps the page index.
        presenter.loadFrames(userId);
        if (currentUser != null) {
            presenter.loadFeatureFlags(currentUser, currentFrame.getDeviceId());
        }
    }

    /**
     * Handles values returned from the edit popup by type. Type 1 renames the current frame and
     * type 2 adds a frame from an id and a second entered value. Type 3 updates the first and last
     * name, and type 4 changes the password from three inputs.
     */
    @Override
    public void onResult(int type, List<String> strings) {
        switch (type) {
            case 1:
                presenter.updateFrameNickname(currentFrame, strings.get(0));
                break;
            case 2:
                for (int i = 0; i < frameList.size(); i++) {
                    Frame frame = frameList.get(i);
                    // The entered id has its spaces removed and is parsed as a long, so it must be
                    // numeric; for example "123 456 7890" becomes 1234567890 and is compared with
                    // each stored id.
                    if (Long.valueOf(strings.get(0).trim().replace(" ", "")) == frame.getFrameId().longValue()) {
                        // A known frame is requested again only if its request was denied. REQUEST
                        // and OK only show a toast, DENY sends the request again, and any other
                        // status does nothing. Once a match is found the method returns in every
                        // case.
                        switch (frame.getStatus()) {
                            case "REQUEST":
                                showToast(this, getString(R.string.the_request_has_been_sent_without_repeating), Toast.LENGTH_SHORT);
                                break;
                            case OK:
                                showToast(this, getString(R.string.photo_frame_added), Toast.LENGTH_SHORT);
                                break;
                            case "DENY":
                                showLoading();
                                presenter.createFrame(strings.get(0).trim().replace(" ", ""), strings.get(1), userId);
                                break;
                        }
                        return;
                    }
                }
                // No frame matched, so a new one is requested.
                showLoading();
                presenter.createFrame(strings.get(0).trim().replace(" ", ""), strings.get(1), userId);
                break;
            case 3:
                showLoading();
                presenter.updateProfile(strings.get(0), strings.get(1), "");
                break;
            case 4:
                showLoading();
                presenter.changePassword(strings.get(0), strings.get(1), strings.get(2));
                break;
        }
    }

    /**
     * Maps the user menu types 5 to 9 to name editing, avatar choice, password change, logout and
     * account deletion.
     */
    @Override
    public void onMenuAction(int type) {
        switch (type) {
            case 5:
                // Modify name
                editPopupWindow.showForType(3);
                editPopupWindow.setFirstAndLastName(currentUser.getFirstName(), currentUser.getLastName());
                break;
            case 6:
                Intent intent = new Intent(this, ChooseAvatarActivity.class);
                // Both the extra and the request code are 1002, but onActivityResult checks for
                // 1002 as the result code, not the request code.
                intent.putExtra("RegisterOrMain", 1002);
                intent.putExtra("user_head", currentUser.getAvatar());
                startActivityForResult(intent, 1002);
                break;
            case 7:
                // Change password
                editPopupWindow.showForType(4);
                break;
            case 8:
                // logout
                showLogoutVerifyDialog();
                break;
            case 9:
                openDeleteAccount();
                break;
        }
    }

    /**
     * The more popup's route to the same rename popup that the rename button opens.
     */
    @Override
    public void onRenameFrame() {
        editPopupWindow.showForType(1);
        editPopupWindow.setRenameText(currentFrame.getNickname());
    }

    @Override
    public void onDeleteFrame() {
        showDeleteFrameDialog();
    }

    /**
     * Keeps the previous user when null is passed, then redraws the avatar and names. The avatar
     * is loaded only when it is non-empty, so an empty value leaves the current image in place.
     */
    @Override
    public void showUser(User user) {
        super.hideLoading();
        if (user != null) {
            currentUser = user;
        }
        if (!TextUtils.isEmpty(currentUser.getAvatar()) ) {
                avatarImage.setPadding(0, 0, 0, 0);
                ImageUtil.loadOvalImage(this, currentUser.getAvatar(), avatarImage);
        }
        greetingText.setText(String.format(getString(R.string.hi_user_name), currentUser.getFirstName() + " " + currentUser.getLastName()));
        userNameText.setText(currentUser.getFirstName() + " " + currentUser.getLastName());
    }

    @Override
    public void onProfileUpdated(String firstName, String lastName, String avatar) {
        // The success tip is shown, then loading is shown again while the user info is refreshed.
        // Only non-empty names and a non-empty avatar overwrite the local user.
        super.hideLoading();
        showTip(this, getString(R.string.Success));
        showLoading();
        if (!TextUtils.isEmpty(avatar)) {
            currentUser.setAvatar(avatar);
        }
        if (!TextUtils.isEmpty(firstName)) {
            currentUser.setFirstName(firstName);
        }
        if (!TextUtils.isEmpty(lastName)) {
            currentUser.setLastName(lastName);
        }
        presenter.refreshUserInfo();
        editPopupWindow.dismiss();

    }

    @Override
    public void onPasswordChanged() {
        super.hideLoading();
        // A password change forces sign-out. The stored token is cleared, a STOP event is posted,
        // all activities are finished and the login page is opened.
        showTip(this, getString(R.string.Success));
        //logout
        currentUser.setToken("");
        DBManager.getInstance().insertOrUpdateUser(currentUser);
        MessageEvent messageEvent = new MessageEvent(EventType.STOP);
        EventBus.getDefault().post(messageEvent);
        Intent intent = new Intent(this, LoginActivity.class);
        AppManager.getInstance().finishAllActivities();
        startActivity(intent);
    }

    /**
     * show logout verify dialog
     */
    private void showLogoutVerifyDialog() {
        // Confirming logout clears local media, upload records and the saved frame selection, then
        // posts STOP and logs out of the SDK. It then clears the stored token and returns to login
        // with all other activities finished.
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
        verifyDialog = new VerifyDialog(this, getString(R.string.verify_logout), new VerifyDialog.OnVerifyClickListener() {
            @Override
            public void onVerifyClick() {
                clearLocalData(true);
                MessageEvent messageEvent = new MessageEvent(EventType.STOP);
                EventBus.getDefault().post(messageEvent);
                AiFrame.getInstance().logout();
                User user = DBManager.getInstance().queryUser(userId);
                user.setToken("");
                DBManager.getInstance().insertOrUpdateUser(user);
                Intent intent = new Intent(MainTwoActivity.this, LoginActivity.class);
                AppManager.getInstance().finishAllActivities();
                startActivity(intent);
            }
        });
        verifyDialog.show();
    }

    @Override
    public void showCompressProgress(int progress) {
        // Turns the raw progress and the media count into a pair before updating the dialog.
        int[] compressProgress = DataUtils.createSizePair(progress, localMediaList.size());
        Log.i(TAG, "compressProgress: " + compressProgress[0] + "---" + compressProgress[1]);
        compressProgressDialog.updateCompressProgress(compressProgress[0], compressProgress[1]);
    }

    @Override
    public void onCancelClick() {
        // Cancel in the retry-upload dialog discards pending media and records but keeps the saved
        // frame selection.
        clearLocalData(false);
    }

    @Override
    public void onConfirmClick() {
        // Confirm in the retry-upload dialog reloads pending media from the database and sends
        // them again to selectedFrameList.
        localMediaList = DBManager.getInstance().queryAllLocalMedia();
        readySend();
    }

    /**
     * On connect, registers the listener under "MAIN", the same key that onDestroy removes, and
     * checks for pending sends one second later.
     */
    public ServiceConnection uploadServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            UploadService.LocalBinder localBinder = (UploadService.LocalBinder) iBinder;
            uploadService = localBinder.getService();
            uploadService.addListener("MAIN", uploadListener);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPendingDialog();
                }
            }, 1000);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    /**
     * Each callback moves its UI work onto the main thread, either with runOnUiThread or by
     * posting to mainHandler.
     */
    public UploadService.OnDataUpdateListener uploadListener = new UploadService.OnDataUpdateListener() {

        @Override
        public void onUploadComplete(final List<UploadResult> results) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (compressProgressDialog != null && compressProgressDialog.isShowing() && compressProgressDialog != null) {
                            compressProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // When compression produced a path, it is stored as the preview for each
                    // target frame, keyed by frame id, so the pager picks it up on the next
                    // showFrames.
                    if (!TextUtils.isEmpty(presenter.compressedPath)) {
                        for (Frame frame : selectedFrameList) {
                            try {
                                SPUtils.setBase64Bmp(String.valueOf(frame.getFrameId()), presenter.compressedPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Refreshes cloud media and clears pending media and records; showUploadResult
                    // then clears them again, this time including the saved frame selection.
                    presenter.updateCloudLocalMedia(MainTwoActivity.this);
                    clearLocalData(false);
                    showUploadResult(results);
                }
            }, 100);
        }

        @Override
        public void onUploadProgress(final int progress, final int frameTotal, final int singleTotal) {
            // When the pair's second value equals the first plus 100, e.g. [40, 140],
            // updateProgress is used; any other pair, e.g. [2, 5], goes to updateSendProgress.
            // Updates are dropped while the dialog is hidden.
            final int[] compressProgress = DataUtils.createPositionPair(progress, singleTotal, frameTotal);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (compressProgressDialog != null && compressProgressDialog.isShowing()) {
                        Log.i(TAG, "compressProgress: " + compressProgress[0] + "----" + compressProgress[1]);
                        if (compressProgress[1] == compressProgress[0] + 100) {
                            compressProgressDialog.updateProgress(compressProgress[0], compressProgress[1]);
                        } else {
                            compressProgressDialog.updateSendProgress(compressProgress[0], compressProgress[1]);
                        }
                    }
                }
            });
        }

        @Override
        public void onUploadFailure(final FrameSdkException exception) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A failure closes the progress dialog and shows a network warning but leaves
                    // pending data in place, so a later showPendingDialog can still offer a retry.
                    if (compressProgressDialog != null && compressProgressDialog.isShowing()) {
                        compressProgressDialog.dismiss();
                    }
                    LogUtil.i("wocaonimei", "发送图片接口返回报错:" + exception.toString());
                    showWarning(MainTwoActivity.this, MainTwoActivity.this.getString(R.string.network_error));
                }
            });
        }

        @Override
        public void onItemDone(final UploadResult result) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (compressProgressDialog != null && compressProgressDialog.isShowing()) {
                        compressProgressDialog.dismiss();
                    }
                    if (retryUploadDialog != null && !retryUploadDialog.isShowing()) {
                        // Shows how many files finished and how many failed, unless the retry
                        // dialog is already showing.
                        retryUploadDialog.showResult(result.doneFileCnt, result.failedList.size());
                    }
                    presenter.updateCloudLocalMedia(MainTwoActivity.this);
                }
            }, 100);
        }
    };


    /**
     * Runs after connect and after each resume, and does nothing while the progress dialog is
     * showing. If both pending media and an upload record exist for this user it offers a resend;
     * otherwise it checks the clipboard for a frame id to add.
     */
    private void showPendingDialog() {
        if (compressProgressDialog != null && compressProgressDialog.isShowing()) {
            return;
        }
        final List<LocalMedia> localMediaList = DBManager.getInstance().queryAllLocalMedia();
        final List<UploadRecord> records = DBManager.getInstance().queryAllUploadRecord(userId);
        if (localMediaList.size() > 0 && records.size() > 0) {
            if (retrySendDialog != null && retrySendDialog.isShowing()) {
                retrySendDialog.dismiss();
            }
            // This field copy is what readySend sends if the user confirms.
            this.localMediaList = DBManager.getInstance().queryAllLocalMedia();
            retrySendDialog = new RetrySendDialog(this);
            retrySendDialog.setRetrySendListener(new RetrySendDialog.OnRetrySendClickListener() {
                @Override
                public void onCancelClick() {
                    clearLocalData(false);
                }

                @Override
                public void onConfirmClick() {
                    try {
                        // The first record is consumed before sending. Targets come from the frame
                        // list saved in preferences when it parses; otherwise they come from the
                        // record's JSON list of frame ids, each looked up in the database for the
                        // current user.
                        DBManager.getInstance().deleteUploadRecord(records.get(0));
                        List<Frame> frameList = new Gson().fromJson(DataAboutSharedPreferences.getInstance(MainTwoActivity.this).getFramesata(), new TypeToken<List<Frame>>() {
                        }.getType());
                        if (frameList != null) {
                            selectedFrameList = new Gson().fromJson(DataAboutSharedPreferences.getInstance(MainTwoActivity.this).getFramesata(), new TypeToken<List<Frame>>() {
                            }.getType());
                        } else {
                            List<Long> frameSelectedIds = new Gson().fromJson(records.get(0).getFrameId(), new TypeToken<List<Long>>() {
                            }.getType());
                            selectedFrameList.clear();
                            for (Long frameId : frameSelectedIds) {
                                selectedFrameList.addAll(DBManager.getInstance().getFrame(currentUser, frameId));
                            }
                            LogUtil.i("wocaonimeide_111", records.get(0).getFrameId());
                        }
                        readySend();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Shows the pending media count next to the file count stored in the record.
            retrySendDialog.showResult(this.localMediaList.size(), records.get(0).getLocalFileCount());
        } else {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager.hasPrimaryClip()) {
                if (clipboardManager.getPrimaryClipDescription() == null) {
                    onNoClipboardContent();
                } else if (!clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    onNoClipboardContent();
                } else {
                    final ClipData clip = clipboardManager.getPrimaryClip();
                    if (clip == null) {
                        onNoClipboardContent();
                    } else {
                        ClipData.Item item = clip.getItemAt(0);
                        if (TextUtils.isEmpty(item.getText())) {
                            onNoClipboardContent();
                        } else {
                            final String clipString = item.getText().toString().replace(" ", "");
                            // Offers only a ten-digit value, after spaces are removed, that
                            // matches no stored frame; e.g. "123 456 7890" becomes "1234567890".
                            if (!AccountUtils.isTenDigits(clipString) || DBManager.getInstance().getQueryFrame(clipString) != null) {
                                onNoClipboardContent();
                            } else {
                                if (clipTipDialog != null && clipTipDialog.isShowing()) {
                                    clipTipDialog.dismiss();
                                }
                                clipTipDialog = new ClipTipDialog(this, clipString, new ClipTipDialog.OnVerifyClickListener() {
                                    @Override
                                    public void onVerifyClick() {
                                        // Both choices put the clip back and then set the
                                        // clipboard text to empty, so the next check finds nothing
                                        // to offer. Confirming also opens the add-frame popup
                                        // prefilled with the id.
                                        clipboardManager.setPrimaryClip(clip);
                                        clipboardManager.setText("");
                                        editPopupWindow.showAddFrame(clipString, 2);
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        clipboardManager.setPrimaryClip(clip);
                                        clipboardManager.setText("");
                                    }
                                });
                                clipTipDialog.show();
                            }
                        }
                    }
                }
            } else {
                onNoClipboardContent();
            }
        }
    }

    /**
     * Called for each clipboard case that yields no offer; the body is empty.
     */
    public void onNoClipboardContent() {
    }

    @Override
    public void onDestroy() {
        // Unbinds the frame service and unregisters from EventBus. The "MAIN" listener is removed
        // and the upload service unbound only if that service actually connected.
        if (frameServiceConnection != null) {
            unbindService(frameServiceConnection);
        }
        EventBus.getDefault().unregister(this);
        if (uploadService != null) {
            uploadService.removeListener("MAIN", uploadListener);
            if (uploadServiceConnection != null) {
                unbindService(uploadServiceConnection);
            }
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        Log.i(TAG, "onMessageEvent: " + messageEvent.mType);
        // Only UPDATEFRAME triggers a reload; other event types are logged and ignored.
        switch (messageEvent.mType) {
            case UPDATEFRAME:
                presenter.loadFrames(userId);
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        // A send or multi-send that carries a MIME type is forwarded. If the user has frames, the
        // same intent, extras included, is retargeted to ShareSendActivity; otherwise a tip says
        // there are none.
        if ((Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action))
                && type != null) {
            String userId = DataAboutSharedPreferences.getInstance(this).getLoginEmail();
            User user = DBManager.getInstance().queryUser(userId);
            if (DBManager.getInstance().getFrameStateList(user).size() > 0) {
                intent.setClass(this, ShareSendActivity.class);
                startActivity(intent);
            } else {
                showTip(this, getString(R.string.not_frame));
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Clears the first-request flag after any permission result, whatever the request code or
        // outcome, which steers later permanent denials to the settings dialog in onClick.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SPUtils.setCalendarFirstPermission(false);
    }



    @Override
    public void onResume() {
        super.onResume();
        // Posts a frame refresh event when a user is logged in.
        if (!TextUtils.isEmpty(userId)) {
            EventBus.getDefault().post(new MessageEvent(EventType.REFRESHFRAME));
        }
        // Closes a retry prompt that is still open; the delayed check rebuilds it so its counts
        // match the database.
        if (retrySendDialog != null && retrySendDialog.isShowing()) {
            retrySendDialog.dismiss();
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showPendingDialog();
            }
        }, 1000);
    }

    /**
     * Clears pending local media and upload records.
     *
     * @param needNotify also clears the saved frame selection
     */
    public final void clearLocalData(boolean needNotify) {
        // Deletes all pending local media, cropped videos and this user's upload records. With
        // needNotify true it also blanks the saved frame list that retries read.
        DBManager.getInstance().deleteAllLocalMedia();
        DBManager.getInstance().delAllCropVideo();
        if (needNotify) {
            DataAboutSharedPreferences.getInstance(this).setFramesata("");
        }
        DBManager.getInstance().deleteAllUploadRecord(userId);
    }


        /**
         * Upload data
         */
    public final void readySend() {
        // Sends the pending media to the selected frames. It warns when there is no media or no
        // target frame. Otherwise it shows the progress dialog at 0 of N and starts compression
        // and upload through the bound service, using the "MAIN" tag the listener is registered
        // under.
        Log.i(TAG, "readySend: " + localMediaList.size());
        if (localMediaList == null || localMediaList.size() == 0) {
            showWarning(this, getString(R.string.unPublishWarn));
        } else if (selectedFrameList == null || selectedFrameList.size() <= 0) {
            showWarning(this, getString(R.string.unDevicehWarn));
        } else {
            if (compressProgressDialog != null && !compressProgressDialog.isShowing()) {
                compressProgressDialog.showForMedia(localMediaList, selectedFrameList.size());
                compressProgressDialog.updateCompressProgress(0, localMediaList.size());
            }
            presenter.compressAndUpload(this, uploadService, userId, localMediaList, selectedFrameList, "MAIN");
        }
    }

    public void showUploadResult(List<UploadResult> results) {
        // Closes the progress dialog, clears all pending data including the frame selection, shows
        // the result popup and dismisses it after two seconds if it is still open.
        if (compressProgressDialog != null && compressProgressDialog.isShowing()) {
            compressProgressDialog.dismiss();
        }
        //clear data
        clearLocalData(true);
        notifyPopWindow.showUploadResults(this, results);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (notifyPopWindow != null && notifyPopWindow.isShowing()) {
                    notifyPopWindow.dismiss();
                }
            }
        }, 2000);
    }

    /**
     * Create the cache dir if it does not exist
     */
    public final void createCacheDir() {
        // mkdirs creates any missing parent folders; an existing folder is left alone.
        File dir = new File(Config.cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }


    /**
     * Show delete frame dialog
     */
    public void showDeleteFrameDialog() {
        // Picks the warning by role: non-masters get the plain delete text and masters a stronger
        // one. Masters whose device id is in the calendar list get the pro-frame text. Confirming
        // removes the frame for a master and only unbinds it for anyone else.
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
        String content = getString(R.string.delete_frame);
        if (currentFrame.getMaster()) {
            if (SPUtils.getCalendarPro().contains(currentFrame.getDeviceId())) {
                content = getString(R.string.del_pro_frame);
            } else {
                content = getString(R.string.master_delete_tip);
            }
        }
        verifyDialog = new VerifyDialog(this, content, new VerifyDialog.OnVerifyClickListener() {
            @Override
            public void onVerifyClick() {
                showLoading();
                if (currentFrame.getMaster()) {
                    presenter.removeFrame(currentFrame);
                } else {
                    presenter.unbindFrame(currentFrame);
                }
            }
        });
        verifyDialog.show();
    }

    public void updateFrameInfo() {
        // Resets the panel to its defaults first, because the same views are reused for every
        // frame, then applies state, status and role in turn.
        extraText.setVisibility(View.GONE);
        actionText.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        setRippleBackground(photoButton, R.drawable.selector_btn_main);
        boolean online = currentFrame.getOnline();
        // An expired state greys the photo button and shows the expiration badge and the renew
        // entry.
        if (!OK.equals(currentFrame.getState())) {
            statusText.setVisibility(View.VISIBLE);
            setRippleBackground(photoButton, R.drawable.bg_ripple_20_selector_gray);
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.corner_btn_line_3_renew_expired_shape));
            statusText.setBackground(drawable);
            extraText.setVisibility(View.GONE);
            actionText.setVisibility(View.GONE);
            statusText.setTextColor(getColor(R.color.color_f_f2a));
            statusText.setText(getString(R.string.service_expiration));
            renewLayout.setVisibility(View.VISIBLE);
        } else {
            renewLayout.setVisibility(View.GONE);
        }
        // Checked after the state, so when both fail the approving badge replaces the expiration
        // text while the renew entry stays visible.
        if (!OK.equals(currentFrame.getStatus())) {
            statusText.setVisibility(View.VISIBLE);
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.corner_btn_line_3_approving_shape));
            statusText.setBackground(drawable);
            statusText.setTextColor(getColor(R.color.color_main));
            statusText.setText(getString(R.string.frame_status_Approving));
            setRippleBackground(photoButton, R.drawable.bg_ripple_20_selector_gray);
        }
        if (currentFrame.getMaster()) {
            masterLabel.setVisibility(View.VISIBLE);
            masterLayout.setVisibility(View.VISIBLE);

            //if we enable any pro feature for certain pro frames, should show calender and alarm directly
            if (presenter.getFeatureFrameIds().containsKey("BIUFRAME_BRAND_PRO")) {
                // For masters, a frame listed under the pro key shows both calendar and alarm.
                // After that, the calendar and alarm keys can each turn one on by itself, but they
                // never hide one the pro key showed.
                if (presenter.getFeatureFrameIds().get("BIUFRAME_BRAND_PRO").contains(currentFrame.getFrameId())) {
                    calenderLayout.setVisibility(View.VISIBLE);
                    alarmLayout.setVisibility(View.VISIBLE);
                } else {
                    calenderLayout.setVisibility(View.GONE);
                    alarmLayout.setVisibility(View.GONE);
                }
            } else {
                calenderLayout.setVisibility(View.GONE);
                alarmLayout.setVisibility(View.GONE);
            }


            //Calendar Display Permissions
            if (presenter.getFeatureFrameIds().containsKey("BIUFRAME_FEATRUE_CALENDAR")) {
                if (presenter.getFeatureFrameIds().get("BIUFRAME_FEATRUE_CALENDAR").contains(currentFrame.getFrameId())) {
                    calenderLayout.setVisibility(View.VISIBLE);
                }
            }
            //Alarm Display Permissions
            if (presenter.getFeatureFrameIds().containsKey("BIUFRAME_FEATRUE_ALARM")) {
                if (presenter.getFeatureFrameIds().get("BIUFRAME_FEATRUE_ALARM").contains(currentFrame.getFrameId())) {
                    alarmLayout.setVisibility(View.VISIBLE);
                }
            }

            masterLabel.setText(getResources().getString(R.string.master));
            // Master layout: fixed 110 dp action buttons with a 10 dp left margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtil.dp2px(this, 110), LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(UIUtil.dp2px(this, 10), 0, 0, 0);
            leftLayout.setLayoutParams(params);
            rightLayout.setLayoutParams(params);
        } else {
            calenderLayout.setVisibility(View.GONE);
            alarmLayout.setVisibility(View.GONE);

            masterLabel.setVisibility(View.GONE);
            masterLayout.setVisibility(View.GONE);

            // Without the renew entry, the two buttons share the screen width minus 50 dp. For
            // example, if 50 dp converts to 150 px on a 1080 px wide screen, that leaves 930 px,
            // so each button is 465 px and the right one gets a 10 dp margin.
            if (renewLayout.getVisibility() == View.GONE) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int screenWidth = displayMetrics.widthPixels;
                double width = screenWidth - UIUtil.dp2px(this, 50);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (width * 0.5), LinearLayout.LayoutParams.MATCH_PARENT);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int) (width * 0.5), LinearLayout.LayoutParams.MATCH_PARENT);
                leftLayout.setLayoutParams(params);
                params1.setMargins(UIUtil.dp2px(this, 10), 0, 0, 0);
                rightLayout.setLayoutParams(params1);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtil.dp2px(this, 110), LinearLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(UIUtil.dp2px(this, 10), 0, 0, 0);
                leftLayout.setLayoutParams(params);
                rightLayout.setLayoutParams(params);
            }
        }
        // 显示基本信息
        nicknameText.setText(currentFrame.getNickname());
        // Groups the id as three digits, three digits and the rest, each followed by a space, so
        // "1234567890" becomes "123 456 7890 ". The substrings need the id to have at least six
        // characters.
        String fid = currentFrame.getFrameId() + "";
        if (!TextUtils.isEmpty(fid)) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 1; i < 4; i++) {
                int start = i == 1 ? 0 : (i - 1) * 3;
                int end = i == 3 ? fid.length() : i * 3;
                String sub = fid.substring(start, end) + " ";
                stringBuffer.append(sub);
            }
            frameIdText.setText(stringBuffer);
        }
        emailText.setText(currentFrame.getEmail().replace("@", "@"));
        userId = DataAboutSharedPreferences.getInstance(this).getLoginEmail();
        User user= DBManager.getInstance().queryUser(userId);
        DBManager.getInstance().getAllMasterFrameList(user);

        // Action items come from frameStateMap for this frame id; when there is no entry, the
        // adapter keeps its previous items.
        if (frameStateMap.containsKey(currentFrame.getFrameId())){
            actionAdapter.setItems(frameStateMap.get(currentFrame.getFrameId()));
        }
    }


    public final void setRippleBackground(View view, int drawableId) {
        // Wraps the drawable with DrawableCompat before setting it as the background.
        @SuppressLint("UseCompatLoadingForDrawables") Drawable drawable = ContextCompat.getDrawable(this, drawableId);
        Drawable wrap = DrawableCompat.wrap(drawable);
        view.setBackground(wrap);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on result code 1002. The new avatar arrives in the static
        // ChooseAvatarActivity.avatarData and the names in the extras "name1" and "name2", each
        // applied only when non-empty. The static field is then reset to empty so the same avatar
        // is not applied again.
        if (resultCode == 1002) {
            if (!TextUtils.isEmpty(ChooseAvatarActivity.avatarData)) {
                String mCrop = ChooseAvatarActivity.avatarData;
                showLoading();
                if (!TextUtils.isEmpty(mCrop)) {
                    currentUser.setAvatar(mCrop);
                }
                if (!TextUtils.isEmpty(data.getStringExtra("name1"))) {
                    currentUser.setFirstName(data.getStringExtra("name1"));
                }
                if (!TextUtils.isEmpty(data.getStringExtra("name2"))) {
                    currentUser.setLastName(data.getStringExtra("name2"));
                }
                presenter.refreshUserInfo();
                editPopupWindow.dismiss();
                ChooseAvatarActivity.avatarData = "";
            }
        }
    }

}
