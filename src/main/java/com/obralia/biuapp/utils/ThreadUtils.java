package com.obralia.biuapp.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Threads are made as needed and reused; idle ones end by themselves.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    /** Runs the runnable on the main thread after the delay. */
    public static void runDelayed(Runnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    /** Runs doInBackground on a worker thread, then onSuccess with its result on the main thread. */
    public static <T> void execute(final SimpleTask<T> task) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // If this throws, the task ends and onSuccess is not called.
                final T result = task.doInBackground();
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted regardless of whether the caller still exists; the task has to
                        // check that itself.
                        task.onSuccess(result);
                    }
                });
            }
        });
    }

    public abstract static class SimpleTask<T> {

        public abstract T doInBackground();

        public abstract void onSuccess(T result);
    }
}
