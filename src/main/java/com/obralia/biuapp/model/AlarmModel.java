/*
 * Carries one alarm's id, hour, minute, repeat days, label, enable and custom flags and
 * modification time as serializable state, with equality built so that alarms match either by id
 * or by their schedule and label.
 */
package com.obralia.biuapp.model;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Objects;

public class AlarmModel implements Serializable {

    private String id;
    private String hour;
    private String minute;
    private String daysofweek;
    private boolean enable;
    private String remark;
    private boolean custom;
    /**
     * Boxed, so it stays null until setLastModifyTime is called.
     */
    private Long lastModifyTime;

    /**
     * Two alarms are equal when both ids are non-null and match, or, failing that, when hour,
     * minute, remark and daysofweek all match under null-safe comparison; enable, custom and
     * lastModifyTime play no part. For example, alarms with ids "a" and "b" that are both 07:30
     * with the same remark and days compare equal. Anything that is not an AlarmModel falls
     * through to Object.equals, which is false here because identity was already checked.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof AlarmModel) {
            AlarmModel alarmModel = (AlarmModel) obj;
            if (alarmModel.id != null && this.id != null && this.id.equals(alarmModel.id)) {
                return true;
            } else if (Objects.equals(this.hour, alarmModel.hour)
                    && Objects.equals(this.minute, alarmModel.minute)
                    && Objects.equals(this.remark, alarmModel.remark)
                    && Objects.equals(this.daysofweek, alarmModel.daysofweek)) {
                return true;
            }
        }

        return super.equals(obj);
    }

    public String getDaysofweek() {
        return daysofweek;
    }

    public String getHour() {
        return hour;
    }

    public String getId() {
        return id;
    }

    public Long getLastModifyTime() {
        return lastModifyTime;
    }

    public String getMinute() {
        return minute;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public int hashCode() {
        // equal alarms share either the id or the time, label and days, never one field: all share one hash
        return 17;
    }

    public boolean isCustom() {
        return custom;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public void setDaysofweek(String daysofweek) {
        this.daysofweek = daysofweek;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastModifyTime(Long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
