package com.obralia.biuapp.utils;

import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;

class ParamErrorForwardingListener extends ResultListener<String> {
    final HttpUtils outer;
    final ResultListener resultListener;
    final String dayId;

    public ParamErrorForwardingListener(HttpUtils outer, ResultListener resultListener, String dayId) {
        this.outer = outer;
        this.resultListener = resultListener;
        this.dayId = dayId;
    }

    @Override
    public void onFailure(FrameSdkException error) {
        if (HttpUtils.handleErrorWithParamStatic(outer, error, dayId))
            resultListener.onFailure(error);
    }

    @Override
    public void onComplete(String data) {
        resultListener.onComplete(data);
    }
}
