/*
 * Wraps a caller's string listener so that successes pass straight through. Failures first go to
 * HttpUtils.handleError, which may log them or run the logout flow, and they reach the caller only
 * when handleError returns true.
 */
package com.obralia.biuapp.utils;

import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;

class ErrorForwardingListener extends ResultListener<String> {
    final HttpUtils httpUtils;
    final ResultListener<String> resultListener;

    public ErrorForwardingListener(HttpUtils httpUtils, ResultListener<String> resultListener) {
        this.httpUtils = httpUtils;
        this.resultListener = resultListener;
    }

    @Override
    public void onFailure(FrameSdkException error) {
        if (httpUtils.handleError(error)) {
            resultListener.onFailure(error);
        }

    }

    @Override
    public void onComplete(String data) {
        resultListener.onComplete(data);
    }
}
