package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Message;

import com.obralia.aiframesdk.model.UploadFile;
import com.obralia.aiframesdk.model.UploadResult;

import java.util.ArrayList;
import java.util.Map;

class BatchUploadCompleteHandler implements Handler.Callback {
    final BatchUploadListener owner;

    public BatchUploadCompleteHandler(BatchUploadListener listener) {
        this.owner = listener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (this.owner.uploadFiles.size() == 0) {
            this.owner.listener.onComplete(null);
            return false;
        }
        Map map = this.owner.results;
        ArrayList arrayList = this.owner.uploadFiles;
        UploadResult result = (UploadResult) map.get(((UploadFile) arrayList.get(arrayList.size() - 1)).object);
        result.failedList = this.owner.failedList;
        result.isAllDone = true;
        this.owner.listener.onComplete(result);
        return false;
    }
}
