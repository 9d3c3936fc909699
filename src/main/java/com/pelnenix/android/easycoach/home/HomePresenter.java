/*
 * Actions the home screen passes to its presenter: loading after the view exists, menu and button
 * actions, and the follow-ups of the message type and header property choosers.
 */
package com.pelnenix.android.easycoach.home;

import com.pelnenix.android.easycoach.messaging.data.BaseMessage;
import com.pelnenix.android.easycoach.settings.data.ClubHeaderData;
import com.pelnenix.android.library.data.DateRange;

public interface HomePresenter {

    void loadData();

    void openFeedback();

    void openMyClubs();

    void openSettings();

    void openUserProfile();

    void goPremium();

    void logOut();

    /**
     * Called with the date range of a finished calendar download.
     */
    void loadRelevantWorkout(final DateRange dateRange);

    void openRelevantWorkout();

    void navigateToCalendar();

    void markAttendance();

    void checkAvailability();

    void showAttendanceReport();

    void navigateToMembers();

    void navigateToMessaging();

    void composeNewMessage();

    void composeMessage(final BaseMessage.MessageType messageType);

    void onHeaderSelected();

    /**
     * The property can be null when the chooser returns an index it does not map.
     */
    void chooseCurrentClubProperty(final ClubHeaderData property);

}
