/*
 * Builds the API base URL from an optional host override, falling back to a default host and
 * always ending with a slash.
 */
package com.obralia.aiframesdk.config;

import android.text.TextUtils;

public class BaseUrl {

    private static String baseHost;

    public static String getBaseUrl() {
        if (Settings.isDebug()) {
            if ((baseHost == null || baseHost.length() == 0)) {
                return appendSlash("https://api.service.example");
            } else {
                return appendSlash("https://" + baseHost);
            }
        } else {
            if ((baseHost == null || baseHost.length() == 0)) {
                return appendSlash("https://api.service.example");
            } else {
                return appendSlash("https://" + baseHost);
            }
        }
    }

    public static void setBaseHost(String host) {
        baseHost = host;
    }

    private static String appendSlash(String val) {
        if (!TextUtils.isEmpty(val) && !val.endsWith("/")) {
            val += "/";
        }
        return val;
    }
}
