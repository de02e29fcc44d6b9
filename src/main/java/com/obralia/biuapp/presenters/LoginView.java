/*
 * Callbacks for login results: whether any frames exist, and failures.
 */
package com.obralia.biuapp.presenters;

import com.obralia.aiframesdk.exception.FrameSdkException;

/**
 * 用户登录信息展示接口
 */
public interface LoginView {
    void showHasFrames(boolean hasFrames);

    void showError(FrameSdkException e);

    void onError(String msg);
}
