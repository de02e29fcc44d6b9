package com.obralia.aiframesdk.model;

/** Temporary S3 credentials; expiration is an ISO-8601 UTC time with milliseconds. */
public class S3TmpSecurityToken {
    public String accessKeyId;
    public String secretAccessKey;
    public String sessionToken;
    /**
     * FileUtils.isRecentDateWithMillis reads this format; any other text counts as near expiry.
     */
    public String expiration;
}
