/*
 * Result callback that also receives intermediate values of type T through onProgress.
 */
package com.obralia.aiframesdk;

/**
 * @Describer: 批量上传回调处理
 */
public abstract class UploadResultListener<T> extends ResultListener<T> {

    public abstract void onProgress(T data);
}
