package com.obralia.biuapp.utils;

import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;

import java.util.Map;

class MapErrorForwardingCopyListener extends ResultListener<String> {
    final HttpUtils outer;
    final ResultListener resultListener;
    final Map params;

    public MapErrorForwardingCopyListener(HttpUtils outer, ResultListener resultListener, Map params) {
        this.outer = outer;
        this.resultListener = resultListener;
        this.params = params;
    }

    @Override
    public void onFailure(FrameSdkException error) {
        if (HttpUtils.handleErrorWithMapStatic(outer, error, params))
            resultListener.onFailure(error);
    }

    @Override
    public void onComplete(String data) {
        resultListener.onComplete(data);
    }
}
