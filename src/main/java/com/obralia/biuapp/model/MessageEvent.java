/*
 * Event carrying a type, an optional upload record and a done-of-total progress pair.
 */
package com.obralia.biuapp.model;

import com.obralia.biuapp.EventType;
import com.obralia.biuapp.db.UploadRecord;

public class MessageEvent {

    public UploadRecord mUploadRecord;
    public EventType mType;
    /**
     * Both counts start at 0 and change only through the setters after construction; neither
     * constructor sets them.
     */
    private int totalCount;
    private int doneCount;

    public int getDoneCount() {
        return doneCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public MessageEvent(EventType type) {
        this.mType = type;
    }

    public MessageEvent(UploadRecord record, EventType type) {
        this.mUploadRecord = record;
        this.mType = type;
    }


}
