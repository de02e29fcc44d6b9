/*
 * Holds one day's group of album media: a display date text with its time in milliseconds, a cover
 * path, a count, and the list of media. Callers set each value separately.
 */
package com.obralia.biuapp.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The media of one day in the album: its date, the first media's path and the media themselves.
 */
public class LocalMediaFolder {
    private String time;
    private long timeMilliseconds;
    private String firstImagePath;
    /**
     * Set separately from data. Nothing in this class keeps it equal to the size of data.
     */
    private int imageNum;
    /**
     * Created with the folder and has no setter, so callers fill it through getData. That getter
     * returns this same list, so changes made to it change the folder.
     */
    private List<LocalMedia> data = new ArrayList<>();

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getTimeMilliseconds() {
        return timeMilliseconds;
    }

    public void setTimeMilliseconds(long timeMilliseconds) {
        this.timeMilliseconds = timeMilliseconds;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public List<LocalMedia> getData() {
        return data;
    }
}
