/*
 * Home screen for the signed-in account: it shows the user's bound frames in a paged carousel,
 * lets the user edit their profile, password or avatar, add a frame, or log out, and offers to add
 * a frame when a valid number sits on the clipboard. initView wires views, starts and binds the
 * background services and registers for events; initData then creates the presenter, which reports
 * back through showFrames, showUser, refreshUser and showErrorCode. Popup menus return their
 * choice as an integer code to onMenuAction or onResult, which route it to the presenter. The
 * account email read in initData is reused for every later presenter and database call.
 */
package com.obralia.biuapp.ui;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.obralia.aiframesdk.AiFrame;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.AppManager;
import com.obralia.biuapp.BaseActivity;
import com.obralia.biuapp.EventType;
import com.obralia.biuapp.adapter.FrameListAdatper;
import com.obralia.biuapp.databinding.ActivityMainBinding;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.db.Frame;
import com.obralia.biuapp.db.User;
import com.obralia.biuapp.model.MessageEvent;
import com.obralia.biuapp.presenters.MainPresenter;
import com.obralia.biuapp.presenters.MainView;
import com.obralia.biuapp.servers.EmptyServiceConn;
import com.obralia.biuapp.ui.account.ChooseAvatarActivity;
import com.obralia.biuapp.ui.account.LoginActivity;
import com.obralia.biuapp.utils.AccountUtils;
import com.obralia.biuapp.utils.DataAboutSharedPreferences;
import com.obralia.biuapp.utils.NetworkFailureUtils;
import com.obralia.biuapp.widget.ClipTipDialog;
import com.obralia.biuapp.widget.MyHomeEditPopupWindow;
import com.obralia.biuapp.widget.MyHomePopupWindow;
import com.obralia.biuapp.widget.PointIndicatorView;
import com.obralia.biuapp.widget.ScrollTextview;
import com.obralia.biuapp.widget.VerifyDialog;
import com.obralia.biuapp.widget.ZoomOutPageTransformer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class MainActivity extends BaseActivity<ActivityMainBinding> implements MainView, MyHomeEditPopupWindow.OnClickListener, MyHomePopupWindow.OnClickeLister,View.OnClickListener{
    public String account;

    public ViewPager2 viewPager;
    public PointIndicatorView pointIndicator;
    public CircleImageView avatarView;
    public ImageView addFrameIcon;
    public TextView greetingText, subtitleText;
    public ScrollTextview userNameText;
    public LinearLayout emptyLayout;
    public VerifyDialog logoutDialog;

    public MainPresenter presenter;
    public FrameListAdatper frameAdapter;
    public List frames;
    public MyHomeEditPopupWindow editPopup;
    public MyHomePopupWindow popupWindow;

    public User currentUser;
    public EmptyServiceConn serviceConnection;

    public ClipTipDialog clipTipDialog;

    /**
     * Bound to the main looper so the delayed clipboard check posted in onResume runs on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void initView() {
        viewPager = binding.viewpager2;
        emptyLayout = binding.noFrame.getRoot();
        avatarView = binding.ivUserHead;
        addFrameIcon = binding.ivAddFrame;
        greetingText = binding.noFrame.heyUserNameText;
        subtitleText = binding.noFrame.addFrameText;
        userNameText = binding.userName;
        pointIndicator = binding.llOval;

        binding.ivAddFrame.setOnClickListener(this);
        binding.noFrame.addFrameText.setOnClickListener(this);
        binding.ivUserHead.setOnClickListener(this);

        // Registration here is paired with the unregister in onDestroy; the annotated
        // onMessageEvent receives UPDATEFRAME events only while registered.
        EventBus.getDefault().register(this);
        startService(new Intent(this, com.obralia.biuapp.servers.FrameService.class));
        startService(new Intent(this, com.obralia.biuapp.servers.UploadService.class));
        // 绑定服务
        serviceConnection = new EmptyServiceConn();
        // The same FrameService started just above is also bound, so it stays alive while this
        // screen exists; onDestroy unbinds with the same connection object.
        bindService(new Intent(this, com.obralia.biuapp.servers.FrameService.class),
                serviceConnection,
                Context.BIND_AUTO_CREATE);

        // 设置ViewPager的缓存页面数
        viewPager.setOffscreenPageLimit(1);
        // 软件内部视图中设置页面切换动画
        viewPager.setPageTransformer(new ZoomOutPageTransformer());
        // 设置内部View的Padding
        View child = viewPager.getChildAt(0);
        // ViewPager2 keeps its pages in an internal RecyclerView at child index 0; padding it by
        // 70 px on each side with clipToPadding off lets the neighbouring pages show at the edges
        // of the current one.
        if (child != null && child instanceof RecyclerView) {
            child.setPadding(70, 0, 70, 0);
            ((RecyclerView)child).setClipToPadding(false);
        }
        // Both popups take this activity as their listener, so their choices arrive in onResult
        // and onMenuAction.
        editPopup = new MyHomeEditPopupWindow(this, this);
        popupWindow = new MyHomePopupWindow(this, this);
    }

    /** Loads the user from the database and requests the frame list */
    @Override
    public void initData() {
        presenter = new MainPresenter(this);
        presenter.attachView(this);
        account = DataAboutSharedPreferences.getInstance(this).getLoginEmail();
        frameAdapter = new FrameListAdatper(this);
        viewPager.setAdapter(frameAdapter);
        // The frame request is issued before the local user query below; its outcome reaches
        // showFrames or showErrorCode later through the presenter.
        presenter.loadFrameStates(account);
        // 查询用户信息
        currentUser = DBManager.getInstance().queryUser(account);
        // A non-empty avatar clears the view's padding and loads the image as an oval; with no
        // avatar the layout's default padding and image stay.
        if (!TextUtils.isEmpty(currentUser.getAvatar())) {
            avatarView.setPadding(0, 0, 0, 0);
            com.obralia.biuapp.utils.ImageUtil.loadOvalImage(this, currentUser.getAvatar(), avatarView);
        }
        // The same "first last" name fills both the empty-state greeting and the header, so
        // whichever one showFrames makes visible already has text.
        greetingText.setText(String.format(getString(com.obralia.biuapp.R.string.hi_user_name),
                currentUser.getFirstName() + " " + currentUser.getLastName()));
        userNameText.setText(currentUser.getFirstName() + " " + currentUser.getLastName());
    }

    @Override
    public void showFrames(List list) {
        // A non-empty list shows the add icon and name header and hides the empty-state layout; an
        // empty list does the reverse, so exactly one of the two views is visible.
        frames = list;
        if (list.size() > 0) {
            addFrameIcon.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            userNameText.setVisibility(View.VISIBLE);
        } else {
            addFrameIcon.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            userNameText.setVisibility(View.GONE);
        }
    }
    @Override
    public void onFrameBound(Frame frame) {
        // Posts a refresh event instead of reloading here, leaving the reload to whichever
        // subscribers handle REFRESHFRAME.
        EventBus.getDefault().post(new MessageEvent(EventType.REFRESHFRAME));
    }

    @Override
    public void showUser(User user) {
        super.hideLoading();
        currentUser = user;
        // Repeats the avatar and name update from initData with the user the presenter fetched.
        if (!TextUtils.isEmpty(currentUser.getAvatar())) {
            avatarView.setPadding(0, 0, 0, 0);
            com.obralia.biuapp.utils.ImageUtil.loadOvalImage(this, currentUser.getAvatar(), avatarView);
        }
        userNameText.setText(currentUser.getFirstName() + " " + currentUser.getLastName());
    }

    @Override
    public void onResult(int i, List list) {
        // The list layout depends on the code: 4 carries three password strings, 3 carries two
        // profile strings (the avatar argument is passed empty), and 2 carries a frame number and
        // a second string. Other codes are ignored.
        switch (i) {
            case 4: // edit password
                showLoading();
                presenter.changePassword((String)list.get(0), (String)list.get(1), (String)list.get(2));
                break;
            case 3: // edit username or email
                showLoading();
                presenter.updateProfile((String)list.get(0), (String)list.get(1), "");
                break;
            case 2: // add frame
                // Every space is removed from the frame number after trimming, so " 12 34 " is
                // sent as "1234".
                presenter.loadFrame(((String) list.get(0)).trim().replace(" ",""), (String) list.get(1));
                editPopup.dismiss();
                break;
        }
    }

    @Override
    public void refreshUser() {
        super.hideLoading();
        showToast(this, getString(com.obralia.biuapp.R.string.Success));
        showLoading();
        presenter.fetchUserInfo();
        editPopup.dismiss();
    }

    @Override
    public ActivityMainBinding inflateBinding(LayoutInflater inflater) {
        return ActivityMainBinding.inflate(inflater);
    }

    @Override
    public void onMenuAction(int i) {
        // Codes 7 and 5 open the edit popup in the password (4) and profile (3) layouts that
        // onResult later decodes; 6 opens the avatar picker with request code 1002, which
        // onActivityResult matches.
        switch (i) {
            case 8: // logout
                showLogoutDialog();
                break;
            case 7:
                editPopup.showForType(4);
                break;
            case 6: // avatar
                Intent intent = new Intent(this, ChooseAvatarActivity.class);
                intent.putExtra("RegisterOrMain", 1002);
                intent.putExtra("user_head", currentUser.getAvatar());
                startActivityForResult(intent, 1002);
                break;
            case 5:
                editPopup.showForType(3);
                break;
        }
    }

    /** Log out of the account, pop up the confirmation dialog, confirm to log out and
     * delete the token, return to the login page */
    public final void showLogoutDialog() {
        // Dismisses any dialog still open before creating a new one, so repeated taps never stack
        // two confirmation dialogs.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
        logoutDialog = new VerifyDialog(this, getString(com.obralia.biuapp.R.string.verify_logout), new VerifyDialog.OnVerifyClickListener() {
            @Override
            public void onVerifyClick() {
                // 停止前台服务
                EventBus.getDefault().post(new MessageEvent(EventType.STOP));
                AiFrame.getInstance().logout();
                User user = DBManager.getInstance().queryUser(account);
                user.setToken("");
                DBManager.getInstance().insertOrUpdateUser(user);
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                AppManager.getInstance().finishAllActivities();
                startActivity(intent);
            }
        });
        logoutDialog.show();
    }

    /**
     * 获取剪切板用户名序列号
     */
    public final void readClipboard(){
        String content;
        // Every rejected case below (no clip, no description, not plain text, empty first item, or
        // text that fails the ten-digit check) just logs and returns without showing anything.
        final ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (manager.hasPrimaryClip()) { // 判断剪切板数据是否存在
            if (manager.getPrimaryClipDescription() == null) {
                logUpdateInit();
                return;
            } else if (!manager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                logUpdateInit();
                return;
            }
            final ClipData clip = manager.getPrimaryClip();
            if (clip == null) {
                logUpdateInit();
                return;
            }
            ClipData.Item iptem = clip.getItemAt(0);
            if (TextUtils.isEmpty(iptem.getText())) {
                logUpdateInit();
                return;
            }
            // Spaces are stripped before the check, so a copied "12345 67890" is tested and
            // offered as "1234567890".
            final String text = iptem.getText().toString().replace(" ", "");
            boolean isNum = AccountUtils.isTenDigits(text);
            if (isNum) {
                content = text;
            } else {
                logUpdateInit();
                return;
            }

            // Replaces any dialog still open from an earlier resume so only one prompt is on
            // screen.
            if (clipTipDialog != null && clipTipDialog.isShowing()) {
                clipTipDialog.dismiss();
            }
            clipTipDialog = new ClipTipDialog(this, text, new ClipTipDialog.OnVerifyClickListener() {
                @Override
                public void onVerifyClick() { // 绑定
                    // Both buttons finish with setText(""), which replaces the primary clip with
                    // empty text, so the next check on resume finds nothing to offer.
                    manager.setPrimaryClip(clip); // 把剪切板数据保存到 ClipboardManager 中
                    manager.setText("");
                    // Opens the add-frame popup with the cleaned number and code 2, the same code
                    // onResult handles for adding a frame.
                    editPopup.showAddFrame(content, 2); // 显示添加Frame页
                }

                @Override
                public void onCancelClick() { // 退出
                    manager.setPrimaryClip(clip); // 把剪切板数据保存到 ClipboardManager 中
                    manager.setText("");
                }
            });
            clipTipDialog.show();
        } else {
            logUpdateInit();
        }
    }

    public void logUpdateInit() {
        Log.i("TAG", "initUpdate: ");
    }

    @Override
    public void showErrorCode(FrameSdkException exception, int code) {
        Log.i(TAG, "onNetError: "+exception.toString());
        super.hideLoading();
        // Codes 11001 and 11012 only hide the loading indicator; 11013 shows the frame-limit
        // message; any other code goes to the shared failure handler.
        if (exception.getCode() == 11001 || exception.getCode() == 11012) {
            // ignored
        } else if (exception.getCode() == 11013) {
            showToast(this, getString(com.obralia.biuapp.R.string.frame_bind_limit));
        } else {
            NetworkFailureUtils.handleFailure(this, exception);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.obralia.biuapp.R.id.tv_add_frame: // 增加frame
            case com.obralia.biuapp.R.id.iv_add_frame:
                // The empty-state text and the header icon share one action: opening the edit
                // popup in its add-frame layout.
                editPopup.showForType(2);
                break;
            case com.obralia.biuapp.R.id.iv_user_head: // 编辑用户信息
                popupWindow.showAsAnchored(avatarView);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unbinds only if initView created the connection, and unregisters from EventBus before
        // the base class tears down.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
        Log.i(TAG, "onMessageEvent: "+event.mType);
        // Only UPDATEFRAME triggers a reload of the frame list for the stored account; every other
        // event type is logged and dropped.
        switch (event.mType) {
            /* 添加Frame后刷新列表 */
            case UPDATEFRAME:
                presenter.loadFrameStates(account);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The clipboard is rechecked one second after every resume, so returning to the app with a
        // fresh number copied brings up the prompt.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 检查剪切板
                readClipboard();
            }
        }, 1000);
    }


    @Override
    public void hideLoading() {
        // This override does more than hide the indicator: it toasts success, clears and saves the
        // current user's token, stops the service via the STOP event, and restarts at the login
        // screen with all other activities finished.
        super.hideLoading();
        showToast(this, getString(com.obralia.biuapp.R.string.Success));
        currentUser.setToken("");
        DBManager.getInstance().insertOrUpdateUser(currentUser);
        // 停止前台服务
        EventBus.getDefault().post(new MessageEvent(EventType.STOP));
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        AppManager.getInstance().finishAllActivities();
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on resultCode 1002, the value used as the avatar picker's request code; its
        // base64 avatar is sent with empty name fields.
        switch (resultCode) {
            case 1002: // avatar
                String path = data.getStringExtra("base64Avatar");
                showLoading();
                presenter.updateProfile("", "", path);
                break;
        }
    }
}
