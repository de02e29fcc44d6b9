/*
 * Base callback that receives either a result of type T or an SDK exception.
 */
package com.obralia.aiframesdk;

import com.obralia.aiframesdk.exception.FrameSdkException;

/**
 * @Describer: 接口API错误回调处理
 */
public abstract class ResultListener<T> {
    public abstract void onComplete(T data);

    public abstract void onFailure(FrameSdkException e);
}
