/*
 * Tracks the app's open activities in the order they were added, so any code can reach the top
 * screen or close them all. Every method that touches the list is synchronized on the single
 * instance.
 */
package com.obralia.biuapp;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The stack of open screens, newest last. */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> activities = new ArrayList<>();

    /** Where the app was entered from (1: the launcher screen). */
    public int position;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The most recently added activity still in the list, or null if the list is empty.
     */
    public synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** The open screen of that class, or null. */
    public synchronized Activity getActivity(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    public synchronized void finishAllActivities() {
        // Iterates a copy so the loop is unaffected if the list changes while screens finish; the
        // list is cleared afterwards in any case.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
