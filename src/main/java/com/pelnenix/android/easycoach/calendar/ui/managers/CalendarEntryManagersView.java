/*
 * View side of the managers screen: shows the list, toggles editing, refreshes rows, and opens the
 * picker with current managers and creator.
 */
package com.pelnenix.android.easycoach.calendar.ui.managers;

import com.pelnenix.android.easycoach.calendar.ui.CalendarBaseObjectBaseView;
import com.pelnenix.android.easycoach.crm.data.Member;

import java.util.List;

public interface CalendarEntryManagersView extends CalendarBaseObjectBaseView {
    void initManagers(List<Member> managers);
    void enableEdit(boolean isEdit);
    void updateAdapter();
    void showManagersPicker(List<Member> selectedManagers, Member creator);
}
