/*
 * Stores the temporary OSS security token fetched by OssUploadTask on the AiFrame and then starts
 * the upload from this callback with the task's files and sorted bucket ids; a failed request goes
 * to the caller on the main thread.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Looper;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.TmpSecurityToken;

class OssTokenListener extends ResultListener<TmpSecurityToken> {
    final OssUploadTask task;

    public OssTokenListener(OssUploadTask task) {
        this.task = task;
    }

    @Override
    public void onComplete(TmpSecurityToken tmpToken) {
        AiFrame.setTmpToken(this.task.frame, tmpToken);
        // AiFrame.isConcurrent selects which of the two OSS upload runners receives the task.
        if (AiFrame.isConcurrent(this.task.frame)) {
            AiFrame.runOssSequentialUpload(this.task.frame, this.task.context, this.task.files, this.task.bucketIds, this.task.listener);
        } else {
            AiFrame.runOssConcurrentUpload(this.task.frame, this.task.context, this.task.files, this.task.bucketIds, this.task.listener);
        }
    }

    @Override
    public void onFailure(FrameSdkException error) {
        new Handler(Looper.getMainLooper(), new OssTokenFailureHandler(this, error)).sendEmptyMessage(0);
    }
}
