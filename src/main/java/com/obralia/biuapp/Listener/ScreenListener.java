/*
 * Wraps one broadcast receiver: begin stores the listener and registers the receiver for
 * screen-off, and unregisterListener undoes both. Call begin before unregisterListener, because
 * unregistering a receiver that was never registered throws.
 */
package com.obralia.biuapp.Listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the screen goes off (the system's ACTION_SCREEN_OFF broadcast).
 */
public class ScreenListener {
    public Context context;
    public ScreenStateListener screenStateListener;
    public BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The null check also covers a listener cleared by unregisterListener.
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && screenStateListener != null) {
                screenStateListener.onScreenOff();
            }
        }
    };

    public ScreenListener(Context context) {
        this.context = context;
    }

    public void begin(ScreenStateListener listener) {
        screenStateListener = listener;
        // Screen-off is a broadcast that only receivers registered at runtime get, so registration
        // is done in code.
        context.registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    public void unregisterListener() {
        context.unregisterReceiver(screenReceiver);
        screenStateListener = null;
    }

    public interface ScreenStateListener {
        void onScreenOff();
    }
}
