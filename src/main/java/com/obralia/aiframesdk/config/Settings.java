/*
 * Holds static SDK settings: a debug flag read by BaseUrl and a header map that
 * UrlConnectionClient copies onto outgoing requests.
 */
package com.obralia.aiframesdk.config;

import java.util.HashMap;

public class Settings {

    private static boolean debugEnabled;

    private static HashMap<String, Object> headers = new HashMap<>();

    public static void setDebug(boolean debug) {
        debugEnabled = debug;
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    /**
     * Replaces any earlier value stored under the same key.
     */
    public static void putHeader(String key, Object object) {
        if (headers.containsKey(key)) {
            headers.remove(key);
        }
        headers.put(key, object);
    }

    public static HashMap<String, Object> getHeaders() {
        return headers;
    }
}
