/*
 * Builds the final UploadResult on the main thread when an upload ends and hands it to the
 * caller's listener, using the lists, results map and AiFrame held by UploadStepListener.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Message;

import com.obralia.aiframesdk.model.UploadFile;
import com.obralia.aiframesdk.model.UploadResult;

class UploadCompleteHandler implements Handler.Callback {
    final UploadStepListener owner;

    public UploadCompleteHandler(UploadStepListener listener) {
        this.owner = listener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        UploadResult result = (UploadResult) this.owner.results.get(((UploadFile) this.owner.uploadFiles.get(this.owner.uploadFiles.size() - 1)).object);
        // No stored result for the last file gives a fresh one sized from fileList; for example,
        // three input files give totalFileCnt 3.
        if (result == null) {
            result = new UploadResult();
            result.totalFileCnt = this.owner.fileList.size();
        }
        result.failedList = this.owner.failedList;
        // The done count is taken from the AiFrame's counter, replacing the stored value.
        result.doneFileCnt = AiFrame.getDoneCount(this.owner.frame);
        result.isAllDone = true;
        this.owner.listener.onComplete(result);
        return false;
    }
}
