/*
 * Screen callbacks for whether the user has frames and for login or sync failures.
 */
package com.obralia.biuapp.presenters;

import com.obralia.aiframesdk.exception.FrameSdkException;

public interface SplashView {
    void showHasFrames(boolean hasFrames);

    void showException(FrameSdkException exception);

    void onError(String error);
}
