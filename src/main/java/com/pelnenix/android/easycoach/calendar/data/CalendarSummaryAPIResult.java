/*
 * Maps the calendar summary response through Gson: the user's calendar entries, per-event feedback
 * as a list of lists, and an overall summary, each reached through plain getters and setters.
 */
package com.pelnenix.android.easycoach.calendar.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Calendar summary API result.
 */
public class CalendarSummaryAPIResult {
    /**
     * The JSON key "events" fills calendarEntries.
     */
    @Expose
    @SerializedName(value = "events")
    private List<UserCalendarEntry> calendarEntries;

    /**
     * Each inner list holds UserEventFeedback items; the JSON key is "eventsFeedback".
     */
    @Expose
    @SerializedName(value = "eventsFeedback")
    private List<List<UserEventFeedback>> eventsFeedback;

    /**
     * Maps the "overallSummary" object, or stays null when the response omits it.
     */
    @Expose
    @SerializedName(value = "overallSummary")
    private OverallSummary overallSummary;

    public OverallSummary getOverallSummary() {
        return overallSummary;
    }

    public void setOverallSummary(OverallSummary overallSummary) {
        this.overallSummary = overallSummary;
    }

    public List<List<UserEventFeedback>> getEventsFeedback() {
        return eventsFeedback;
    }

    public void setEventsFeedback(List<List<UserEventFeedback>> eventsFeedback) {
        this.eventsFeedback = eventsFeedback;
    }

    public List<UserCalendarEntry> getCalendarEntries() {
        return calendarEntries;
    }

    public void setCalendarEntries(List<UserCalendarEntry> calendarEntries) {
        this.calendarEntries = calendarEntries;
    }

}
