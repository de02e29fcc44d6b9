/*
 * Callbacks for an alarm screen: the decoded alarm list, a completed save, and separate errors for
 * loading and saving.
 */
package com.obralia.biuapp.presenters;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.model.AlarmModel;

import java.util.List;

public interface AlarmView {
    void showLoadError(FrameSdkException e);

    void showLoadedAlarms(List<AlarmModel> list);

    void onSaved();

    void showSaveError(FrameSdkException e);

}
