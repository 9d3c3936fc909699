/*
 * Screen callbacks that the home presenter drives. Methods taking a clubId get the id the
 * presenter read from preferences at call time. showRelevantWorkout may get a null label, and a
 * null type if the first load found nothing. restart is called when the selected club is missing
 * or ineligible.
 */
package com.pelnenix.android.easycoach.home;

import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.messaging.data.BaseMessage;
import com.pelnenix.android.easycoach.settings.data.ClubTrialState;

public interface HomeView {

    void showCalendar();

    void showCalendarAttendanceView(long clubId);

    void showCalendarAvailabilityView(long clubId);

    void showAttendanceReportView(long clubId);

    void showClubHeader(long clubId);

    void showMembers();

    void showMessaging(long clubId);

    void showMessageTypeChooser();

    void showIconBackgroundPicker();

    void showClubProfile(long clubId);

    void showUserProfile();

    void showApplicationSettings();

    void confirmLogOut();

    void showClubManagementView();

    void showRelevantWorkout(RelevantWorkout type, String workoutLabel);

    void showWorkout(GroupWorkout workout);

    void showIntercomConversations();

    void showNotPremiumTutorial();

    void showTrialState(ClubTrialState state);

    void showComposeMessageView(BaseMessage.MessageType messageType, long clubId);

    void showNetworkUnavailableMessage();

    void restart();
}
