/*
 * Screen callbacks for a trimmed video result, trim errors and trim progress.
 */
package com.obralia.biuapp.presenters;

import com.obralia.biuapp.entity.LocalMedia;

public interface VideoEditView {
    void showResult(LocalMedia localMedia);
    void onError(String message);
    void showProgress(int prorgess,long progressTime);
}
