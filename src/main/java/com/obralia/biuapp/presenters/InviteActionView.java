package com.obralia.biuapp.presenters;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.model.FrameUser;

import java.util.HashSet;

/**
 * 邀请成员功能视图接口
 */
public interface InviteActionView {
    /**
     * 展示邀请链接
     *
     * @param link
     */
    void showInviteLink(String link);

    /**
     * 展示相框成员
     *
     * @param users
     */
    void showMembers(HashSet<FrameUser> users);

    /**
     * 展示操作结果
     *
     * @param code 操作结果码
     */
    void showActionResult(int code);

    /**
     * Receives SDK failures from the HTTP calls, with their error code.
     */
    void showError(FrameSdkException e);

    /**
     * Receives only the message of a failure from a combined Rx load.
     */
    void onError(String msg);
}
