/*
 * Passes a login error to the caller's listener once the message posted to the main thread runs.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Message;

import com.obralia.aiframesdk.exception.FrameSdkException;

class LoginFailureHandler implements Handler.Callback {
    final LoginResultListener owner;
    final FrameSdkException error;

    public LoginFailureHandler(LoginResultListener listener, FrameSdkException error) {
        this.owner = listener;
        this.error = error;
    }

    @Override
    public boolean handleMessage(Message msg) {
        this.owner.listener.onFailure(this.error);
        return false;
    }
}
