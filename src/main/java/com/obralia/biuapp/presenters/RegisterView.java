/*
 * Screen callbacks for the outcome of a registration request.
 */
package com.obralia.biuapp.presenters;

import com.obralia.aiframesdk.exception.FrameSdkException;

public interface RegisterView {
    void onRegisterSuccess();

    void onRegisterFailure(FrameSdkException exception);
}
