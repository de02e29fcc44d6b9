/*
 * Receives profile update errors and successes, and the decoded avatar bitmap, which may be null.
 */
package com.obralia.biuapp.presenters;

import android.graphics.Bitmap;

import com.obralia.aiframesdk.exception.FrameSdkException;

public interface ChooseAvatarView {

    void showError(FrameSdkException e);

    void onProfileUpdated(String firstName, String lastName, String  avatarBase64);

    void showAvatar(Bitmap bitmap);
}
