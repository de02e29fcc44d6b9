/*
 * Carries an error captured by BatchUploadListener and hands it to the caller's
 * UploadResultListener once the message posted to the main thread runs.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Message;

import com.obralia.aiframesdk.exception.FrameSdkException;

class BatchUploadFailureHandler implements Handler.Callback {
    final BatchUploadListener owner;
    final FrameSdkException error;

    public BatchUploadFailureHandler(BatchUploadListener listener, FrameSdkException error) {
        this.owner = listener;
        this.error = error;
    }

    @Override
    public boolean handleMessage(Message msg) {
        this.owner.listener.onFailure(this.error);
        return false;
    }
}
