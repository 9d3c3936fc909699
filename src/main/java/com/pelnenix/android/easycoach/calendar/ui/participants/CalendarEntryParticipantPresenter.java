/*
 * Contract the participants screen uses to drive its presenter, from loading and showing members
 * to attendance dialogs and date-range changes.
 */
package com.pelnenix.android.easycoach.calendar.ui.participants;

import com.pelnenix.android.easycoach.data.MemberInfo;

public interface CalendarEntryParticipantPresenter {

    void loadData();

    void presentData();

    void openParticipant(MemberInfo member);

    void showMarkAttendanceDialog();

    void showMarkAttendanceErrorDialog();

    void handleDateRangeChange();
}
