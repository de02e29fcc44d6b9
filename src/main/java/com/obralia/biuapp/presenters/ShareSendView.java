/*
 * Screen callbacks for listing frames, showing compression progress and finishing a share import.
 */
package com.obralia.biuapp.presenters;

import com.obralia.biuapp.db.Frame;

import java.util.List;

public interface ShareSendView {
    void showFrames(List<Frame> frames);
    void showProgress(int progress);
    void onShareComplete();
}
