/*
 * Prepares and starts an OSS upload on the thread that runs it. First it resolves the photo bucket
 * for the bucket ids, either from PhotoBucketCache or from the server. Next it makes sure the
 * AiFrame holds a current temporary token, and finally it starts an upload runner. The listeners
 * store their results on the shared AiFrame, so each step reads what the step before left there.
 */
package com.obralia.aiframesdk;

import android.content.Context;

import com.obralia.aiframesdk.config.BaseUrl;
import com.obralia.aiframesdk.http.ApiClient;
import com.obralia.aiframesdk.http.BaseHttpClient.HttpMethod;
import com.obralia.aiframesdk.util.FileUtils;
import com.obralia.aiframesdk.util.PhotoBucketCache;

import java.util.Collections;
import java.util.List;

class OssUploadTask implements Runnable {
    final AiFrame frame;
    final List bucketIds;
    final UploadResultListener listener;
    final Context context;
    final List files;

    public OssUploadTask(AiFrame frame, List bucketIds, UploadResultListener listener, Context context, List files) {
        this.frame = frame;
        this.bucketIds = bucketIds;
        this.listener = listener;
        this.context = context;
        this.files = files;
    }

    @Override
    public void run() {
        String bucketKey;
        // Sorting makes the cache key independent of input order and also reorders the list passed
        // to the runners; for example, [9, 3, 7] becomes [3, 7, 9] with key "3,7", and a lone id 5
        // gives "5".
        Collections.sort(this.bucketIds);
        if (this.bucketIds.size() > 1) {
            bucketKey = "" + this.bucketIds.get(0) + "," + this.bucketIds.get(1);
        } else {
            bucketKey = "" + this.bucketIds.get(0);
        }
        OssBucketListener bucketListener = new OssBucketListener(this, bucketKey);
        if (PhotoBucketCache.getInstance().getPhotoBucket(bucketKey) == null) {
            ApiClient.getInstance().requestSync(BaseUrl.getBaseUrl() + "storage/oss/buckets", null, HttpMethod.GET, bucketListener);
            // Checking the cache again right after the call relies on requestSync having run the
            // bucket listener before it returns.
            if (PhotoBucketCache.getInstance().getPhotoBucket(bucketKey) == null) {
                return; // the bucket listener has reported the failure
            }
        } else {
            AiFrame.setPhotoBucket(this.frame, PhotoBucketCache.getInstance().getPhotoBucket(bucketKey));
        }
        // A missing token, or one whose expiration FileUtils.isRecentDate flags, is fetched again,
        // and OssTokenListener then starts the upload; otherwise the upload starts here.
        if (AiFrame.getTmpToken(this.frame) == null || FileUtils.isRecentDate(AiFrame.getTmpToken(this.frame).expiration)) {
            ApiClient.getInstance().requestSync(BaseUrl.getBaseUrl() + "storage/oss/sts", null, HttpMethod.GET, new OssTokenListener(this));
        } else if (AiFrame.isConcurrent(this.frame)) {
            AiFrame.runOssSequentialUpload(this.frame, this.context, this.files, this.bucketIds, this.listener);
        } else {
            AiFrame.runOssConcurrentUpload(this.frame, this.context, this.files, this.bucketIds, this.listener);
        }
    }
}
