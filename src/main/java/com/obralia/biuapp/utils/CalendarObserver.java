/*
 * A content observer whose change callback only logs that events changed.
 */
package com.obralia.biuapp.utils;

import android.database.ContentObserver;

import com.cjt2325.cameralibrary.util.LogUtil;

public class CalendarObserver extends ContentObserver {
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        LogUtil.i("wocaonimei_3", "isCalenderVary:events have chage");
        // Observer the change here by implement this method
    }

    protected CalendarObserver() {
        // With a null Handler, onChange runs on the thread that delivers the notification instead
        // of being posted to a Looper.
        super(null);
    }
}
