/*
 * Holds one cut range of a video: the file path plus start and end positions, with a Long id that
 * is filled in when the row is inserted.
 */
package com.obralia.biuapp.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The part of a video kept by cutting: its start and end position in milliseconds.
 */
@Entity
public class CropInfoBean {
    /**
     * Null until the row is inserted; autoincrement lets the database choose the value.
     */
    @Id(autoincrement = true)
    private Long id;
    private String videoPath;
    /**
     * Start and end are public and also have accessors, and both routes change the same field; the
     * no-arg constructor leaves them at 0.
     */
    public long videoStartPosition;
    public long videoEndPosition;

    public CropInfoBean(Long id, String videoPath, long videoStartPosition, long videoEndPosition) {
        this.id = id;
        this.videoPath = videoPath;
        this.videoStartPosition = videoStartPosition;
        this.videoEndPosition = videoEndPosition;
    }

    public CropInfoBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public long getVideoStartPosition() {
        return this.videoStartPosition;
    }

    public void setVideoStartPosition(long videoStartPosition) {
        this.videoStartPosition = videoStartPosition;
    }

    public long getVideoEndPosition() {
        return this.videoEndPosition;
    }

    public void setVideoEndPosition(long videoEndPosition) {
        this.videoEndPosition = videoEndPosition;
    }
}
