/*
 * Parses the bucket list fetched by S3UploadTask, makes its first entry the AiFrame's current S3
 * photo bucket and caches it under the task's key so later tasks with the same ids skip the
 * request; failures are posted to the main thread.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.S3UploadParam;
import com.obralia.aiframesdk.util.PhotoBucketCache;

import java.util.List;

class S3BucketListener extends ResultListener<String> {
    final S3UploadTask task;
    final String bucketKey;

    public S3BucketListener(S3UploadTask task, String bucketKey) {
        this.task = task;
        this.bucketKey = bucketKey;
    }

    @Override
    public void onComplete(String json) {
        List<S3UploadParam.S3PhotoBucket> buckets = new Gson().fromJson(json, new TypeToken<List<S3UploadParam.S3PhotoBucket>>() {
        }.getType());
        AiFrame.setS3PhotoBucket(this.task.frame, buckets.get(0));
        // The entry is read back through the AiFrame getter, so the cache and the AiFrame hold the
        // same bucket.
        PhotoBucketCache.getInstance().putS3PhotoBucket(this.bucketKey, AiFrame.getS3PhotoBucket(this.task.frame));
    }

    @Override
    public void onFailure(FrameSdkException error) {
        new Handler(Looper.getMainLooper(), new S3BucketFailureHandler(this, error)).sendEmptyMessage(0);
    }
}
