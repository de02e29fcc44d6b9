/*
 * Upload target type whose nested class names an S3 bucket and its region.
 */
package com.obralia.aiframesdk.model;

public class S3UploadParam {

    public static class S3PhotoBucket {
        public String bucket;
        public String region;
    }
}
