/*
 * Runs the account-creation screen. It binds the form views, checks each field as the user types,
 * keeps the register button highlighted only while the whole form is valid, and hands valid input
 * to RegisterPresenter. Text changes go through addInputWatcher, which updates each field's colour
 * and error label and calls updateRegisterButton. Taps go through onClick to submitRegister, the
 * agreement toggle, the password-visibility toggles and the avatar picker. initView must run
 * before initData and onResume, because both use the view fields it assigns. The static avatarPath
 * is filled from ChooseAvatarActivity.avatarData in onActivityResult, drawn in onResume, sent with
 * the registration and cleared in onDestroy.
 */
package com.obralia.biuapp.ui.account;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.BaseActivity;
import com.obralia.biuapp.R;
import com.obralia.biuapp.WebShowActivity;
import com.obralia.biuapp.databinding.ActivityRegisterBinding;
import com.obralia.biuapp.presenters.RegisterPresenter;
import com.obralia.biuapp.presenters.RegisterView;
import com.obralia.biuapp.utils.AccountUtils;
import com.obralia.biuapp.utils.DataAboutSharedPreferences;
import com.obralia.biuapp.utils.NetworkFailureUtils;
import com.obralia.biuapp.utils.SystemUtil;
import com.obralia.biuapp.utils.Utils;
import com.obralia.biuapp.widget.EditTextRightClick;
import com.obralia.biuapp.widget.ScrollTextview;

public class RegisterActivity extends BaseActivity<ActivityRegisterBinding> implements RegisterView, View.OnClickListener {

    /**
     * 编辑框 邮箱
     */
    public EditTextRightClick mEtEmail;
    /**
     * 编辑框 密码
     */
    public EditTextRightClick mEtPwd;
    /**
     * 编辑框 确认密码
     */
    public EditTextRightClick mEtConfirmPwd;
    /**
     * 编辑框 first name
     */
    public EditTextRightClick mEtFirstName;
    /**
     * 编辑框 last name
     */
    public EditTextRightClick mEtLastName;

    /**
     * button 登录
     */
    public Button mButtonLogin;
    /**
     * imageView back 返回
     */
    public ImageView mImageViewGoSignIn;
    /**
     * text view 协议
     */
    public TextView mTextViewUserAgreement;
    public TextView mTextViewCancel;
    /**
     * Register view. updateRegisterButton swaps its background to show whether the form is
     * complete, and its selected state follows the agreement checkbox.
     */
    public TextView mTextViewRegister;

    /**
     * 头像
     */
    public ImageView mImageViewMenuAvatar;
    /**
     * Eye icons that switch masking on the two password fields; the text watcher shows each one
     * only while its field holds text.
     */
    public ImageView mImageViewEyeShowPwd, mImageViewCfmEyeShowPwd;
    /**
     * Title in the top bar, set to the Create_Account string in initData.
     */
    public ScrollTextview mTextViewRegisterTitle;

    /**
     * Error labels for the five fields; the text watcher shows a label only while its field holds
     * non-empty invalid input.
     */
    public TextView mTextViewEmailError, mTextViewPwdError, mTextViewCfmPwdError, mTextViewFirstNameError, mTextViewLastNameError;


    /**
     * Created and attached in initData; its register call starts the request, whose outcome comes
     * back through onRegisterSuccess or onRegisterFailure.
     */
    public RegisterPresenter registerPresenter;
    /**
     * Gates both updateRegisterButton and submitRegister; it starts false, so nothing can be
     * submitted until the checkbox has been tapped an odd number of times.
     */
    public boolean agreeAgreement = false;

    /**
     * Static, so it outlives this instance and is shared by every RegisterActivity; empty means no
     * avatar is chosen, and onResume then leaves the image alone.
     */
    public static String avatarPath = "";
    /**
     * Trimmed email, rewritten on every text change and on submit; onRegisterSuccess stores this
     * value with setLoginEmail.
     */
    public String email;
    /**
     * True while the password field shows plain text, false while it is masked.
     */
    public boolean showPassword = false;
    /**
     * Same as showPassword, for the confirm field.
     */
    public boolean showPasswordConfirm = false;

    @Override
    public ActivityRegisterBinding inflateBinding(LayoutInflater layoutInflater) {
        return ActivityRegisterBinding.inflate(layoutInflater);
    }

