/*
 * Base for HTTP clients, holding the request methods, connect and read timeouts in milliseconds,
 * and a cancellation flag.
 */
package com.obralia.aiframesdk.http;

public abstract class BaseHttpClient {
    public enum HttpMethod {
        GET, POST, PUT, DELETE, POST_PARAM, GET_URL
    }

    protected int connectTimeout = 15 * 1000;
    protected int readTimeout = 15 * 1000;
    protected boolean cancelled = false;

    /**
     * Negative timeouts throw; zero keeps the 15-second default, so only positive values override
     * it.
     */
    public BaseHttpClient(int connectionTimeOut, int soTimeOut) {
        if (connectionTimeOut < 0 || soTimeOut < 0)
            throw new RuntimeException("connectionTimeOut<0 || soTimeOut<0");

        if (connectionTimeOut > 0) {
            this.connectTimeout = connectionTimeOut;
        }
        if (soTimeOut > 0) {
            this.readTimeout = soTimeOut;
        }
    }

    public void runAsync(Runnable runnable) {
        new Thread(runnable).start();
    }
}
