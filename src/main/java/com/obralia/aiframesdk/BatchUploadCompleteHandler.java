/*
 * Runs on the main thread when a batch upload ends and passes the final UploadResult to the
 * caller's listener, reading the file list, results map and failed list held by the owning
 * BatchUploadListener.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Message;

import com.obralia.aiframesdk.model.UploadFile;
import com.obralia.aiframesdk.model.UploadResult;

class BatchUploadCompleteHandler implements Handler.Callback {
    final BatchUploadListener owner;

    public BatchUploadCompleteHandler(BatchUploadListener listener) {
        this.owner = listener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // With no files there is no result to look up, so the caller receives null instead.
        if (this.owner.uploadFiles.size() == 0) {
            this.owner.listener.onComplete(null);
            return false;
        }
        // The entry stored for the last file in the list is reported as the result for the whole
        // batch.
        UploadResult result = (UploadResult) this.owner.results.get(((UploadFile) this.owner.uploadFiles.get(this.owner.uploadFiles.size() - 1)).object);
        result.failedList = this.owner.failedList;
        result.isAllDone = true;
        this.owner.listener.onComplete(result);
        return false;
    }
}
