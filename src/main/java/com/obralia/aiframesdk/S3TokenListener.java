/*
 * Stores the temporary S3 security token fetched by S3UploadTask on the AiFrame and then starts
 * the upload from this callback with the task's files and sorted bucket ids; a failed request
 * reaches the caller on the main thread.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Looper;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.S3TmpSecurityToken;

class S3TokenListener extends ResultListener<S3TmpSecurityToken> {
    final S3UploadTask task;

    public S3TokenListener(S3UploadTask task) {
        this.task = task;
    }

    @Override
    public void onComplete(S3TmpSecurityToken tmpToken) {
        AiFrame.setS3Token(this.task.frame, tmpToken);
        // AiFrame.isConcurrent selects which of the two S3 upload runners receives the task.
        if (AiFrame.isConcurrent(this.task.frame)) {
            AiFrame.runS3ConcurrentUpload(this.task.frame, this.task.context, this.task.files, this.task.bucketIds, this.task.listener);
        } else {
            AiFrame.runS3SequentialUpload(this.task.frame, this.task.context, this.task.files, this.task.bucketIds, this.task.listener);
        }
    }

    @Override
    public void onFailure(FrameSdkException error) {
        new Handler(Looper.getMainLooper(), new S3TokenFailureHandler(this, error)).sendEmptyMessage(0);
    }
}
