/*
 * Keeps one map of plain buckets and one of S3 buckets for as long as the process lives, since
 * nothing removes entries. Every read and write is synchronized on the single instance, so threads
 * may share it. A put for a key that is already present replaces its bucket.
 */
package com.obralia.aiframesdk.util;

import com.obralia.aiframesdk.model.S3UploadParam;
import com.obralia.aiframesdk.model.UploadParam;

import java.util.HashMap;
import java.util.Map;

/** The upload bucket last given for a set of frames, by its key (the first one or two frame ids). */
public class PhotoBucketCache {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final PhotoBucketCache instance = new PhotoBucketCache();
    private final Map<String, UploadParam.PhotoBucket> photoBuckets = new HashMap<>();
    private final Map<String, S3UploadParam.S3PhotoBucket> s3PhotoBuckets = new HashMap<>();

    public static PhotoBucketCache getInstance() {
        return instance;
    }

    /**
     * Null when no bucket was put for the key.
     */
    public synchronized UploadParam.PhotoBucket getPhotoBucket(String key) {
        return photoBuckets.get(key);
    }

    public synchronized void putPhotoBucket(String key, UploadParam.PhotoBucket bucket) {
        photoBuckets.put(key, bucket);
    }

    public synchronized S3UploadParam.S3PhotoBucket getS3PhotoBucket(String key) {
        return s3PhotoBuckets.get(key);
    }

    public synchronized void putS3PhotoBucket(String key, S3UploadParam.S3PhotoBucket bucket) {
        s3PhotoBuckets.put(key, bucket);
    }
}
