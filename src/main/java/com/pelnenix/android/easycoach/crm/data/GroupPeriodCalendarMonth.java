/*
 * Pairs a month with a map from week dates to whether that week has a calendar. Because the map is
 * a LinkedHashMap, getWeeks lists weeks in the order the caller inserted them. getWeeks returns
 * the map's live key set, not a copy.
 */
package com.pelnenix.android.easycoach.crm.data;

import java.util.LinkedHashMap;
import java.util.Set;

import org.joda.time.LocalDate;

public class GroupPeriodCalendarMonth {

    private LocalDate month;

    private LinkedHashMap<LocalDate, Boolean> weekHasCalendarMap;

    public GroupPeriodCalendarMonth(LocalDate month, LinkedHashMap<LocalDate, Boolean> weekHasCalendarMap) {
        this.month = month;
        this.weekHasCalendarMap = weekHasCalendarMap;
    }

    public LocalDate getValue() {
        return month;
    }

    public LinkedHashMap<LocalDate, Boolean> getWeekHasCalendarMap() {
        return weekHasCalendarMap;
    }

    public Set<LocalDate> getWeeks() {
        return weekHasCalendarMap.keySet();
    }
}
