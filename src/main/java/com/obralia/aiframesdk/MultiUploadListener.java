/*
 * Receives the outcome of a multi-file upload request and posts it to the main thread, where
 * MultiUploadCompleteHandler or MultiUploadFailureHandler reports it to the caller. The fields are
 * shared with the upload code, and the complete handler reads the results map, file lists and the
 * AiFrame's done count at the moment the message runs.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Looper;

import com.obralia.aiframesdk.exception.FrameSdkException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MultiUploadListener extends ResultListener<String> {
    final AiFrame frame;
    final Map results;
    final ArrayList uploadFiles;
    final List fileList;
    final List failedList;
    final UploadResultListener listener;

    public MultiUploadListener(AiFrame frame, Map results, ArrayList uploadFiles, List fileList, List failedList, UploadResultListener listener) {
        this.frame = frame;
        this.results = results;
        this.uploadFiles = uploadFiles;
        this.fileList = fileList;
        this.failedList = failedList;
        this.listener = listener;
    }

    @Override
    public void onComplete(String response) {
        // The response text is ignored; the final result is assembled from the shared state
        // instead.
        new Handler(Looper.getMainLooper(), new MultiUploadCompleteHandler(this)).sendEmptyMessage(0);
    }

    @Override
    public void onFailure(FrameSdkException error) {
        new Handler(Looper.getMainLooper(), new MultiUploadFailureHandler(this, error)).sendEmptyMessage(0);
    }
}
