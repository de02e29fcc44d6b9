package com.obralia.biuapp;

/** Presenter base: holds the view it reports to. */
public class BasePresenter<V> {

    /**
     * null after detachView; check it before each call.
     */
    public V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    public void attachView(V view) {
        this.view = view;
    }

    /** Drops the view, so late results are no longer delivered to a closed screen. */
    public void detachView() {
        this.view = null;
    }
}
