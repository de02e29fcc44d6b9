/*
 * Serializable holder for a feature's id, code and name, plus the lists of frame ids and device
 * ids it refers to, with a toString for readable output.
 */
package com.obralia.biuapp.model;

import java.io.Serializable;
import java.util.List;

public class CalenderFeature implements Serializable {

    private String id;
    private String code;

    private String name;

    /**
     * The setters store the list reference they are given rather than a copy, so later changes the
     * caller makes to that list show through here.
     */
    private List<Long> frameIds;

    private List<String> deviceIds;

    public String getCode() {
        return code;
    }

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    public List<Long> getFrameIds() {
        return frameIds;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeviceIds(List<String> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public void setFrameIds(List<Long> frameIds) {
        this.frameIds = frameIds;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Quotes id and code but not name; null fields and lists print as the word null.
     */
    @Override
    public String toString() {
        return "CalenderFeature{" +
                "name=" + name +
                ", id='" + id + '\'' +
                ", code='" + code + '\'' +
                ", frameIds=" + frameIds +
                ", deviceIds=" + deviceIds +
                '}';
    }
}
