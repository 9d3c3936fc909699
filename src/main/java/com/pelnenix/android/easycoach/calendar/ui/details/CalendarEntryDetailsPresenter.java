/*
 * Entry-specific presenter actions on top of the base details presenter: description typed or
 * pasted, all-day toggle, public flag and group selection.
 */
package com.pelnenix.android.easycoach.calendar.ui.details;

import com.pelnenix.android.easycoach.crm.data.Group;

import java.util.List;

public interface CalendarEntryDetailsPresenter extends CalendarBaseObjectDetailsPresenter {
    void showDescriptionInput(String hint, String title);

    void pasteDescription(String text);

    void toggleAllDay(boolean isChecked);

    void pickIsPublic();

    void pickGroups();

    void onGroupsSelected(List<Group> selectedGroups);

}
