/*
 * Lets the user request a password-reset email. The address field is filled from the stored login
 * email and recolored on each keystroke. A tap on the ok view checks the address and passes it to
 * ForgetPwdPresenter. The presenter answers through the ForgetPwdView callbacks: showError hides
 * the loading state and hands the failure to NetworkFailureUtils, while onResetEmailSent stores
 * the address, shows it highlighted in a message and swaps the input layout for the success
 * layout. initView must run before initData, because initData uses the views that initView
 * assigns.
 */
package com.obralia.biuapp.ui.account;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.BaseActivity;
import com.obralia.biuapp.R;
import com.obralia.biuapp.databinding.ActivityForgetPasswordBinding;
import com.obralia.biuapp.presenters.ForgetPwdPresenter;
import com.obralia.biuapp.presenters.ForgetPwdView;
import com.obralia.biuapp.utils.AccountUtils;
import com.obralia.biuapp.utils.DataAboutSharedPreferences;
import com.obralia.biuapp.utils.NetworkFailureUtils;
import com.obralia.biuapp.utils.SystemUtil;
import com.obralia.biuapp.widget.EditTextRightClick;
import com.obralia.biuapp.widget.ScrollTextview;

import java.util.HashMap;

public class ForgetPasswordActivity extends BaseActivity<ActivityForgetPasswordBinding> implements
        ForgetPwdView, View.OnClickListener {

    public ForgetPwdPresenter presenter;
    public TextView backView;
    public TextView okView;
    public EditTextRightClick emailInput;
    public TextView cancelView;
    public LinearLayout inputLayout;
    public TextView tipPrefixView;
    public TextView tipMessageView;
    public LinearLayout successLayout;
    public ScrollTextview titleView;
    /**
     * Trimmed address read in submitEmail and reused by onResetEmailSent, so it holds the value
     * that was actually sent.
     */
    public String email;

    @Override
    public void initData() {

        titleView.setText(getString(R.string.Forgot_Password));
        presenter = new ForgetPwdPresenter(this);
        // Prefills the field with the last stored login email, which onResetEmailSent overwrites
        // after each successful request.
        String accountStr = DataAboutSharedPreferences.getInstance(this).getLoginEmail();
        emailInput.setText(accountStr);
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String inputStr = charSequence.toString();
                //输入前为灰色，输入后为黑色,错误的显示红色 (已删除为空时恢复默认样式)
                if (TextUtils.isEmpty(inputStr)) {
                    emailInput.setThemeColor(R.color.color_f_9);
                    return;
                }
                if (AccountUtils.isEmailAddress(inputStr)) {
                    emailInput.setThemeColor(R.color.color_000000);
                } else {
                    emailInput.setThemeColor(R.color.color_f_f2a);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void initView() {
        emailInput = binding.etUserName;
        backView = binding.tvCancel;
        cancelView = binding.tvOk;

        inputLayout = binding.resetPasswordInput;
        tipPrefixView = binding.tipTitle;
        tipMessageView = binding.tipContent;
        okView = binding.tipBack;
        successLayout = binding.resetPasswordTip;
        titleView = binding.topBar.titleText;
        // The success layout starts hidden, and onResetEmailSent is the only place that shows it.
        successLayout.setVisibility(View.GONE);
        binding.topBar.backIcon.setOnClickListener(this);
        backView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }


    @Override
    public ActivityForgetPasswordBinding inflateBinding(LayoutInflater layoutInflater) {
        return ActivityForgetPasswordBinding.inflate(layoutInflater);
    }

    /**
     * 提交邮箱请求
     */
    public final void submitEmail() {
        email = emailInput.getText().toString().trim();
        // An empty or non-email value shows a toast and returns before showLoading, so no request
        // is made and no loading state is left behind.
        if (TextUtils.isEmpty(email) || !AccountUtils.isEmailAddress(email)) {
            showToast(this, this.getString(R.string.Incorrect_mailbox_please_check_your_emal));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put ( "email", email );
        // Loading is shown before the request; both showError and onResetEmailSent hide it again.
        showLoading();
        presenter.sendResetEmail(email);
    }

    /**
     * 高亮部分文本
     *
     * @param highLightText 需要高亮的文本
     * @param rawText  完整原始文本
     */
    public final SpannableStringBuilder highlightText(String highLightText, String rawText) {
        SpannableStringBuilder builder = new SpannableStringBuilder(rawText);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_main)),
                rawText.indexOf(highLightText), rawText.indexOf(highLightText) + highLightText.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_222222)),
                rawText.indexOf(highLightText) + highLightText.length(),
                rawText.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
        return builder;
    }

    @Override
    public void showError(FrameSdkException exception) {
        hideLoading();
        NetworkFailureUtils.handleFailure(this,exception);

    }

    @Override
    public void onResetEmailSent() {
        hideLoading();
        //添加成功后存入邮箱
        DataAboutSharedPreferences.getInstance(this).setLoginEmail(email);
        // The message is built as prefix + email + suffix, so the email is always present. If the
        // prefix contained the same address, its earlier copy would be the one colored.
        tipMessageView.setText(highlightText(email,tipPrefixView.getText().toString()+email+getString( R.string.pleaseFollowTheStepsInTheMailForTheRest)));
        inputLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Clicks that isFastClick flags are dropped, so a quick double tap cannot send two reset
        // requests.
        if(SystemUtil.isFastClick()){
            return;
        }
        switch (view.getId()) {
            // tv_ok is the view held in cancelView, and it submits; tv_cancel, the top-bar back id
            // and tip_back all just close the screen.
            case R.id.tv_ok:
                submitEmail();
                break;
            case R.id.tv_cancel:
            case R.id.back:
            case R.id.tip_back:
                finish();
                break;
        }
    }
}
