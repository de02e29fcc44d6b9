package com.obralia.aiframesdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    /** Stops the pool's pending and running tasks. */
    public static void shutdown() {
        // Interrupts running tasks; the pool is static and final, so it accepts no task afterwards
        // for the rest of the process.
        pool.shutdownNow();
    }
}
