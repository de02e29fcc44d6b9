/*
 * Callbacks through which an alarm editor receives fetched alarm lists, refreshed lists with a
 * deletion flag, save outcomes and request errors.
 */
package com.obralia.biuapp.presenters;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.model.AlarmModel;

import java.util.List;

public interface AddAlarmClock {
    void showError(FrameSdkException e);

    void showLoadedAlarms(List<AlarmModel> list);

    void showRefreshedAlarms(List<AlarmModel> list, boolean isDel);

    void onSaved();

    void onSaveFailed();
}
