package com.obralia.aiframesdk.model;

/** Temporary OSS credentials; expiration is an ISO-8601 UTC time. */
public class TmpSecurityToken {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    /**
     * FileUtils.isRecentDate reads this format; a value with milliseconds fails to parse and
     * counts as near expiry.
     */
    public String expiration;
}
