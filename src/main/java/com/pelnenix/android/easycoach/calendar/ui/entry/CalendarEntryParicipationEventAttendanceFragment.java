/*
 * An empty fragment with no layout: getContentView returns 0, and the class adds nothing else.
 */
package com.pelnenix.android.easycoach.calendar.ui.entry;

import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;

public class CalendarEntryParicipationEventAttendanceFragment extends EasyCoachBaseFragment {
    @Override
    public int getContentView() {
        return 0;
    }
}
