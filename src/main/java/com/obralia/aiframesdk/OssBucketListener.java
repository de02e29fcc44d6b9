/*
 * Parses the bucket list fetched by OssUploadTask, makes its first entry the AiFrame's current
 * photo bucket and caches it under the task's key; a failed request is posted to the main thread
 * for the caller instead.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.UploadParam;
import com.obralia.aiframesdk.util.PhotoBucketCache;

import java.util.List;

class OssBucketListener extends ResultListener<String> {
    final OssUploadTask task;
    final String bucketKey;

    public OssBucketListener(OssUploadTask task, String bucketKey) {
        this.task = task;
        this.bucketKey = bucketKey;
    }

    @Override
    public void onComplete(String json) {
        List<UploadParam.PhotoBucket> buckets = new Gson().fromJson(json, new TypeToken<List<UploadParam.PhotoBucket>>() {
        }.getType());
        AiFrame.setPhotoBucket(this.task.frame, buckets.get(0));
        // OssUploadTask.run re-reads the cache right after the request, so this entry is what lets
        // it go on to the token step.
        PhotoBucketCache.getInstance().putPhotoBucket(this.bucketKey, AiFrame.getPhotoBucket(this.task.frame));
    }

    @Override
    public void onFailure(FrameSdkException error) {
        new Handler(Looper.getMainLooper(), new OssBucketFailureHandler(this, error)).sendEmptyMessage(0);
    }
}