    @Override
    public void initView() {
        mImageViewGoSignIn = binding.topBar.backIcon;
        mEtEmail = binding.userNameInput;
        mEtPwd = binding.pswInput;
        mEtConfirmPwd = binding.confirmPswInput;
        mEtFirstName = binding.firstNameInput;
        mEtLastName = binding.lastNameInput;
        // The checked_state view is the agreement checkbox, although its field is named
        // mButtonLogin; onClick toggles agreeAgreement when it is tapped.
        mButtonLogin = binding.checkedState;
        mTextViewUserAgreement = binding.alreadyRead;
        mTextViewCancel = binding.cancel;
        mTextViewRegister = binding.register;
        mImageViewMenuAvatar = binding.avatar;
        mTextViewRegisterTitle = binding.topBar.titleText;
        mTextViewEmailError = binding.userNameLabel;
        mTextViewPwdError = binding.userPwdLabel;
        mTextViewCfmPwdError = binding.userConfirmPwd;

        mTextViewFirstNameError = binding.userFirstName;
        mTextViewLastNameError = binding.userLastName;

        mImageViewEyeShowPwd = binding.eyeShowPwd;
        mImageViewCfmEyeShowPwd = binding.eyeShowPwdConfirm;

        //设置监听事件
        mImageViewGoSignIn.setOnClickListener(this);
        mButtonLogin.setOnClickListener(this);
        mTextViewCancel.setOnClickListener(this);
        mTextViewRegister.setOnClickListener(this);
        mImageViewMenuAvatar.setOnClickListener(this);
        mImageViewEyeShowPwd.setOnClickListener(this);
        mImageViewCfmEyeShowPwd.setOnClickListener(this);

        //用户协议设置
        setUserAgreementText();
    }

    @Override
    public void initData() {
        mTextViewRegisterTitle.setText(getString(R.string.Create_Account));
        // The presenter receives this activity both when it is built and through attachView,
        // before any input can trigger a register call.
        registerPresenter = new RegisterPresenter(this);
        registerPresenter.attachView(this);

        // The three plain-text fields get setNumberEt(0) and the two password fields get
        // setNumberEt(1); the watchers are added only after that.
        mEtEmail.setNumberEt(0);
        mEtFirstName.setNumberEt(0);
        mEtLastName.setNumberEt(0);
        mEtPwd.setNumberEt(1);
        mEtConfirmPwd.setNumberEt(1);
        addInputWatcher(mEtEmail);
        addInputWatcher(mEtPwd);
        addInputWatcher(mEtConfirmPwd);
        addInputWatcher(mEtFirstName);
        addInputWatcher(mEtLastName);
    }

    @Override
    public void onResume() {
        super.onResume();
        showSoftInput(mEtEmail);
        // On return from ChooseAvatarActivity this runs after onActivityResult, so a newly picked
        // avatar is decoded with Utils.stringToBitmap and shown here; an empty avatarPath keeps
        // the current image.
        if (!TextUtils.isEmpty(avatarPath)) {
            if (mImageViewMenuAvatar != null) {
                mImageViewMenuAvatar.setImageBitmap(Utils.stringToBitmap(avatarPath));
            }
        }
    }

