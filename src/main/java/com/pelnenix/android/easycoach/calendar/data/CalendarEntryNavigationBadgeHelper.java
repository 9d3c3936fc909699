/*
 * Chooses the level and count text for navigation badges on the attendance and managers views. It
 * holds no state.
 */
package com.pelnenix.android.easycoach.calendar.data;

import com.pelnenix.android.easycoach.data.NavigationItem;

public class CalendarEntryNavigationBadgeHelper {

    /**
     * Returns null unless an entry creator exists or the user is the creator. Any positive total
     * gives POSITIVE. A total of 0 gives ATTENTION when there is a creator. The ERROR and WARNING
     * branches are reached only when isCreator is true and hasCreator is false: with total 0 and
     * shouldAttend true the result is ERROR, otherwise WARNING.
     */
    public NavigationItem.NavigationBadge createForAttendance(int total, boolean hasCreator, boolean isCreator, boolean shouldAttend) {
        if (!isCreator && !hasCreator) return null;

        String badgeText = String.valueOf(total);

        NavigationItem.NavigationBadgeLevel level;
        if (total > 0) {
            // Whew, there are participants.
            level = NavigationItem.NavigationBadgeLevel.POSITIVE;
        } else if (hasCreator) {
            // Uh-oh, no participants
            level = NavigationItem.NavigationBadgeLevel.ATTENTION;
        } else if (shouldAttend) {
            level = NavigationItem.NavigationBadgeLevel.ERROR;
        } else {
            level = NavigationItem.NavigationBadgeLevel.WARNING;
        }

        return new NavigationItem.NavigationBadge(level, badgeText);
    }

    /**
     * A total of 0 gives WARNING whether or not there is a creator. Any other total gives POSITIVE
     * with a creator and ATTENTION without one. The badge text is always the total.
     */
    public NavigationItem.NavigationBadge createForManagers(int total, boolean hasCreator) {
        NavigationItem.NavigationBadgeLevel level;
        String badgeText = String.valueOf(total);

        if (total == 0) {
            level = NavigationItem.NavigationBadgeLevel.WARNING;
        } else if (hasCreator) {
            level = NavigationItem.NavigationBadgeLevel.POSITIVE;
        } else {
            level = NavigationItem.NavigationBadgeLevel.ATTENTION;
        }

        return new NavigationItem.NavigationBadge(level, badgeText);
    }
}
