/*
 * Entry-specific screen calls added to the base details view: description, all-day state, public
 * flag, group names, time-field visibility, the public-flag and group pickers, and enableFields
 * for entries the user cannot edit.
 */
package com.pelnenix.android.easycoach.calendar.ui.details;

import com.pelnenix.android.easycoach.crm.data.Group;

import java.util.List;

public interface CalendarEntryDetailsView extends CalendarBaseObjectDetailsView {
    void initDescription(String description);

    void initAllDay(boolean isAllDay);

    /**
     * disable is true for clubs that loadLiteClub does not report as lite.
     */
    void initIsPublic(boolean isPublic, boolean disable);

    void initGroups(List<String> groupNames);

    void showTimeFields();

    void hideTimeFields();

    void showIsPublicPicker();

    void showGroupsPicker(long clubId, List<Group> groups);

    void enableFields(boolean enabled);
}
