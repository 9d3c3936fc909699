/*
 * Lists the operations the entry fragment calls on its presenter: loading and presenting data,
 * reloading either description, the two-step message flow (type, then recipients), birthday
 * display, and access to the current CalendarEntry.
 */
package com.pelnenix.android.easycoach.calendar.ui.entry;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee;
import com.pelnenix.android.easycoach.messaging.data.BaseMessage;

import java.util.List;

public interface CalendarEntryPresenter {
    void loadData();
    void presentData();
    void reloadDescription();
    void reloadCoachDescription();
    void composeMessage(BaseMessage.MessageType messageType);
    void sendEmailOrSms();
    void composeMessage(List<CalendarEntryInvitee.InviteeStatus> recipientsStatusFilter, boolean skipMembersWithoutEmail);
    void showBirthdayChildren();
    CalendarEntry getCalendarEntry();
}
