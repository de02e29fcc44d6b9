/*
 * Lists the callbacks MainTwoPresenter invokes on its view after server or database work finishes:
 * results, progress, the end of loading and errors. onFrameBound may receive null when a bound
 * frame could not be stored.
 */
package com.obralia.biuapp.presenters;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.db.Frame;
import com.obralia.biuapp.db.User;

import java.util.List;

public interface MainTwoView {

    void showCompressProgress(int num);

    void hideLoading();

    void onFrameBound(Frame frame);

    void showUser(User user);

    void showFrames(List<Frame> frames);

    void onProfileUpdated(String firstName, String lastName, String avatar);

    void showError(FrameSdkException error);

    void onFrameDeleted();

    void onNicknameUpdated();

    void onPasswordChanged();

    void showCalendarSyncError(FrameSdkException e);

    void onCalendarSynced();
}
