/*
 * Callbacks a client invokes over the course of one request.
 */
package com.obralia.aiframesdk.http;

public interface HttpCallback<T> {

    void onStart();

    void onResponse(String result);

    void onProgress(long loaded, long total);

    void onComplete(T result);

    void onFailure(int code, Throwable e);

}
