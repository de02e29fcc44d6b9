/*
 * Reports a failed OSS token request to the upload task's listener once the message posted to the
 * main thread runs.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Message;

import com.obralia.aiframesdk.exception.FrameSdkException;

class OssTokenFailureHandler implements Handler.Callback {
    final OssTokenListener owner;
    final FrameSdkException error;

    public OssTokenFailureHandler(OssTokenListener listener, FrameSdkException error) {
        this.owner = listener;
        this.error = error;
    }

    @Override
    public boolean handleMessage(Message msg) {
        this.owner.task.listener.onFailure(this.error);
        return false;
    }
}
