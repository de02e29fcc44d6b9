package com.obralia.biuapp.utils;

/**
 * status is public, so direct writes bypass setStatus.
 */
public class AppStatus {

    /** 1 once the user has reached the login screen in this process. */
    public int status;

    public void setStatus(int status) {
        this.status = status;
    }
}
