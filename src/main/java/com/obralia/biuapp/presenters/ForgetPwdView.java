/*
 * Outcome callbacks for a password reset email request.
 */
package com.obralia.biuapp.presenters;

import com.obralia.aiframesdk.exception.FrameSdkException;

public interface ForgetPwdView {
    void showError(FrameSdkException e);
    void onResetEmailSent();
}
