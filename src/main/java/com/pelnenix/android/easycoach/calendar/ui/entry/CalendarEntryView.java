/*
 * Lets the presenter push data into a calendar entry screen: the init methods set counts, badges
 * and text, and the show methods open pickers, the compose dialog or the birthday list.
 * CalendarEntryPresenterImpl calls them either directly or from its tasks' onPostExecute on the
 * main thread.
 */
package com.pelnenix.android.easycoach.calendar.ui.entry;

import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.messaging.data.BaseMessage;

import java.util.List;

public interface CalendarEntryView {

    void initAttendance(int numberOfParticipants, boolean attendanceMarked, boolean attendanceEditable, boolean attendanceOverdue);
    void initManagers(int managersCount, boolean userIsManager);
    void initDescription(String description);
    void initCoachDescription(String description);
    void showMessageTypePicker();
    void showMessageRecipientsPicker();
    void showComposeMessageDialog(BaseMessage.MessageType messageType, long clubId, List<Member> members, boolean contactInfo);
    void initBirthdayChildren(int numberOfChildren);
    void showBirthdayChildren(List<MemberInfo> children);
}
