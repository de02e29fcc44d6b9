/*
 * A content observer that passes each change, with its URI, to one listener. The Handler given to
 * the constructor decides which thread onChange runs on.
 */
package com.obralia.biuapp.Listener;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

// Hears changes of the media store and hands them to its listener
public class MediaAlbumContentObserver extends ContentObserver {

    private OnChangeListener onChangeListener;

    public MediaAlbumContentObserver(Handler handler) {
        super(handler);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.onChangeListener = listener;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Changes that arrive before a listener is set are dropped.
        if (onChangeListener != null) {
            onChangeListener.onChange(selfChange, uri);
        }
    }

    public interface OnChangeListener {
        void onChange(boolean selfChange, Uri uri);
    }
}
