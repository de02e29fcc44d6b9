/*
 * Receives the outcome of a batch upload request and posts it to the main thread, where
 * BatchUploadCompleteHandler or BatchUploadFailureHandler calls the caller's listener. The list,
 * map and failed list are shared with the code that fills them, so the handlers read them as they
 * stand when the message runs.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Looper;

import com.obralia.aiframesdk.exception.FrameSdkException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class BatchUploadListener extends ResultListener<String> {
    final ArrayList uploadFiles;
    final UploadResultListener listener;
    final Map results;
    final List failedList;

    public BatchUploadListener(AiFrame frame, ArrayList uploadFiles, UploadResultListener listener, Map results, List failedList) {
        this.uploadFiles = uploadFiles;
        this.listener = listener;
        this.results = results;
        this.failedList = failedList;
    }

    @Override
    public void onComplete(String response) {
        // The response text is not used; the complete handler builds the result from the shared
        // results map.
        new Handler(Looper.getMainLooper(), new BatchUploadCompleteHandler(this)).sendEmptyMessage(0);
    }

    @Override
    public void onFailure(FrameSdkException error) {
        new Handler(Looper.getMainLooper(), new BatchUploadFailureHandler(this, error)).sendEmptyMessage(0);
    }
}
