/*
 * Handles the second step of login: it stores the fetched UserInfo on the AiFrame and posts
 * TypedResponseHandler, which gives the login caller the JSON kept here. A user-info failure is
 * sent to that same caller on the main thread.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.UserInfo;

class UserInfoResultListener extends ResultListener<UserInfo> {
    final LoginResultListener loginListener;
    final Gson gson;
    final String json;

    public UserInfoResultListener(LoginResultListener listener, Gson gson, String json) {
        this.loginListener = listener;
        this.gson = gson;
        this.json = json;
    }

    @Override
    public void onComplete(UserInfo data) {
        AiFrame.setUserInfo(this.loginListener.frame, data);
        new Handler(Looper.getMainLooper(), new TypedResponseHandler(this)).sendEmptyMessage(0);
    }

    @Override
    public void onFailure(FrameSdkException error) {
        new Handler(Looper.getMainLooper(), new UserInfoFailureHandler(this, error)).sendEmptyMessage(0);
    }
}
