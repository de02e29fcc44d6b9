/*
 * Reports a failed S3 token request to the upload task's listener once the message posted to the
 * main thread runs.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Message;

import com.obralia.aiframesdk.exception.FrameSdkException;

class S3TokenFailureHandler implements Handler.Callback {
    final S3TokenListener owner;
    final FrameSdkException error;

    public S3TokenFailureHandler(S3TokenListener listener, FrameSdkException error) {
        this.owner = listener;
        this.error = error;
    }

    @Override
    public boolean handleMessage(Message msg) {
        this.owner.task.listener.onFailure(this.error);
        return false;
    }
}
