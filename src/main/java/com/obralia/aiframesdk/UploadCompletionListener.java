/*
 * Passes the end of a batch upload to an UploadResultListener on the main thread. On success it
 * looks up the UploadResult stored under the last file's object and attaches the shared failed
 * list. It marks that result as all done before passing it on. The files, results and failed
 * collections belong to the caller that fills them, and this class only reads them at completion
 * time.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.UploadFile;
import com.obralia.aiframesdk.model.UploadResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Describer: 批量上传结果回调接口实现类
 */
class UploadCompletionListener extends ResultListener<String> {

    final ArrayList files;
    final UploadResultListener callback;
    final Map results;
    final List failed;

    public UploadCompletionListener(AiFrame aiFrame, final ArrayList files, final UploadResultListener callback, Map results, List failed) {
        this.files = files;
        this.callback = callback;
        this.results = results;
        this.failed = failed;
    }

    @Override
    public void onComplete(String s) {
        // A Handler bound to the main looper, given an empty message, runs handleMessage on the UI
        // thread whichever thread called onComplete.
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // With no files there is no result to look up, so null is delivered.
                if (files.size() == 0) {
                    callback.onComplete(null);
                    return false;
                }
                UploadResult result = (UploadResult) results.get(((UploadFile) files.get(files.size() - 1)).object);
                result.failedList = failed;
                result.isAllDone = true;
                callback.onComplete(result);
                return false;
            }
        }).sendEmptyMessage(0);
    }

    @Override
    public void onFailure(final FrameSdkException e) {
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                callback.onFailure(e);
                return false;
            }
        }).sendEmptyMessage(0);
    }

}
