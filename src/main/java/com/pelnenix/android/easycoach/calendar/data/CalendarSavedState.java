/*
 * Maps a stored date-range string to a day count and back. "day" reads as 1, "week" as 7, and
 * "list" as the caller's list range; null or any other string gives the caller's default.
 */
package com.pelnenix.android.easycoach.calendar.data;

import com.google.gson.annotations.SerializedName;

/**
 * Class for parsing saved calendar settings of the user
 */
public class CalendarSavedState {

    private @interface CalendarDateRange {}
    private static final String DATE_RANGE_DAY = "day";
    private static final String DATE_RANGE_WEEK = "week";
    private static final String DATE_RANGE_LIST = "list";

    @SerializedName(value="date_range")
    private String dateRange;

    /**
     * For example, "week" returns 7 and "list" returns listRange whatever its value.
     */
    public int getDateRange(int defaultValue, int listRange) {
        if (DATE_RANGE_DAY.equals(dateRange)) {
            return 1;
        } else if (DATE_RANGE_WEEK.equals(dateRange)) {
            return 7;
        } else if (DATE_RANGE_LIST.equals(dateRange)) {
            return listRange;
        }
        return defaultValue;
    }

    /**
     * Only 1 and 7 map to their own names; any other count is saved as "list". A range of 3 is
     * therefore saved as "list" and read back as listRange.
     */
    public void setDateRange(int range) {
        if (range == 1) {
            setDateRange(DATE_RANGE_DAY);
        } else if (range == 7) {
            setDateRange(DATE_RANGE_WEEK);
        } else {
            setDateRange(DATE_RANGE_LIST);
        }
    }

    public String getDateRange() {
        return dateRange;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

}
