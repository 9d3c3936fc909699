/*
 * Serializable calendar entry that reports 0 for both its default color and icon resources.
 */
package com.pelnenix.android.easycoach.calendar.data;

import java.io.Serializable;

public class UserCalendarEntry extends CalendarEntry implements Serializable {

    @Override
    public int getDefaultColorRes() {
        return 0;
    }

    @Override
    public int getIconRes() {
        return 0;
    }
}
