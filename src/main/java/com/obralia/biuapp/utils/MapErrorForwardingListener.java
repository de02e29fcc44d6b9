/*
 * Holds a caller's string listener and a request map. Completed data is forwarded unchanged. Each
 * failure goes to HttpUtils.handleErrorWithMap, which may log it with that map, adding httpParams,
 * and is forwarded only on true, so code 1002 is swallowed.
 */
package com.obralia.biuapp.utils;

import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;

import java.util.Map;

class MapErrorForwardingListener extends ResultListener<String> {
    final HttpUtils httpUtils;
    final ResultListener<String> resultListener;
    final Map params;

    public MapErrorForwardingListener(HttpUtils httpUtils, ResultListener<String> resultListener, Map params) {
        this.httpUtils = httpUtils;
        this.resultListener = resultListener;
        this.params = params;
    }

    @Override
    public void onFailure(FrameSdkException error) {
        if (httpUtils.handleErrorWithMap(error, params))
            resultListener.onFailure(error);
    }

    @Override
    public void onComplete(String data) {
        resultListener.onComplete(data);
    }
}
