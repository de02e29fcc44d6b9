/*
 * Login screen that checks the typed email and password, calls LoginPresenter.login, and on
 * success opens MainTwoActivity and finishes. Both inputs have live text watchers that set their
 * color and show or hide an error view, and attemptLogin repeats the blocking checks before any
 * request. The presenter reports back through LoginView: showHasFrames on success, showError for
 * SDK failures (code 1003 shown as a wrong account or password) and onError for plain messages.
 * Each of these hides the loading state that attemptLogin started. Links open registration for a
 * result, whose returned email fills the account field, and the forgot-password screen.
 */
package com.obralia.biuapp.ui.account;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.util.LogUtil;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.BaseActivity;
import com.obralia.biuapp.R;
import com.obralia.biuapp.databinding.ActivityLoginBinding;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.presenters.LoginPresenter;
import com.obralia.biuapp.presenters.LoginView;
import com.obralia.biuapp.ui.MainTwoActivity;
import com.obralia.biuapp.utils.AccountUtils;
import com.obralia.biuapp.utils.DataAboutSharedPreferences;
import com.obralia.biuapp.utils.NetworkFailureUtils;
import com.obralia.biuapp.utils.SystemUtil;
import com.obralia.biuapp.utils.ThreadUtils;
import com.obralia.biuapp.widget.EditTextRightClick;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class LoginActivity extends BaseActivity<ActivityLoginBinding> implements
        LoginView, EasyPermissions.PermissionCallbacks, View.OnClickListener {

    public EditTextRightClick accountInput;
    public EditTextRightClick passwordInput;
    public Button loginButton;
    public TextView findPasswordView;
    public TextView registerView;
    public ImageView logoView;
    public TextView titleView;
    public RelativeLayout containerLayout;
    public LinearLayout thirdPartyLayout;
    public TextView accountErrorView;
    public TextView passwordErrorView;
    public ImageView passwordToggle;
    public LinearLayout cancelAccountLayout;

    public String account;
    public String password;
    public LoginPresenter presenter;
    public int state;
    /**
     * 密码是否显示
     */
    public boolean showPsw = false;

    {
        state = 0;
    }



    /**
     * 登录
     */
    private void attemptLogin() {

        // The account is trimmed, but the password is taken exactly as typed, so leading or
        // trailing spaces are sent.
        account = accountInput.getText().toString().trim();
        password = passwordInput.getText().toString();
        // Checks run in order, and the first failure shows a tip and returns before showLoading,
        // so no request starts.
        if (TextUtils.isEmpty(account) || !AccountUtils.isEmailAddress(account)) {
            showTip(this, getString(R.string.Incorrect_mailbox_please_check_your_emal));
            return;
        }
        if(TextUtils.isEmpty(password)){
            showTip(this, getString(R.string.The_password_cannot_be_empty));
            return;
        }
        showLoading();
        presenter.login(this,account, password);

    }

    @Override
    public void initData() {
        // When the cancel_account extra is true, cancelAccountLayout is shown and then hidden
        // again after 2000 ms by the delayed runnable.
        boolean isCancel = getIntent().getBooleanExtra("cancel_account",false);
        LogUtil.i("MMPPD", "isCancel:" + isCancel);
        if(isCancel){
            cancelAccountLayout.setVisibility(View.VISIBLE);
            ThreadUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    if(LoginActivity.this != null){
                        cancelAccountLayout.setVisibility(View.GONE);
                    }
                }
            },2000L);
        }
        Log.i ( TAG, "initData: " );
        // Each entry into initData clears all cropped videos from DBManager and sets appStatus to
        // 1, before any login attempt.
        DBManager.getInstance().delAllCropVideo();
        appStatus.setStatus(1);
        Intent intent = getIntent();
        boolean showResetLogin = intent.getBooleanExtra("showResetLogin", false);
        // showResetLogin only adds a toast asking the user to log in again; the rest of the setup
        // is unchanged.
        if (showResetLogin) {
            showToast(this, getString(R.string.login_again));
        }
        titleView.setText(getVersionName());

        // The presenter is created and attached here. Every view used below was assigned in
        // initView, so initView must already have run.
        presenter = new LoginPresenter(this);
        presenter.attachView(this);
        String accountStr = DataAboutSharedPreferences.getInstance(this).getLoginEmail();
        accountInput.setNumberEt(0);
        accountInput.setText(accountStr);
        passwordInput.setNumberEt(1);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String inputStr = charSequence.toString();
                //输入前为灰色，输入后为黑色,错误的显示红色 (已删除为空时恢复默认样式)
                if (TextUtils.isEmpty(inputStr)) {
                    passwordToggle.setVisibility(View.GONE);
                    passwordInput.setThemeColor(R.color.color_f_9);
                    passwordErrorView.setVisibility(View.GONE);
                    return;
                }
                passwordToggle.setVisibility(View.VISIBLE);

                if (AccountUtils.isValidPassword(inputStr)) {
                    passwordInput.setThemeColor(R.color.color_000000);
                    passwordErrorView.setVisibility(View.GONE);
                } else {
                    passwordInput.setThemeColor(R.color.color_error_input);
                    passwordErrorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String inputStr = charSequence.toString();
                //输入前为灰色，输入后为黑色,错误的显示红色 (已删除为空时恢复默认样式)
                if (TextUtils.isEmpty(inputStr)) {
                    accountInput.setThemeColor(R.color.color_f_9);
                    accountErrorView.setVisibility(View.GONE);
                    return;
                }
                if (AccountUtils.isEmailAddress(inputStr)) {
                    accountInput.setThemeColor(R.color.color_000000);
                    accountErrorView.setVisibility(View.GONE);
                } else {
                    accountInput.setThemeColor(R.color.color_error_input);
                    accountErrorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void initView() {
        accountInput = binding.etUserName;
        passwordInput = binding.etPsw;
        loginButton = binding.btnLogin;
        findPasswordView = binding.tvRegister;
        registerView = binding.tvFindPsw;
        logoView = binding.ivLogo;
        titleView = binding.tvVersion;
        containerLayout = binding.checkPolicyLayout;
        thirdPartyLayout = binding.rlLogin;
        accountErrorView = binding.tvUserName;
        passwordErrorView = binding.tvPwd;
        passwordToggle = binding.ivEyeShowPwd;
        cancelAccountLayout = binding.llCancelToast;
        // onClick dispatches by view id rather than by field, so tv_register opens registration
        // and tv_find_psw opens the reset screen, whichever field holds each view.
        loginButton.setOnClickListener(this);
        findPasswordView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
    }

    @Override
    public ActivityLoginBinding inflateBinding(LayoutInflater layoutInflater) {
        return ActivityLoginBinding.inflate(layoutInflater);
    }
    /**
     * Both permission callbacks are empty; they exist only to satisfy
     * EasyPermissions.PermissionCallbacks.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void showError(FrameSdkException exception) {
        hideLoading();
        // Code 1003 gets its own wrong-account-or-password tip; every other code goes to
        // NetworkFailureUtils.
        if(exception.getCode() == 1003){
            showTip(this, getString(R.string.account_or_pwd_error));
            return;
        }
        NetworkFailureUtils.handleFailure(this,exception);
    }

    @Override
    public void showHasFrames(boolean hasFrame) {
        hideLoading();

        startActivity(new Intent(this, MainTwoActivity.class));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1004 is handled; a non-empty "email" extra replaces the account text,
        // which also runs the account watcher.
        if (resultCode ==  1004) {
            String emailStr = data.getStringExtra("email");
            if (!TextUtils.isEmpty(emailStr))
                accountInput.setText(emailStr);
        }
    }

    @Override
    public void onClick(View view) {
        if(SystemUtil.isFastClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.btn_login:
                attemptLogin();
                break;
            case R.id.iv_eye_show_pwd:
                // HideReturnsTransformationMethod shows plain text and
                // PasswordTransformationMethod masks it; the icon set for each state is the
                // opposite eye.
                showPsw = !showPsw;
                passwordToggle.setImageResource(showPsw ? R.mipmap.ic_login_eye_hide : R.mipmap.ic_login_eye_show);
                if (showPsw) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end of the password after the display mode changes.
                passwordInput.setSelection(passwordInput.getText().toString().length());
                break;
            case R.id.tv_register:
                // Started for a result so the registered email comes back through
                // onActivityResult.
                startActivityForResult(new Intent(this, RegisterActivity.class), 1004);
                break;
            case R.id.tv_find_psw:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
        }
    }

    @Override
    public void onError(String err) {
        // Ends the loading state and shows the presenter's message as it was given.
        hideLoading();
        showTip(LoginActivity.this, err);
    }
}
