package com.obralia.biuapp.presenters;

import com.obralia.aiframesdk.exception.FrameSdkException;

import java.util.List;

public interface AlarmView {
    void showLoadError(FrameSdkException e);

    void showLoadedAlarms(List list);

    void onSaved();

    void showSaveError(FrameSdkException e);

}
