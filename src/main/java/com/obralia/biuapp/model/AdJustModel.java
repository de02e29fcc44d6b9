/*
 * Plain mutable item for an adjust step: a path, a position, x and y floats and two orientation
 * flags, read and written through getters and setters that do no checks.
 */
package com.obralia.biuapp.model;

public class AdJustModel {

    /**
     * Public as well as settable, so callers can assign it directly without setPath.
     */
    public String path;
    private int position = 0;

    private boolean isCropVertical = false;
    private boolean isVertical = false;

    /**
     * Both coordinates start at zero, and the setters accept any float, including negative values.
     */
    private float x = 0, y = 0;

    public String getPath() {
        return path;
    }

    public int getPosition() {
        return position;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isCropVertical() {
        return isCropVertical;
    }

    public boolean isVertical() {
        return isVertical;
    }

    public void setCropVertical(boolean cropVertical) {
        isCropVertical = cropVertical;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVertical(boolean vertical) {
        isVertical = vertical;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

}
