/*
 * Wraps a caller's string listener together with one string, dayId. Successes pass straight
 * through. Failures go to HttpUtils.handleErrorWithParam, which records dayId as the httpParams
 * entry of any error log, and reach the caller only if it returns true.
 */
package com.obralia.biuapp.utils;

import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;

class ParamErrorForwardingListener extends ResultListener<String> {
    final HttpUtils httpUtils;
    final ResultListener<String> resultListener;
    final String dayId;

    public ParamErrorForwardingListener(HttpUtils httpUtils, ResultListener<String> resultListener, String dayId) {
        this.httpUtils = httpUtils;
        this.resultListener = resultListener;
        this.dayId = dayId;
    }

    @Override
    public void onFailure(FrameSdkException error) {
        if (httpUtils.handleErrorWithParam(error, dayId))
            resultListener.onFailure(error);
    }

    @Override
    public void onComplete(String data) {
        resultListener.onComplete(data);
    }
}
