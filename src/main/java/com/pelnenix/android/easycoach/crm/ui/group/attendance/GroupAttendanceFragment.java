/*
 * Shows a group's monthly attendance table with a month picker and acts as the view for a
 * presenter. onCreate builds the presenter from the parent GroupFragment's group and model.
 * onViewCreated binds the picker, table and progress bar and asks the presenter to load data. The
 * presenter then calls back into the view methods below to show progress, the report or an empty
 * message. Month picks, the refresh menu item and taps on date headers are forwarded to the
 * presenter.
 */
package com.pelnenix.android.easycoach.crm.ui.group.attendance;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.GroupMonthAttendance;
import com.pelnenix.android.easycoach.crm.ui.group.GroupFragment;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.pickers.MonthPicker;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.MenuColorizer;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.NetworkUtils;

import org.joda.time.LocalDate;

public class GroupAttendanceFragment extends EasyCoachBaseFragment implements GroupAttendanceView {

    protected MonthPicker mMonthPicker;
    protected TableFixHeaders mAttendanceTable;
    protected View mProgressView;
    private GroupAttendancePresenter mPresenter;
    /**
     * Reads mPresenter only when a header is tapped, so it works even though the field is assigned
     * later, in onCreate.
     */
    private final GroupAttendanceAdapter.OnAttendanceReportCalendarEntryClickListener mCalendarEntryClickListener
            = (type, eventId) -> mPresenter.openCalendarEntry(type, eventId);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fragment must be hosted as a child of GroupFragment; any other parent fails this
        // cast.
        GroupFragment parentFragment = (GroupFragment) getParentFragment();
        mPresenter = new GroupAttendancePresenterImpl(this, parentFragment.getGroup(),
                parentFragment.getModel());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMonthPicker = (MonthPicker) view.findViewById(R.id.groupAttendanceMonthPicker);
        mAttendanceTable = (TableFixHeaders) view.findViewById(R.id.groupAttendanceTable);
        mProgressView = view.findViewById(R.id.groupAttendanceProgressBar);
        initViews();
        // Runs after the views are bound and configured, so the presenter's callbacks find them in
        // place.
        mPresenter.loadData();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_group_attendance;
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.GROUP_ATTENDANCE.toEvent();
    }

    /**
     * Configure child views
     */
    private void initViews() {
        LocalDate currentDate = new LocalDate();
        // Months after the current one cannot be picked.
        mMonthPicker.setMaximumMonth(currentDate.getYear(), currentDate.getMonthOfYear());
        mMonthPicker.setOnMonthPickerDateChangedListener(new MonthPicker.OnMonthPickerDateChangedListener() {
            @Override
            public void onMonthChanged(int year, int monthOfYear) {
                // Every pick is turned into the first day of that month before it reaches the
                // presenter.
                LocalDate month = new LocalDate(year, monthOfYear, 1);
                mPresenter.onMonthSelected(month);
            }
        });
    }

    /*
     *  VIEW METHODS
     */

    @Override
    public void showMissingInformationMessage(LocalDate month) {
        // Returns without touching any views unless isAlive is set.
        if (!isAlive) {
            return;
        }
        // Sets the picker to the month this result belongs to.
        mMonthPicker.setSelectedMonth(month.getYear(), month.getMonthOfYear());
        View emptyView = findView(android.R.id.empty);
        // If no view with the empty id is found, EmptyViewFactory builds one.
        if (emptyView == null) {
            emptyView = EmptyViewFactory.build(this);
        }
        ViewUtils.setVisibility(emptyView, View.VISIBLE);
        mAttendanceTable.setVisibility(View.GONE);
    }

    @Override
    public void initAttendanceReport(GroupMonthAttendance report) {
        if (!isAlive) {
            return;
        }
        LocalDate month = report.getMonth();
        mMonthPicker.setSelectedMonth(month.getYear(), month.getMonthOfYear());
        ViewUtils.setVisibility(mAttendanceTable, View.VISIBLE);
        ViewUtils.setVisibility(findView(android.R.id.empty), View.GONE);
        // A new adapter is created for each report, so the table is rebuilt from the new data.
        GroupAttendanceAdapter adapter = new GroupAttendanceAdapter(getActivity(), report,
                mCalendarEntryClickListener);
        mAttendanceTable.setAdapter(adapter);
    }

    @Override
    public boolean hasToolbarMenu() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Refresh is placed in the overflow menu and never shown as an action icon.
        menu.add(0, R.id.menu_refresh, 0, R.string.menu_refresh)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        boolean isPortrait = isPortraitOrientation();
        // Menu icons are tinted only outside portrait orientation.
        if (!isPortrait) {
            MenuColorizer.colorMenu(getActivity(), menu, ContextCompat.getColor(getContext(), R.color.toolbar_action_icons));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            mPresenter.refresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showProgress() {
        ViewUtils.setVisibility(mProgressView, true);
    }

    @Override
    public void hideProgress() {
        ViewUtils.setVisibility(mProgressView, false);
    }

    @Override
    public void showChangesAutomaticallySavedMessage() {
        // Nothing on purpose
    }

    @Override
    public void showNetworkUnavailableMessage() {
        if (isAlive) {
            NetworkUtils.showNoNetworkConnectionDialog(getActivity());
        }
    }

    @Override
    public void showUnknownErrorMessage() {
        Toaster.showShort(getContext(), R.string.unknown_error_something_went_wrong_please_try_again);
    }
}
