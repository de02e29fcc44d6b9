/*
 * Performs one HTTP request with HttpURLConnection and reports it through an HttpCallback.
 * openConnection builds the URL, headers and body for the chosen HttpMethod. performRequest
 * connects and reads the response in 4096-character chunks while reporting progress, and
 * executeAsync runs it on a fresh thread. buildQueryString and urlEncode produce the form-encoded
 * text used for both GET query strings and POST_PARAM bodies.
 */
package com.obralia.aiframesdk.http;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.obralia.aiframesdk.config.Settings;
import com.obralia.aiframesdk.util.HttpLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UrlConnectionClient extends BaseHttpClient {
    private static final String TAG = "f";

    public UrlConnectionClient(int connectionTimeOut, int soTimeOut) {
        super(connectionTimeOut, soTimeOut);
    }

    private HttpURLConnection openConnection(String url, HttpMethod method, Map<String, Object> params)
            throws Throwable {

        // Only GET puts params into the query string; GET_URL sends the URL exactly as given.
        // Values pass through String.valueOf, so a null value becomes the text null.
        if (HttpMethod.GET == method) {
            if (params != null) {
                ArrayList<NameValuePair<String>> pairs = new ArrayList();
                for (String key : params.keySet()) {
                    pairs.add(new NameValuePair<String>(key, String.valueOf(params.get(key))));
                }
                String urlQueryStr = buildQueryString(pairs);
                if (urlQueryStr.length() > 0) {
                    url += "?" + urlQueryStr;
                }
            }
        }
        URL httpUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) httpUrl.openConnection();
        // Only POST_PARAM is labelled as a form; every other method, including GET and DELETE, is
        // labelled application/json.
        if (HttpMethod.POST_PARAM == method) {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        } else {
            connection.setRequestProperty("Content-Type", "application/json");
        }
        // Settings headers go on every request except GET_URL; for URLs containing /watch/logs the
        // Authorization header, matched case-insensitively, is left out.
        if (HttpMethod.GET_URL != method) {
            for (String key : Settings.getHeaders().keySet()) {
                if (!url.contains("/watch/logs")) {
                    connection.setRequestProperty(key, String.valueOf(Settings.getHeaders().get(key)));
                } else {
                    if (!key.equalsIgnoreCase("Authorization")) {
                        connection.setRequestProperty(key, String.valueOf(Settings.getHeaders().get(key)));
                    }
                }
            }
        }
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setUseCaches(false);
        String param = null;
        // POST and PUT send params as a JSON body; opening the output stream connects, so the
        // later connect() has no further effect. A failed write is only logged, and the response
        // is still read.
        if (HttpMethod.POST == method || HttpMethod.PUT == method) {
            connection.setDoOutput(true);
            if (HttpMethod.POST == method) {
                connection.setRequestMethod("POST");
            } else {
                connection.setRequestMethod("PUT");
            }
            param = new Gson().toJson(params);
            if (!TextUtils.isEmpty(param)) {
                try {
                    OutputStream os = connection.getOutputStream();
                    os.write(param.getBytes());
                    os.flush();
                    os.close();
                } catch (Exception ex) {
                    Log.e(TAG, "getOutputStream error:" + ex.getMessage());
                }
            }
        } else if (HttpMethod.DELETE == method) {
            connection.setRequestMethod("DELETE");
        } else if (HttpMethod.POST_PARAM == method) {
            // POST_PARAM iterates params directly, so it needs a non-null map; it writes a form
            // body such as a=1&b=x%20y.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            ArrayList<NameValuePair<String>> pairs = new ArrayList();
            for (String key : params.keySet()) {
                pairs.add(new NameValuePair<String>(key, String.valueOf(params.get(key))));
            }
            String formBody = buildQueryString(pairs);
            if (!TextUtils.isEmpty(formBody)) {
                try {
                    OutputStream os = connection.getOutputStream();
                    os.write(formBody.getBytes());
                    os.flush();
                    os.close();
                } catch (Exception ex) {
                    Log.e(TAG, "getOutputStream error:" + ex.getMessage());
                }
            }
        } else {
            connection.setRequestMethod("GET");
        }
        Log.i(TAG, "=========== Http ==========");
        // param is set only for POST and PUT, so every other method logs null.
        Log.i(TAG, "PARAMS: " + param);
        Log.i(TAG, "=========== Http ==========");
        return connection;
    }

    /**
     * Returns the success body, the error body for a non-2xx status, or null for an empty URL, a
     * cancelled read or an exception; an empty URL returns before any callback.
     */
    public String performRequest(String url, Map<String, Object> params, HttpMethod method, HttpCallback<String> callback) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int responseCode = -1;
        HttpURLConnection connection = null;
        BufferedReader streamReader = null;
        StringBuffer strBuffer = null;
        String result = null;
        try {
            // onResponse receives the request URL before connecting, not any response.
            if (callback != null) {
                callback.onResponse(url);
            }
            connection = openConnection(url, method, params);
            connection.connect();
            responseCode = connection.getResponseCode();
            String strResponse = null;
            // Statuses outside 200–299 are read from the error stream and sent to onFailure with
            // the raw body as the throwable's message, which ApiClient.notifyFailure then parses
            // as JSON.
            if (responseCode < 200 || responseCode >= 300) {
                streamReader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                strBuffer = new StringBuffer();
                char[] content = new char[4096];
                while (true) {
                    if (cancelled) {
                        break;
                    }
                    int num = streamReader.read(content, 0, 4096);
                    if (num == -1) {
                        break;
                    }
                    strBuffer.append(content, 0, num);
                }
                result = strBuffer.toString();
                if (callback != null) {
                    callback.onFailure(responseCode, new Throwable(result));
                }
                HttpLogger.logError("======request===== ERROR RESPONSE:" + result);
                return result;
            }
            streamReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            strBuffer = new StringBuffer();
            // getContentLength is -1 when no length is sent, which skips per-chunk progress. A
            // 10000-byte ASCII body read in full chunks reports (0,10000), (4096,10000),
            // (8192,10000), (10000,10000), then (10000,10000) again. loaded counts characters,
            // contentLen bytes.
            long contentLen = connection.getContentLength();
            cancelled = false;
            if (callback != null && contentLen != -1) {
                callback.onProgress(0, contentLen);
            }
            char[] content = new char[4096];
            long loaded = 0L;
            while (true) {
                if (cancelled) {
                    break;
                }
                int num = streamReader.read(content, 0, 4096);
                if (num == -1) {
                    break;
                }
                strBuffer.append(content, 0, num);
                if (callback != null && contentLen != -1) {
                    loaded += num;
                    callback.onProgress(loaded, contentLen);
                }
            }
            if (callback != null) {
                // After a cancelled read the callback gets onStart instead of onComplete, and null
                // is returned.
                if (cancelled) {
                    streamReader.close();
                    callback.onStart();
                    return null;
                } else {
                    // This closing progress call is made even when the length is unknown, giving
                    // (-1, -1).
                    callback.onProgress(contentLen, contentLen);
                }
            }
            streamReader.close();
            strResponse = strBuffer.toString();
            if (callback != null && !cancelled) {
                callback.onComplete(strResponse);
            }
            return strResponse;
        } catch (Throwable th) {
            Log.e(TAG, th.getMessage(), th);
            HashMap<String, Object> errorMap = new HashMap<>();
            errorMap.put("status", responseCode);
            errorMap.put("error", th.getMessage());
            result = new Gson().toJson(errorMap);
            Throwable exception = new Throwable(result, th);
            if (callback != null) {
                callback.onFailure(responseCode, exception);
            }
        } finally {
            // Once opened, the connection is released on every path, including the early returns
            // inside the try.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Each call starts its own thread through runAsync, so callbacks run on that thread and
     * requests on one client can overlap.
     */
    public void executeAsync(final String url, final Map<String, Object> params, final HttpMethod method, final HttpCallback<String> callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                performRequest(url, params, method, callback);
            }
        });
    }

    /**
     * Joins URL-encoded name=value pairs with &, and a null value gives name= with nothing after
     * it. An empty list gives an empty string, which openConnection treats as no query.
     */
    public static String buildQueryString(ArrayList<NameValuePair<String>> params)
            throws Throwable {
        StringBuilder result = new StringBuilder();
        for (NameValuePair<String> nvp : params) {
            String encodeAttr = urlEncode(nvp.name, "UTF-8");
            String encodeValue = nvp.value != null ? urlEncode(nvp.value, "UTF-8")
                    : "";
            if (result.length() > 0) {
                result.append('&');
            }
            result.append(encodeAttr);
            result.append('=');
            result.append(encodeValue);
        }
        return result.toString();
    }

    /**
     * URLEncoder writes spaces as +, which is then replaced by %20; a literal + is already %2B, so
     * "a b+c" becomes a+b%2Bc and then a%20b%2Bc.
     */
    public static String urlEncode(String val, String encoding) throws Throwable {
        String encode = URLEncoder.encode(val, encoding);
        if (!TextUtils.isEmpty(encode)) {
            encode = encode.replace("+", "%20");
        }
        return encode;
    }
}
