/*
 * Shows a calendar entry's participants in a list and passes user actions to a presenter that each
 * subclass creates. onCreate builds the presenter, and onViewCreated sets up the list and asks it
 * to load; the presenter then calls back with the edit flag, the sorted members and whether
 * attendance may be set. That flag controls the options menu item, the adapter's check-mark mode
 * and the choice of empty view. It is computed again when a date-change bus event arrives.
 */
package com.pelnenix.android.easycoach.calendar.ui.participants;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.adapters.CalendarParticipantAdapter;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.fragments.EasyCoachEventBusFragment;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.pickers.CalendarEntryMarkAttendanceDialogFragment;
import com.pelnenix.android.easycoach.utils.MenuColorizer;
import com.pelnenix.android.library.data.Toaster;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Participants
 */
public abstract class CalendarEntryParticipantsFragment extends EasyCoachEventBusFragment implements CalendarEntryParticipantsView {


    /**
     * Created in onCreate and used from onViewCreated onwards.
     */
    CalendarEntryParticipantPresenter mPresenter;
    protected ListView mParticipantsList;
    private CalendarParticipantAdapter mAdapter;

    /**
     * Set by the presenter through enableEdit before its loads start, and read when the empty view
     * is chosen.
     */
    private boolean mIsEditEnabled;
    /**
     * Stored even while the fragment is not alive, so the next options-menu build still sees it.
     */
    private boolean mSettingAttendanceAllowed;
    private boolean mHideAttendanceCheckMarks; // If true, attendance check marks stay hidden even while setting attendance is allowed

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mPresenter = createPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The list must exist before loadData, because the presenter calls back into
        // initParticipants.
        mPresenter.loadData();
    }

    // Responsibility of creating presenter is left to subclasses
    protected abstract CalendarEntryParticipantPresenter createPresenter();

    // Views
    private void initViews(View rootView) {
        mParticipantsList = (ListView) rootView.findViewById(R.id.calendarEntryParticipantsList);
        // Every row item is a MemberInfo, as supplied by initParticipants.
        mParticipantsList.setOnItemClickListener((parent, view, position, rowId) -> mPresenter.openParticipant((MemberInfo) parent.getItemAtPosition(position)));
    }

    /**
     * Read-only entries get the plain empty view; editable entries get a hint pointing at the
     * mark-attendance item when setting is allowed, and a not-allowed message otherwise.
     */
    private void initEmptyView() {
        if(!mIsEditEnabled) {
            mParticipantsList.setEmptyView(EmptyViewFactory.buildForList(this, mParticipantsList));
        } else if (mSettingAttendanceAllowed) {
            mParticipantsList.setEmptyView(EmptyViewFactory.buildForList(this, mParticipantsList, getString(R.string.menu_mark_attendance), R.drawable.ic_menu_overflow_dark));
        } else {
            EmptyViewFactory.BaseEmptyView emptyView = new EmptyViewFactory.BaseEmptyView(getActivity(), mParticipantsList).init(R.string.empty_view_calendar_entry_participants_not_allowed_title);
            mParticipantsList.setEmptyView(emptyView);
        }
    }

    // Menu
    // Show 'Mark attendance' item only while setting attendance is allowed
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The item is added only when attendance may be set and isPortraitOrientation is false.
        if (mSettingAttendanceAllowed && !isPortraitOrientation()) {
            menu.add(0, R.id.menu_invite_members, 0, R.string.menu_mark_attendance)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        // The hook receives the flag whether or not the item was added.
        onCreateOptionsMenuAllowed(menu, mSettingAttendanceAllowed);

        if (!isPortraitOrientation()) {
            MenuColorizer.colorMenu(getActivity(), menu, getResources().getColor(R.color.toolbar_action_icons));
        }
    }

    // Template method
    public void onCreateOptionsMenuAllowed(Menu menu, boolean isAllowed) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu_invite_members id serves as the mark-attendance item.
        if (item.getItemId() == R.id.menu_invite_members) {
            mPresenter.showMarkAttendanceDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_calendar_entry_participants;
    }

    @Override
    public void initParticipants(List<MemberInfo> participants, boolean isSettingAttendanceAllowed, boolean hideAttendanceCheckMarks) {
        // Calls that arrive after the fragment stopped being alive are dropped.
        if(!isAlive) {
            return;
        }
        mHideAttendanceCheckMarks = hideAttendanceCheckMarks;
        // The first call creates the adapter; later calls replace its contents.
        if (mParticipantsList.getAdapter() == null) {
            mAdapter = new CalendarParticipantAdapter(getActivity(), participants, !mHideAttendanceCheckMarks && isSettingAttendanceAllowed, getChildFragmentManager(), null);
            mParticipantsList.setAdapter(mAdapter);
        } else {
            mAdapter.clear();
            mAdapter.addAll(participants);
        }
        // This also refreshes the menu, the adapter mode and the empty view.
        setCheckingAttendanceAllowed(isSettingAttendanceAllowed);

    }

    @Override
    public boolean hasToolbarMenu() {
        return true;
    }

    @Override
    public void enableEdit(boolean isEditEnabled) {
        mIsEditEnabled = isEditEnabled;
    }


    @Override
    public void showChangesAutomaticallySavedMessage() {
        Toaster.showShort(getActivity(), R.string.changes_automatically_saved);
    }

    @Override
    public void showMarkAttendanceDialog(HashMap<Long, MemberInfo> defaultInvitees, List<Member> nonDefaultMembersParticipants, CalendarEntryMarkAttendanceDialogFragment.OnCalendarEntryMarkAttendanceListener listener, String type) {
        CalendarEntryMarkAttendanceDialogFragment fragment = CalendarEntryMarkAttendanceDialogFragment.newInstance(type);
        fragment.init(defaultInvitees, nonDefaultMembersParticipants);
        fragment.setOnCalendarEntryParticipantsPickedListener(listener);
        fragment.show(getFragmentManager());
    }

    @Override
    public void setCheckingAttendanceAllowed(boolean isAllowed) {
        mSettingAttendanceAllowed = isAllowed;
        if (!isAlive) {
            return;
        }
        // Update options menu
        supportInvalidateOptionsMenu();
        // Also update the adapter mode (with/without attendance)
        if (mAdapter != null) {
            // Check marks show only when setting attendance is allowed and the presenter has not
            // hidden them.
            mAdapter.setAttendanceEnabled(!mHideAttendanceCheckMarks && isAllowed);
        }
        // Change empty view message
        initEmptyView();
    }

    // React to calendar entry date change
    @Subscribe
    public void onEventMainThread(BusEvents.BusEventCalendarBaseObjectDateChanged event) {
        // Lets the presenter re-evaluate the flag against the new dates.
        mPresenter.handleDateRangeChange();
    }
}
