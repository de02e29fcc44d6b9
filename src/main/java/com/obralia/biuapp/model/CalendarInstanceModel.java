/*
 * Describes one calendar instance by title and by start, end and alarm times. Each time is kept
 * both as a boxed Long and as a String, and equality covers all seven fields.
 */
package com.obralia.biuapp.model;

import java.util.Objects;

public class CalendarInstanceModel {
    private String title;
    /**
     * These are boxed Longs, so any of the three may be null; equals and hashCode treat two nulls
     * as a match.
     */
    private Long startDate;
    private Long endDate;
    private Long alarmTime;
    private String fixStartDate;
    private String fixEndDate;
    private String fixAlarmDate;

    /**
     * Requires exactly the same runtime class rather than using instanceof, so a subclass instance
     * never equals a base instance. Each field comparison goes through Objects.equals, so null on
     * both sides counts as equal and null on one side does not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CalendarInstanceModel that = (CalendarInstanceModel) o;
        return Objects.equals(title, that.title) &&
                Objects.equals(startDate, that.startDate) &&
                Objects.equals(endDate, that.endDate) &&
                Objects.equals(alarmTime, that.alarmTime) &&
                Objects.equals(fixStartDate, that.fixStartDate) &&
                Objects.equals(fixEndDate, that.fixEndDate) &&
                Objects.equals(fixAlarmDate, that.fixAlarmDate);
    }

    public Long getAlarmTime() {
        return alarmTime;
    }

    public Long getEndDate() {
        return endDate;
    }

    public String getFixAlarmDate() {
        return fixAlarmDate;
    }

    public String getFixEndDate() {
        return fixEndDate;
    }

    public String getFixStartDate() {
        return fixStartDate;
    }

    public Long getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Hashes the same seven fields that equals compares, so equal instances always share a hash,
     * as HashSet and HashMap require.
     */
    @Override
    public int hashCode() {
        return Objects.hash(title, startDate, endDate, alarmTime, fixStartDate, fixEndDate, fixAlarmDate);
    }

    public void setAlarmTime(Long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public void setFixAlarmDate(String fixAlarmDate) {
        this.fixAlarmDate = fixAlarmDate;
    }

    public void setFixEndDate(String fixEndDate) {
        this.fixEndDate = fixEndDate;
    }

    public void setFixStartDate(String fixStartDate) {
        this.fixStartDate = fixStartDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
