/*
 * Declares callbacks for a main screen: refreshing and showing the user, listing frames, reporting
 * a bound frame, showing an error with a numeric code, and ending loading.
 */
package com.obralia.biuapp.presenters;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.db.Frame;
import com.obralia.biuapp.db.User;

import java.util.List;

public interface MainView {
    void refreshUser();

    void showErrorCode(FrameSdkException e, int code);

    void showFrames(List frames);

    void onFrameBound(Frame frame);

    void showUser(User user);

    void hideLoading();
}
