/*
 * Callbacks the participants presenter uses to drive its screen: filling the list, the edit flag,
 * the attendance flag and opening the mark-attendance dialog.
 */
package com.pelnenix.android.easycoach.calendar.ui.participants;

import com.pelnenix.android.easycoach.calendar.ui.CalendarBaseObjectBaseView;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.pickers.CalendarEntryMarkAttendanceDialogFragment;

import java.util.HashMap;
import java.util.List;

public interface CalendarEntryParticipantsView extends CalendarBaseObjectBaseView {

    void initParticipants(List<MemberInfo> participants, boolean allowsMarkingAttendance, boolean hideAttendanceCheckMarks);

    void enableEdit(boolean isEditEnabled);

    /**
     * The listener passed here is how the dialog's result gets back to the presenter.
     */
    void showMarkAttendanceDialog(HashMap<Long, MemberInfo> defaultParticipants, List<Member> newParticipants, CalendarEntryMarkAttendanceDialogFragment.OnCalendarEntryMarkAttendanceListener listener, String eventType);

    void setCheckingAttendanceAllowed(boolean isAllowed);
}
