/*
 * Reports a failed user-info request to the original login caller once the message posted to the
 * main thread runs, so login fails as a whole.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Message;

import com.obralia.aiframesdk.exception.FrameSdkException;

class UserInfoFailureHandler implements Handler.Callback {
    final UserInfoResultListener owner;
    final FrameSdkException error;

    public UserInfoFailureHandler(UserInfoResultListener listener, FrameSdkException error) {
        this.owner = listener;
        this.error = error;
    }

    @Override
    public boolean handleMessage(Message msg) {
        this.owner.loginListener.listener.onFailure(this.error);
        return false;
    }
}
