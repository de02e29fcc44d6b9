/*
 * Handles a login response by storing the parsed login data on the AiFrame, installing the
 * Authorization header and then fetching the current user. The caller is told nothing until that
 * second request ends, and errors at this step reach the caller on the main thread.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.obralia.aiframesdk.config.Settings;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.LoginResp;

class LoginResultListener extends ResultListener<String> {
    final AiFrame frame;
    final ResultListener listener;

    public LoginResultListener(AiFrame frame, ResultListener listener) {
        this.frame = frame;
        this.listener = listener;
    }

    @Override
    public void onComplete(String json) {
        Gson gson = new Gson();
        AiFrame.setLoginResp(this.frame, gson.fromJson(json, LoginResp.class));
        // Set before getCurUserInfo so the header is in place when that request is made.
        Settings.putHeader("Authorization", AiFrame.getAuthorization(this.frame));
        // The raw login JSON and its Gson travel on, so the caller later receives the login
        // response rather than the user info.
        this.frame.getCurUserInfo(new UserInfoResultListener(this, gson, json));
    }

    @Override
    public void onFailure(FrameSdkException error) {
        new Handler(Looper.getMainLooper(), new LoginFailureHandler(this, error)).sendEmptyMessage(0);
    }
}
