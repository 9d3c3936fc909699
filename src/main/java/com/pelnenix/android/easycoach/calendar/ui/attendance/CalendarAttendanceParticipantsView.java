/*
 * Drives one attendance dialog for a calendar entry. showMarkAttendanceDialog(Runnable) stores the
 * callback and asks the presenter to load data; the presenter answers with initParticipants. On
 * that first call, initParticipants has the presenter open the dialog through the four-argument
 * showMarkAttendanceDialog and then runs the callback. The presenter reference is dropped after
 * the first call, so any later initParticipants goes to onParticipantsLoaded instead.
 */
package com.pelnenix.android.easycoach.calendar.ui.attendance;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.model.CalendarEntryModel;
import com.pelnenix.android.easycoach.calendar.ui.participants.CalendarEntryParticipantPresenter;
import com.pelnenix.android.easycoach.calendar.ui.participants.CalendarEntryParticipantPresenterImpl;
import com.pelnenix.android.easycoach.calendar.ui.participants.CalendarEntryParticipantsView;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.pickers.CalendarEntryMarkAttendanceDialogFragment;

import java.util.HashMap;
import java.util.List;

public abstract class CalendarAttendanceParticipantsView<T extends CalendarEntry> implements CalendarEntryParticipantsView {

    private FragmentManager mFragmentManager;
    private CalendarEntryParticipantPresenter mPresenter;
    private Runnable mParticipantsLoaded;

    /**
     * createPresenter is called from this constructor, before any subclass fields are set, so an
     * override must not rely on its own fields.
     */
    public CalendarAttendanceParticipantsView(T calendarEntry, CalendarEntryModel<T> model, FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        mPresenter = createPresenter(calendarEntry, model);
    }

    CalendarEntryParticipantPresenterImpl<T> createPresenter(T calendarEntry, CalendarEntryModel<T> model) {
        return new CalendarEntryParticipantPresenterImpl<>(this, calendarEntry, model);
    }

    @Override
    public void initParticipants(List<MemberInfo> participants, boolean attendanceSupported, boolean canSetCoach) {
        if (mPresenter != null) {
            //First load: open the mark attendance dialog
            mPresenter.showMarkAttendanceDialog();

            if (mParticipantsLoaded != null) {
                mParticipantsLoaded.run();
            }
        } else {
            //Later loads: notify that participants were loaded again
            onParticipantsLoaded(participants);
        }
        // Cleared after either branch, which marks the first load as done and makes any later call
        // to showMarkAttendanceDialog(Runnable) skip loading.
        mPresenter = null;
    }

    @Override
    public void showMarkAttendanceDialog(HashMap<Long, MemberInfo> memberInfoHashMap, List<Member> members, CalendarEntryMarkAttendanceDialogFragment.OnCalendarEntryMarkAttendanceListener onCalendarEntryParticipantsPickedListener, String dateFormatted) {
        CalendarEntryMarkAttendanceDialogFragment dialog = CalendarEntryMarkAttendanceDialogFragment.newInstance(dateFormatted);
        dialog.init(memberInfoHashMap, members);
        // Wires the presenter's listener to the dialog before showing it on the fragment manager
        // given at construction.
        dialog.setOnCalendarEntryParticipantsPickedListener(onCalendarEntryParticipantsPickedListener);
        dialog.show(getFragmentManager());
    }

    /**
     * Edit state, attendance permission and the auto-save message have no effect in this
     * dialog-only view.
     */
    @Override
    public void enableEdit(boolean enable) {}

    @Override
    public void setCheckingAttendanceAllowed(boolean allowed) {}

    @Override
    public void showChangesAutomaticallySavedMessage() {}

    public void showMarkAttendanceDialog(Runnable onParticipantsReady) {
        mParticipantsLoaded = onParticipantsReady;
        if (mPresenter != null) {
            mPresenter.loadData();
        }
    }

    /**
     * Subclasses react here to participant loads after the first.
     */
    abstract void onParticipantsLoaded(List<MemberInfo> participants);

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }
}
