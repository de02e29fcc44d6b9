/*
 * Launch gate that decides where the app goes after start-up. A normal launch, or a send intent
 * with no type, goes through the presenter's login check, whose results arrive in showHasFrames,
 * showException or onError. A share intent goes the same way when no MainTwoActivity is open;
 * otherwise it is forwarded to ShareSendActivity if the user has frames, and the splash closes.
 * The permission callbacks also start the login check once an expected set of media or storage
 * permissions is granted, and send the user to login when one is denied.
 */
package com.obralia.biuapp.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.cjt2325.cameralibrary.util.LogUtil;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.R;
import com.obralia.biuapp.databinding.ActivitySplashBinding;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.db.User;
import com.obralia.biuapp.presenters.SplashPresenter;
import com.obralia.biuapp.presenters.SplashView;
import com.obralia.biuapp.ui.account.LoginActivity;
import com.obralia.biuapp.utils.DataAboutSharedPreferences;
import com.obralia.biuapp.utils.NetworkFailureUtils;
import com.obralia.biuapp.utils.SPUtils;
import com.obralia.biuapp.utils.Utils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends com.obralia.biuapp.BaseActivity<ActivitySplashBinding> implements EasyPermissions.PermissionCallbacks, SplashView {

    public SplashPresenter presenter;
    /**
     * Set only for share intents; it decides whether showHasFrames reuses the incoming intent and
     * which message onError shows.
     */
    public boolean fromShare = false;
    public Intent intent;
    /**
     * True when no MainTwoActivity is found; the share path then runs the normal login flow.
     */
    public boolean mainActivityExist = false;

    @Override
    public void initView() {
        presenter = new SplashPresenter(this);
        presenter.attachView(this);//自己写的绑定
    }

    /** 放到了权限回调函数里面 */
    public void checkLoginState() {
        LogUtil.i("卧槽——","重新进入登录状态·······"+isTaskRoot());
        presenter.checkLogin(this);
    }

    @Override
    public void initData(){
        appManager.setPosition(1);
        intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // 删除已裁剪的视频
        DBManager.getInstance().delAllCropVideo();
        // Since && binds tighter than ||, this reads "neither SEND nor SEND_MULTIPLE, or no type":
        // ACTION_VIEW with type "image/png" launches normally, and so does ACTION_SEND with a null
        // type.
        if (!Intent.ACTION_SEND.equals(action) && !Intent.ACTION_SEND_MULTIPLE.equals(action) || type == null) {
            // 正常进入APP 非分享
            continueLaunch();
        } else {
            Activity activity = appManager.getActivity(MainTwoActivity.class);
            fromShare = true;
            mainActivityExist = activity == null;
            // 分享
            if (mainActivityExist) {
                // Activity没有启动，进入正常流程
                continueLaunch();
            } else {
                // Activity已启动，退出加载流程
                String email = DataAboutSharedPreferences.getInstance(this).getLoginEmail();
                User user = DBManager.getInstance().queryUser(email);
                // Frame states come from the local database only, with no presenter call; an empty
                // list gives a toast and closes the splash.
                List frameStateList = DBManager.getInstance().getFrameStateList(user);
                if (frameStateList.size() > 0) {
                    // Re-targeting the received intent keeps its action, type and extras, so the
                    // shared content reaches ShareSendActivity.
                    intent.setClass(SplashActivity.this, ShareSendActivity.class);
                    startActivity(intent);
                } else {
                    showToast(this, getString(R.string.not_frame));
                }
                finish();
            }
        }
    }

    @Override
    public void showHasFrames(boolean has) {
        // Both outcomes open MainTwoActivity; for a share with frames the original intent is
        // re-targeted so its content carries over, while a share without frames shows a hint and
        // opens the home screen without it.
        if (has) {
            // 已认证的直接进入主页
            if (fromShare) {
                intent.setClass(this, MainTwoActivity.class);
            } else {
                intent = new Intent(this, MainTwoActivity.class);
            }
            startActivity(intent);
            finish();
        } else {
            if (fromShare) {
                showToast(this, getResources().getString(R.string.bind_the_frame_and_try_again));
            }
            startActivity(new Intent(this, MainTwoActivity.class));
            finish();
        }
    }

    @Override
    public void showException(FrameSdkException exception) {
        // 退出到登录页去
        NetworkFailureUtils.handleFailure(this, exception);
        // After the shared failure handler runs, all activities are finished and only the login
        // screen remains.
        Intent intent = new Intent(this, LoginActivity.class);
        appManager.finishAllActivities();
        startActivity(intent);
        finish();
    }

    @Override
    public void onError(String msg) {
        // 退出到登录页去
        if (fromShare) {
            showToast(this, getResources().getString(R.string.login_and_try_again));
        } else {
            showToast(this, msg);
        }
        Intent intent = new Intent(this, LoginActivity.class);
        appManager.finishAllActivities();
        startActivity(intent);
        finish();
    }

    /**
     * EasyPermission 权限回调
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Each block matches one exact set of granted permissions; a set that also contains
        // READ_CALENDAR stores the calendar flag before the login check. A lone READ_CALENDAR
        // grant only stores the flag.
        if (perms.size() == 1 && perms.get(0).equals(Manifest.permission.READ_CALENDAR)) {
            SPUtils.setCalendarPermission(true);
        }
        if (Utils.isAndroid14OrAbove()) {
            if (perms.size() == 3 && perms.contains(Manifest.permission.READ_MEDIA_IMAGES) && perms.contains(Manifest.permission.READ_MEDIA_VIDEO) && perms.contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
                checkLoginState();
            }
            if (perms.size() == 4 && perms.contains(Manifest.permission.READ_MEDIA_IMAGES) && perms.contains(Manifest.permission.READ_MEDIA_VIDEO) && perms.contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) && perms.contains(Manifest.permission.READ_CALENDAR)) {
                SPUtils.setCalendarPermission(true);
                checkLoginState();
            }
        }
        if (Utils.isAndroid13OrAbove()) {
            if (perms.size() == 2 && perms.contains(Manifest.permission.READ_MEDIA_IMAGES) && perms.contains(Manifest.permission.READ_MEDIA_VIDEO)) {
                checkLoginState();
            }
            if (perms.size() == 3 && perms.contains(Manifest.permission.READ_MEDIA_IMAGES) && perms.contains(Manifest.permission.READ_MEDIA_VIDEO) && perms.contains(Manifest.permission.READ_CALENDAR)) {
                SPUtils.setCalendarPermission(true);
                checkLoginState();
            }
        } else {
            if (perms.size() == 2 && perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE) && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                checkLoginState();
            }
            if (perms.size() == 3 && perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE) && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && perms.contains(Manifest.permission.READ_CALENDAR)) {
                SPUtils.setCalendarPermission(true);
                checkLoginState();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Denying calendar alone only stores the flag; denying either storage set, or both media
        // permissions, goes to onError with an empty message, which ends at the login screen.
        if (perms.size() == 1 && perms.get(0).equals(Manifest.permission.READ_CALENDAR)) {
            SPUtils.setCalendarPermission(false);
        }
        if (perms.size() == 2 && perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE) && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            onError("");
        }
        if (perms.size() == 3 && perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE) && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && perms.contains(Manifest.permission.READ_CALENDAR)) {
            SPUtils.setCalendarPermission(false);
            onError("");
        }
        if (perms.contains(Manifest.permission.READ_MEDIA_IMAGES) && perms.contains(Manifest.permission.READ_MEDIA_VIDEO)) {
            if (perms.contains(Manifest.permission.READ_CALENDAR)) {
                SPUtils.setCalendarPermission(false);
            }
            onError("");
        }
    }

    public final void continueLaunch(){
        checkLoginState();
    }

    @Override
    public ActivitySplashBinding inflateBinding(LayoutInflater inflater) {
        return ActivitySplashBinding.inflate(inflater);
    }

    @Override
    public void finish() {

        super.finish();
        // Applied after super.finish so the splash leaves with no enter animation and the fade
        // resource as its exit.
        overridePendingTransition(0, R.anim.picture_anim_fade_in);
    }
}
