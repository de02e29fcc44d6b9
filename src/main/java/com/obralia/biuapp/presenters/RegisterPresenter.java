/*
 * Registers a new account: register gathers the form fields into a parameter map, sends it through
 * HttpUtils, and reports the outcome to RegisterView as either success or the SDK exception.
 */
package com.obralia.biuapp.presenters;

import android.text.TextUtils;

import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.BasePresenter;
import com.obralia.biuapp.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterPresenter extends BasePresenter<RegisterView> {
    public RegisterPresenter(RegisterView v) {
        super(v);
    }

    public void register(String email, String pwd, String firstName, String lastName, String base64Avatar) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", pwd);
        params.put("firstName", firstName);
        params.put("lastName", lastName);
        // The avatar key is sent only when a Base64 string is present, so a null or empty avatar
        // leaves it out of the request entirely.
        if (!TextUtils.isEmpty(base64Avatar)) {
            params.put("avatarBase64", base64Avatar);
        }
        // Only the success signal reaches the view; the response body passed to onComplete is
        // ignored.
        HttpUtils.getInstance().register(params, new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException exception) {
                view.onRegisterFailure(exception);
            }

            @Override
            public void onComplete(String data) {
                view.onRegisterSuccess();
            }
        });
    }
}
