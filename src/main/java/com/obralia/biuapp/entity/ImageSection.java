package com.obralia.biuapp.entity;

/**
 * One cell of the album grid: either a day's header (isHeader, header) or one media (t).
 */
public class ImageSection {

    public boolean isHeader;
    public String header;
    public LocalMedia t;

    public ImageSection(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    /**
     * A media cell always has isHeader false and a null header.
     */
    public ImageSection(LocalMedia t) {
        this.isHeader = false;
        this.t = t;
    }
}
