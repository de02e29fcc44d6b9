package com.obralia.biuapp.utils;

import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;

class ErrorForwardingListener extends ResultListener<String> {
    final HttpUtils outer;
    final ResultListener resultListener;

    public ErrorForwardingListener(HttpUtils outer, ResultListener resultListener) {
        this.outer = outer;
        this.resultListener = resultListener;
    }

    @Override
    public void onFailure(FrameSdkException error) {
        if (HttpUtils.handleErrorStatic(outer, error)) {
            resultListener.onFailure(error);
        }

    }

    @Override
    public void onComplete(String data) {
        resultListener.onComplete(data);
    }
}
