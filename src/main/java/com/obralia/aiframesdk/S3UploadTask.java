/*
 * Prepares and starts an S3 upload on the thread that runs it. First it resolves the S3 photo
 * bucket for the bucket ids from PhotoBucketCache or the server, then checks the AiFrame's
 * temporary token, then starts an upload runner. The listeners write to the shared AiFrame, and
 * later steps read those values from it.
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

class S3UploadTask implements Runnable {
    final AiFrame frame;
    final List bucketIds;
    final UploadResultListener listener;
    final Context context;
    final List files;

    public S3UploadTask(AiFrame frame, List bucketIds, UploadResultListener listener, Context context, List files) {
        this.frame = frame;
        this.bucketIds = bucketIds;
        this.listener = listener;
        this.context = context;
        this.files = files;
    }

    @Override
    public void run() {
        String bucketKey;
        // Sorting keys the cache independently of input order and reorders the list handed to the
        // runners; for example, [8, 2] becomes [2, 8] with key "2,8", and ids after the second one
        // do not affect the key.
        Collections.sort(this.bucketIds);
        if (this.bucketIds.size() > 1) {
            bucketKey = "" + this.bucketIds.get(0) + "," + this.bucketIds.get(1);
        } else {
            bucketKey = "" + this.bucketIds.get(0);
        }
        S3BucketListener bucketListener = new S3BucketListener(this, bucketKey);
        if (PhotoBucketCache.getInstance().getS3PhotoBucket(bucketKey) == null) {
            ApiClient.getInstance().requestSync(BaseUrl.getBaseUrl() + "storage/s3/buckets", null, HttpMethod.GET, bucketListener);
        } else {
            AiFrame.setS3PhotoBucket(this.frame, PhotoBucketCache.getInstance().getS3PhotoBucket(bucketKey));
        }
        if (AiFrame.getS3Token(this.frame) == null || FileUtils.isRecentDateWithMillis(AiFrame.getS3Token(this.frame).expiration)) {
            // A null token, or one whose expiration FileUtils.isRecentDateWithMillis flags, is
            // fetched again, and S3TokenListener then starts the upload; otherwise the upload
            // starts directly.
            ApiClient.getInstance().requestSync(BaseUrl.getBaseUrl() + "storage/s3/sts", null, HttpMethod.GET, new S3TokenListener(this));
        } else if (AiFrame.isConcurrent(this.frame)) {
            AiFrame.runS3ConcurrentUpload(this.frame, this.context, this.files, this.bucketIds, this.listener);
        } else {
            AiFrame.runS3SequentialUpload(this.frame, this.context, this.files, this.bucketIds, this.listener);
        }
    }
}