    /**
     * 添加输入监听事件
     */
    public final void addInputWatcher(EditTextRightClick et) {
        // One watcher per field; all the work happens in onTextChanged, and the other two
        // callbacks are empty.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button state is refreshed first on every change in any field, because a
                // change to any one field can change whether the whole form is valid.
                updateRegisterButton();

                // The id comparison picks which field's rule applies, so each field needs a
                // distinct id. An empty field is drawn neutral with color_f_9 rather than as an
                // error.
                if (et.getId() == mEtEmail.getId()) {
                    if (TextUtils.isEmpty(s)) {
                        mEtEmail.setThemeColor(R.color.color_f_9);
                        mTextViewEmailError.setVisibility(View.GONE);
                    } else {
                        if (AccountUtils.isEmailAddress(s.toString())) {
                            mEtEmail.setThemeColor(R.color.color_000000);
                            mTextViewEmailError.setVisibility(View.GONE);
                        } else {
                            mEtEmail.setThemeColor(R.color.color_error_input);
                            mTextViewEmailError.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Besides the colouring, the eye icon appears only once the password field holds
                // text.
                if (et.getId() == mEtPwd.getId()) {
                    if (TextUtils.isEmpty(s)) {
                        mImageViewEyeShowPwd.setVisibility(View.GONE);
                        mTextViewPwdError.setVisibility(View.GONE);
                        mEtPwd.setThemeColor(R.color.color_f_9);
                    } else {
                        mImageViewEyeShowPwd.setVisibility(View.VISIBLE);
                        if (AccountUtils.isValidPassword(s.toString())) {
                            mEtPwd.setThemeColor(R.color.color_000000);
                            mTextViewPwdError.setVisibility(View.GONE);
                        } else {
                            mEtPwd.setThemeColor(R.color.color_error_input);
                            mTextViewPwdError.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // This checks the confirm field only against the password rules, not against the
                // password itself; the match is enforced only in updateRegisterButton and
                // submitRegister. For example, two valid but different passwords leave both fields
                // black with no error label, yet the register button stays gray.
                if (et.getId() == mEtConfirmPwd.getId()) {
                    if (TextUtils.isEmpty(s)) {
                        mImageViewCfmEyeShowPwd.setVisibility(View.GONE);
                        mTextViewCfmPwdError.setVisibility(View.GONE);
                        mEtConfirmPwd.setThemeColor(R.color.color_f_9);
                    } else {
                        mImageViewCfmEyeShowPwd.setVisibility(View.VISIBLE);
                        if (AccountUtils.isValidPassword(s.toString())) {
                            mEtConfirmPwd.setThemeColor(R.color.color_000000);
                            mTextViewCfmPwdError.setVisibility(View.GONE);
                        } else {
                            mEtConfirmPwd.setThemeColor(R.color.color_error_input);
                            mTextViewCfmPwdError.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Non-empty input that AccountUtils.isNotBlank rejects is coloured red and its
                // label shown; empty input counts as neutral, not as an error.
                if (et.getId() == mEtFirstName.getId()) {
                    if (TextUtils.isEmpty(s)) {
                        mTextViewFirstNameError.setVisibility(View.GONE);
                        mEtFirstName.setThemeColor(R.color.color_f_9);
                    } else {
                        if(AccountUtils.isNotBlank(s.toString())) {
                            mEtFirstName.setThemeColor(R.color.color_000000);
                            mTextViewFirstNameError.setVisibility(View.GONE);
                        } else {
                            mEtFirstName.setThemeColor(R.color.color_error_input);
                            mTextViewFirstNameError.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Same rule as the first name, applied to the last-name field and its label.
                if (et.getId() == mEtLastName.getId()) {
                    if (TextUtils.isEmpty(s)) {
                        mTextViewLastNameError.setVisibility(View.GONE);
                        mEtLastName.setThemeColor(R.color.color_f_9);
                    } else {
                        if(AccountUtils.isNotBlank(s.toString())) {
                            mEtLastName.setThemeColor(R.color.color_000000);
                            mTextViewLastNameError.setVisibility(View.GONE);
                        } else {
                            mEtLastName.setThemeColor(R.color.color_error_input);
                            mTextViewLastNameError.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 设置用户协议文本
     */
    public final void setUserAgreementText() {
        // Builds the consent sentence with two tappable phrases. Each phrase is found by indexOf
        // in the full sentence, so the full string must contain the exact PrivacyPolicy and
        // TermsOfService strings. If a phrase is missing, indexOf gives -1 and setSpan rejects a
        // negative start. Only the first occurrence of each phrase becomes clickable.
        String destUserAgreementText = getString(R.string.IHaveReadAndAgreeToThePrivacyPolicyAndTermsOfService);
        SpannableString userAgreementSpannableString = new SpannableString(destUserAgreementText);

        String showPrivacyPolicyText = getString(R.string.PrivacyPolicy);
        ClickableSpan privacyPolicyClickAbleSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens WebShowActivity with url and title extras; the terms link below follows
                // the same pattern with its own strings.
                String url = getString(R.string.PrivacyPolicyUrl);
                Intent intent = new Intent(RegisterActivity.this, WebShowActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", getString(R.string.PrivacyPolicyTitle));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the default link underline and colours the phrase with color_main, so
                // only the colour marks it as a link.
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.color_main));
            }
        };

        // The end index is exclusive. For example, a phrase found at index 20 with length 14 gets
        // a span over characters 20 to 33, with end value 34.
        userAgreementSpannableString.setSpan(privacyPolicyClickAbleSpan,
                destUserAgreementText.indexOf(showPrivacyPolicyText),
                destUserAgreementText.indexOf(showPrivacyPolicyText) + showPrivacyPolicyText.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        String showTermsServiceText = getString(R.string.TermsOfService);
        ClickableSpan termsServiceClickAbleSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = getString(R.string.TermsOfServiceUrl);
                Intent intent = new Intent(RegisterActivity.this, WebShowActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", getString(R.string.TermsOfServiceTitle));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.color_main));
            }
        };

        userAgreementSpannableString.setSpan(termsServiceClickAbleSpan,
                destUserAgreementText.indexOf(showTermsServiceText),
                destUserAgreementText.indexOf(showTermsServiceText) + showTermsServiceText.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        Log.i(TAG, "UserAgreement: " + userAgreementSpannableString.toString());
        mTextViewUserAgreement.setText(userAgreementSpannableString);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the phrases
        // would be styled but would not respond to taps.
        mTextViewUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 刷新注册按键状态
     */
    public final void updateRegisterButton() {
        // The background is first reset to the gray selector and switched to selector_btn_main
        // only when every check passes, so any early return leaves it gray. Email and names are
        // trimmed, but passwords are compared exactly as typed. For example, with agreement
        // ticked, a valid email and password, and a confirm value that differs by one trailing
        // space, equals fails and the button stays gray.
        email = mEtEmail.getText().toString().trim();
        String password = mEtPwd.getText().toString();
        String passwordConfirm = mEtConfirmPwd.getText().toString();
        String firstName = mEtFirstName.getText().toString().trim();
        String lastName = mEtLastName.getText().toString().trim();
        setTintedBackground(mTextViewRegister, R.drawable.bg_ripple_20_selector_gray);
        if (!agreeAgreement) {
            return;
        }
        if (!TextUtils.isEmpty(email) && AccountUtils.isEmailAddress(email)) {
            if (!TextUtils.isEmpty(password) && AccountUtils.isValidPassword(password)) {
                if (!TextUtils.isEmpty(passwordConfirm) && passwordConfirm.equals(password)) {
                    if (!AccountUtils.isNotBlank(firstName)) {
                        return;
                    }
                    if (!AccountUtils.isNotBlank(lastName)) {
                        return;
                    }
                    setTintedBackground(mTextViewRegister, R.drawable.selector_btn_main);
                }
            }
        }
    }

    /**
     * Sets the drawable resource, wrapped through DrawableCompat, as the view's background;
     * colorRecId is a drawable id, not a colour.
     */
    private void setTintedBackground(View view, int colorRecId) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, colorRecId));
        view.setBackground(drawable);
    }

    @Override
    public void onRegisterSuccess() {
        // Hides the loading that submitRegister showed, stores the email with setLoginEmail, and
        // returns it to the caller with result code 1004 before closing.
        hideLoading();
        showToast(this, getString(R.string.Register_Success), 1);
        DataAboutSharedPreferences.getInstance(RegisterActivity.this).setLoginEmail(email);
        Intent intent = new Intent();
        // The stored email is the trimmed value from the email field, whereas this extra carries
        // the field's text as typed.
        intent.putExtra("email", mEtEmail.getText().toString());
        setResult(1004, intent);
        finish();
    }

    @Override
    public void onRegisterFailure(FrameSdkException exception) {
        // NetworkFailureUtils shows the error; the form is not cleared, so the entered values
        // remain for another attempt.
        hideLoading();
        NetworkFailureUtils.handleFailure(RegisterActivity.this, exception);
    }

    public final void submitRegister() {
        // Runs the same checks in the same order as updateRegisterButton: agreement, email format,
        // password rules, confirmation match, first name, last name. The first check that fails is
        // reported with a toast instead of a button change. Only when all pass is loading shown
        // and the request sent with avatarPath, which is empty if no avatar was picked.
        email = mEtEmail.getText().toString().trim();
        String password = mEtPwd.getText().toString();
        String passwordConfirm = mEtConfirmPwd.getText().toString();
        String firstName = mEtFirstName.getText().toString().trim();
        String lastName = mEtLastName.getText().toString().trim();

        if (!agreeAgreement) {
            showToast(this, getString(R.string.YouNeedReadAndAgreeToThePrivacyPolicyAndTermsOfService), 0);
            return;
        }
        if (!TextUtils.isEmpty(email) && AccountUtils.isEmailAddress(email)) {
            if (!TextUtils.isEmpty(password) && AccountUtils.isValidPassword(password)) {
                if (!TextUtils.isEmpty(passwordConfirm) && passwordConfirm.equals(password)) {
                    if (!AccountUtils.isNotBlank(firstName)) {
                        showToast(this, getString(R.string.FirstNamesMustMe1To20CharactersLong), 1);
                        return;
                    }
                    if (!AccountUtils.isNotBlank(lastName)) {
                        showToast(this, getString(R.string.LastNamesMustMe1To20CharactersLong), 1);
                        return;
                    }
                    showLoading();
                    registerPresenter.register(email, password, firstName, lastName, avatarPath);
                } else {
                    showToast(RegisterActivity.this, getString(R.string.The_passwords_entered_are_inconsistent_please_check_your_password), 0);
                }
            } else {
                showToast(RegisterActivity.this, getString(R.string.Incorrect_password_please_check_your_password), 0);
            }
        } else {
            showToast(RegisterActivity.this, getString(R.string.Incorrect_mailbox_please_check_your_emal), 0);
        }
    }

    @Override
    public void onDestroy() {
        // Both static avatar holders are cleared so the chosen image does not carry over to a
        // later registration screen or avatar pick.
        avatarPath = "";
        ChooseAvatarActivity.avatarData = "";
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1001 is handled, keyed on resultCode rather than requestCode. The
        // picked image arrives through the static ChooseAvatarActivity.avatarData, not through the
        // Intent, and an empty value keeps the previous avatar.
        if (resultCode == 1001) {
            if (!TextUtils.isEmpty(ChooseAvatarActivity.avatarData)) {
                avatarPath = ChooseAvatarActivity.avatarData;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap first passes SystemUtil.isFastClick; when it returns true, the tap is ignored
        // for all views handled here.
        if (SystemUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_register:
                submitRegister();
                break;
            case R.id.checked_state:
                // Toggling agreement swaps the checkbox image and sets the register view's
                // selected state, then reruns updateRegisterButton because agreement gates the
                // highlighted background.
                agreeAgreement = !agreeAgreement;
                v.setBackground(getResources().getDrawable(agreeAgreement ? R.mipmap.ic_register_checket : R.mipmap.ic_register_uncheck));
                if (agreeAgreement) {
                    mTextViewRegister.setSelected(true);
                } else {
                    mTextViewRegister.setSelected(false);
                }
                updateRegisterButton();
                break;
            case R.id.iv_eye_show_pwd:
                // Swapping the transformation method shows or masks the text; the cursor is then
                // moved back to the end of the input.
                showPassword = !showPassword;
                mImageViewEyeShowPwd.setImageResource(showPassword ? R.mipmap.ic_login_eye_hide : R.mipmap.ic_login_eye_show);
                if (showPassword) {
                    mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mEtPwd.setSelection(mEtPwd.getText().toString().length());
                break;
            case R.id.iv_eye_show_pwd_confirm:
                showPasswordConfirm = !showPasswordConfirm;
                mImageViewCfmEyeShowPwd.setImageResource(showPasswordConfirm ? R.mipmap.ic_login_eye_hide : R.mipmap.ic_login_eye_show);
                if (showPasswordConfirm) {
                    mEtConfirmPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtConfirmPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mEtConfirmPwd.setSelection(mEtConfirmPwd.getText().toString().length());
                break;
            case R.id.iv_avatar:
                // The RegisterOrMain extra tells the picker its caller with value 1001, the same
                // code that onActivityResult expects as the result.
                Intent intent = new Intent(RegisterActivity.this, ChooseAvatarActivity.class);
                intent.putExtra("RegisterOrMain", 1001);
                startActivityForResult(intent, 1001);
                break;
            default:
                break;
        }
    }
}
