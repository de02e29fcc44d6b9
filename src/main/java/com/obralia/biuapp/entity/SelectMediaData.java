/*
 * Pairs one date string with a list of LocalMedia items and offers a no-argument constructor and a
 * two-field constructor. Both fields start as null when the empty constructor is used.
 */
package com.obralia.biuapp.entity;

import java.util.List;

public class SelectMediaData {
    private String date;
    private List<LocalMedia> data;
    public SelectMediaData() {
    }

    public List<LocalMedia> getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    public void setData(List<LocalMedia> data) {
        this.data = data;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public SelectMediaData(String date, List<LocalMedia> data) {
        this.date = date;
        this.data = data;
    }
}
