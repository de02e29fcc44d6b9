/*
 * Walks the signed-in user through deleting their account in three steps on one screen: a warning,
 * a password check against the server, and a final confirmation. The step field tracks which
 * layout is visible, and the back icon moves one step back rather than leaving once past the first
 * step. The user record is looked up by the saved login email in initData and used by the later
 * steps. After the server deletes the account, clearAccountData wipes local media, records and
 * preferences, logs out, closes the open activities and reopens the login screen flagged with
 * cancel_account.
 */
package com.obralia.biuapp.ui.account;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obralia.aiframesdk.AiFrame;
import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.AppManager;
import com.obralia.biuapp.BaseActivity;
import com.obralia.biuapp.EventType;
import com.obralia.biuapp.R;
import com.obralia.biuapp.databinding.ActivityDelUserAccountBinding;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.db.User;
import com.obralia.biuapp.model.MessageEvent;
import com.obralia.biuapp.utils.AccountUtils;
import com.obralia.biuapp.utils.DataAboutSharedPreferences;
import com.obralia.biuapp.utils.HttpUtils;
import com.obralia.biuapp.utils.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class DelUserAccountActivity extends BaseActivity<ActivityDelUserAccountBinding> {

  /**
   * Title bar text reused as the per-step instruction; it is assigned in initView, and initData
   * writes to it.
   */
  public TextView tipView;
  /**
   * Local record of the logged-in user; its login mail goes into the password check and its custom
   * ID into the delete request.
   */
  public User user;

  /** 0，第一步，1第二步，2，第三步 */
  public int step = 0;

  /**
   * Whether the password field shows plain text; flipped by the eye icon.
   */
  public boolean passwordVisible = false;

  @Override
  public void initData() {
    String mail = DataAboutSharedPreferences.getInstance(this).getLoginEmail();
    user = DBManager.getInstance().queryUser(mail);
    binding.layoutStepOne.setVisibility(View.VISIBLE);
    tipView.setText(getString(R.string.del_user_one_tip));
    binding.nextStepOne.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        tipView.setText(getString(R.string.del_user_two_tip));
        step = 1;
        binding.layoutStepOne.setVisibility(View.GONE);
        binding.layoutStepTwo.setVisibility(View.VISIBLE);
        // The field is cleared each time step two opens, so a password typed earlier is not
        // carried over.
        binding.etPassword.setText("");
        binding.tvEmail.setText(user.getLoginMail());
        KeyboardUtils.showKeyboard(binding.etPassword);
      }
    });

    binding.nextStepTwo.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // An empty field is rejected locally with the same message as a wrong password, without a
        // server call.
        if (TextUtils.isEmpty(binding.etPassword.getText().toString())) {
          showToast(DelUserAccountActivity.this,
              getString(R.string.account_or_pwd_error));
          return;
        }
        // the cloud checks the password: the phone keeps no copy of it
        Map<String, Object> data = new HashMap<>();
        data.put("username", user.getLoginMail());
        data.put("password", binding.etPassword.getText().toString());
        // The login request serves as the password check: any failure, network or credential,
        // shows the wrong-password toast and stays on step two, and only success advances to the
        // confirmation.
        HttpUtils.getInstance().login(data, new ResultListener<String>() {
          @Override public void onFailure(FrameSdkException exception) {
            showToast(DelUserAccountActivity.this,
                getString(R.string.account_or_pwd_error));
          }

          @Override public void onComplete(String response) {
            tipView.setText(getString(R.string.del_user_three_tip));
            step = 2;
            binding.layoutStepTwo.setVisibility(View.GONE);
            binding.layoutStepThree.setVisibility(View.VISIBLE);
          }
        });
      }
    });

    binding.cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        DelUserAccountActivity.this.finish();
      }
    });

    binding.confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Passing true shows the loading indicator while the delete request runs.
        cancelAccount(true);
      }
    });
  }

  @Override
  public void initView() {
    tipView = binding.titleBar.titleText;
    binding.titleBar.backIcon.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Back mirrors the forward steps: from 0 it leaves, from 1 it returns to the warning, and
        // from 2 it returns to the password step with an empty field and the keyboard shown.
        if (step == 0) {
          KeyboardUtils.hideKeyboard(binding.etPassword);
          finish();
        } else if (step == 1) {
          step = 0;
          tipView.setText(getString(R.string.del_user_one_tip));
          binding.layoutStepOne.setVisibility(View.VISIBLE);
          binding.layoutStepTwo.setVisibility(View.GONE);
          KeyboardUtils.hideKeyboard(binding.etPassword);
        } else if (step == 2) {
          KeyboardUtils.showKeyboard(binding.etPassword);
          step = 1;
          binding.etPassword.setText("");
          tipView.setText(getString(R.string.del_user_two_tip));
          binding.layoutStepTwo.setVisibility(View.VISIBLE);
          binding.layoutStepThree.setVisibility(View.GONE);
        }
      }
    });
    binding.etPassword.setNumberEt(1);
    binding.etPassword.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Empty text hides the eye icon and uses color_f_9; otherwise a password that
        // AccountUtils.isValidPassword accepts uses color_000000 and anything else
        // color_error_input.
        if (TextUtils.isEmpty(charSequence.toString())) {
          binding.ivPasswordEye.setVisibility(View.GONE);
          binding.etPassword.setThemeColor(R.color.color_f_9);
        } else {
          binding.ivPasswordEye.setVisibility(View.VISIBLE);
          if (AccountUtils.isValidPassword(charSequence.toString())) {
            binding.etPassword.setThemeColor(R.color.color_000000);
          } else {
            binding.etPassword.setThemeColor(R.color.color_error_input);
          }
        }
      }

      @Override public void afterTextChanged(Editable editable) {
      }
    });
    binding.ivPasswordEye.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
          binding.ivPasswordEye.setImageResource(R.mipmap.ic_login_eye_hide);
        } else {
          binding.ivPasswordEye.setImageResource(R.mipmap.ic_login_eye_show);
        }
        if (passwordVisible) {
          binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
          binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the text.
        binding.etPassword.setSelection(binding.etPassword.getText().toString().length());
      }
    });
  }

  @Override
  public ActivityDelUserAccountBinding inflateBinding(LayoutInflater layoutInflater) {
    return ActivityDelUserAccountBinding.inflate(layoutInflater);
  }

  /**
   * showTip only controls the loading indicator. On failure a dialog is shown and no local data is
   * touched, so the user stays logged in.
   */
  public final void cancelAccount(boolean showTip) {
    if (showTip) {
      showLoading();
    }
    HttpUtils.getInstance().deleteUserAccount(String.valueOf(user.getCustomID()),
        new ResultListener<String>() {
          @Override public void onFailure(FrameSdkException exception) {
            hideLoading();
            showMessageDialog(DelUserAccountActivity.this,
                getString(R.string.cancel_user_account_error));
          }

          @Override public void onComplete(String response) {
            hideLoading();
            clearAccountData();
          }
        });
  }

  public final void clearAccountData() {
    // Runs only after the server confirms deletion. Media, cropped videos, stored frame data, the
    // saved login email and this user's upload records are removed, then a STOP event is posted on
    // the default EventBus before the SDK logout and removal of the user row.
    DBManager.getInstance().deleteAllLocalMedia();
    DBManager.getInstance().delAllCropVideo();
    DataAboutSharedPreferences.getInstance(this).setFramesata("");
    DataAboutSharedPreferences.getInstance(this).clearLoginEmail();
    DBManager.getInstance().deleteAllUploadRecord(user.getLoginMail());
    MessageEvent messageEvent =
        new MessageEvent(EventType.STOP);
    EventBus.getDefault().post(messageEvent);
    AiFrame.getInstance().logout();
    DBManager.getInstance().deleteUser(user);
    Intent intent = new Intent(this, LoginActivity.class);
    // Open activities are finished through AppManager before the login screen starts, and the
    // cancel_account extra tells that screen the account was deleted.
    AppManager.getInstance().finishAllActivities();
    intent.putExtra("cancel_account", true);
    startActivity(intent);
  }
}
