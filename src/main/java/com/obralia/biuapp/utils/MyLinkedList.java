/*
 * Upload record list whose total sums every record's local file count on each call; an empty list
 * gives 0.
 */
package com.obralia.biuapp.utils;

import com.obralia.biuapp.db.UploadRecord;

import java.util.LinkedList;

public class MyLinkedList extends LinkedList<UploadRecord> {
    public int getTotalCount(){
        int count=0;
        for (UploadRecord uploadRecord : this) {
            count+=uploadRecord.getLocalFileCount();
        }
        return count;
    }
}
