/*
 * Container for calendar event types; nested Rule declares no members.
 */
package com.obralia.biuapp.calender;

public class EventModel {

    // 日历事件重复规则
    public static class Rule {
    }
}
