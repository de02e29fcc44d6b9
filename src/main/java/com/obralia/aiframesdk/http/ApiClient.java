/*
 * Runs HTTP requests through one shared UrlConnectionClient and turns the text response into the
 * type the ResultListener declares. request works on a new background thread and posts both
 * success and failure to the main thread. requestSync does the same work on the calling thread and
 * calls the listener there. Failures from both paths go through notifyFailure, which pulls an
 * error code and message out of a JSON error body.
 */
package com.obralia.aiframesdk.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.ErrorCode;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.http.BaseHttpClient.HttpMethod;
import com.obralia.aiframesdk.util.HttpLogger;
import com.obralia.aiframesdk.util.TypeUtil;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

public class ApiClient {

    private UrlConnectionClient httpClient;

    private Gson gson;
    /**
     * Lazily created singleton; getInstance builds it once under a lock on the class.
     */
    private static ApiClient instance;

    private ApiClient() {
        // Connect and read timeouts of 60 seconds each, replacing BaseHttpClient's 15-second
        // defaults.
        httpClient = new UrlConnectionClient(60000, 60000);
        gson = new Gson();
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public static Gson getGson(ApiClient apiClient) {
        return apiClient.gson;
    }

    public <T> void request(String url, final Map<String, Object> params, final HttpMethod method, final ResultListener<T> listener) {
        // executeAsync starts a new thread, so every callback method below runs off the main
        // thread.
        httpClient.executeAsync(url, params, method, new StringCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(String result) {
            }

            @Override
            public void onProgress(long loaded, long total) {

            }

            @Override
            public void onComplete(String data) {
                parseResponse(data);
            }

            public void parseResponse(final String data) {
                if (listener == null) {
                    return;
                }
                // The first type argument of the listener's class picks the target type; if the
                // lookup throws, resultType stays null.
                Class<?> resultType = null;
                try {
                    resultType = TypeUtil.getTypeArgument(listener.getClass(), 0);
                } catch (Throwable th) {
                }
                // A String listener gets the raw body unchanged; HashMap and any other type are
                // parsed with Gson, so a ResultListener<HashMap> receives a map of the JSON
                // object.
                Object parsed = data;
                if (resultType == HashMap.class) {
                    parsed = getGson(ApiClient.this).fromJson(data, resultType);
                } else if (resultType != String.class) {
                    parsed = getGson(ApiClient.this).fromJson(data, resultType);
                }
                final Object result = parsed;
                // Delivery happens on the main thread; a parse exception thrown before this point
                // propagates into performRequest, which reports it through onFailure.
                new Handler(Looper.getMainLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        listener.onComplete((T) result);
                        return false;
                    }
                }).sendEmptyMessage(0);
            }

            @Override
            public void onFailure(final int code, final Throwable e) {
                HttpLogger.logError("=====Failure======" + code + "=====" + e.getMessage());
                new Handler(Looper.getMainLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        handleFailure(ApiClient.this, code, e, listener);
                        return false;
                    }
                }).sendEmptyMessage(0);
            }
        });
    }

    /**
     * Same request and parsing as request, but performRequest runs on the caller's thread and the
     * listener is called there, so this must not be called on the Android main thread.
     */
    public <T> void requestSync(String url, final Map<String, Object> params, final HttpMethod method, final ResultListener<T> listener) {
        httpClient.performRequest(url, params, method, new StringCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(String result) {

            }

            @Override
            public void onProgress(long loaded, long total) {

            }

            @Override
            public void onComplete(String data) {
                parseResponse(data);
            }

            public void parseResponse(String data) {
                if (listener == null) {
                    return;
                }
                Class<?> resultType = null;
                try {
                    // Reads T straight from the listener's generic superclass, which resolves only
                    // for a subclass naming T, such as new ResultListener<Foo>() {}; otherwise the
                    // cast fails and resultType stays null.
                    resultType = (Class<?>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                } catch (Throwable th) {
                }
                Object parsed = data;
                if (resultType == HashMap.class) {
                    parsed = getGson(ApiClient.this).fromJson(data, resultType);
                } else if (resultType != String.class) {
                    parsed = getGson(ApiClient.this).fromJson(data, resultType);
                }
                listener.onComplete((T) parsed);
            }

            @Override
            public void onFailure(int code, Throwable e) {
                HttpLogger.logError("=====Failure======" + code + "=====" + e.getMessage());
                // Here the listener's onFailure runs on the caller's thread, not the main thread.
                handleFailure(ApiClient.this, code, e, listener);
            }
        });
    }

    public static void handleFailure(ApiClient apiClient, int code, Throwable e, ResultListener listener) {
        apiClient.notifyFailure(code, e, listener);
    }

    private <T> void notifyFailure(int code, Throwable e, ResultListener<T> listener) {
        try {
            if (e != null) {
                // The throwable's message should be a JSON object: performRequest sets it to the
                // server's error body or to a {"status":…, "error":…} map it builds itself.
                HashMap errorMap = gson.fromJson(e.getMessage(), HashMap.class);
                if (errorMap != null && !errorMap.isEmpty()) {
                    int errCode = 0;
                    if (errorMap.containsKey("code")) {
                        // Gson reads JSON numbers as Double, hence the double-then-int cast, and
                        // code wins over status; performRequest's own map
                        // {"status":-1,"error":"..."} gives errCode -1 and a null message, as it
                        // has no message key.
                        errCode = (int) ((double) errorMap.get("code"));
                    } else if (errorMap.containsKey("status")) {
                        errCode = (int) ((double) errorMap.get("status"));
                    }
                    String errorMsg = (String) errorMap.get("message");
                    if (listener != null) {
                        listener.onFailure(new FrameSdkException(errCode, errorMsg, e));
                    }
                } else {
                    if (listener != null)
                        listener.onFailure(new FrameSdkException(e));
                }
            } else {
                // A null throwable is reported as UNKNOWN_ERROR.
                if (listener != null)
                    listener.onFailure(new FrameSdkException(ErrorCode.UNKNOWN_ERROR));
            }
        } catch (Throwable throwable) {
            // A message that is not JSON, or a code that is not a number, throws above and ends
            // here as SERVER_RESPONSE_ERROR wrapping the original throwable.
            if (listener != null)
                listener.onFailure(new FrameSdkException(ErrorCode.SERVER_RESPONSE_ERROR, e));
        }
    }
}
