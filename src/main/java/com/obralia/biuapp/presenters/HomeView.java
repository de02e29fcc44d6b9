/*
 * Callbacks for home screen frame actions: errors, removal and rename completion.
 */
package com.obralia.biuapp.presenters;

import com.obralia.aiframesdk.exception.FrameSdkException;

public interface HomeView {
    void showError(FrameSdkException e);

    void onFrameRemoved();

    void onNicknameUpdated();
}
