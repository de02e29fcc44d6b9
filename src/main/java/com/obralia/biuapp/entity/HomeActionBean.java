package com.obralia.biuapp.entity;

/**
 * One action of the home screen's action row: its name and icon.
 */
public class HomeActionBean {

    private String name;
    /**
     * Only getters exist and no shown code assigns either field, so a new instance has a null name
     * and imageSrc 0.
     */
    private int imageSrc;

    public String getName() {
        return name;
    }

    public int getImageSrc() {
        return imageSrc;
    }
}
