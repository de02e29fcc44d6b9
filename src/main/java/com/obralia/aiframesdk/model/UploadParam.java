/*
 * Upload targets: a list of buckets, each given by a bucket name and an endpoint.
 */
package com.obralia.aiframesdk.model;

import java.util.ArrayList;

public class UploadParam {
    public ArrayList<PhotoBucket> bucketList;

    public static class PhotoBucket {
        public String endpoint;
        public String bucket;
    }
}
