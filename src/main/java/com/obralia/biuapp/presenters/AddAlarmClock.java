package com.obralia.biuapp.presenters;

import com.obralia.aiframesdk.exception.FrameSdkException;

import java.util.List;

public interface AddAlarmClock {
    void showError(FrameSdkException e);

    void showLoadedAlarms(List list);

    void showRefreshedAlarms(List list, boolean isDel);

    void onSaved();

    void onSaveFailed();
}
