/*
 * Shows a group's period calendars as a vertical stack of rows and, in manage mode, a horizontal
 * month-week strip above them. The fragment takes the group and model from its parent fragment,
 * builds a GroupSchedulePresenterImpl and asks it to load. The presenter then calls back the
 * GroupScheduleView methods here to fill the rows, show empty states and dialogs, and show or hide
 * the upload progress. The manage flag, passed through newInstance arguments, decides the layout,
 * the menu and whether schedule-change bus events trigger a reload. Many callbacks return early
 * once isAlive is false.
 */
package com.pelnenix.android.easycoach.crm.ui.group.schedule;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.adapters.GroupPeriodCalendarMonthAdapter;
import com.pelnenix.android.easycoach.calendar.ui.schedule.CalendarScheduleDialogFragment;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.GroupPeriodCalendar;
import com.pelnenix.android.easycoach.crm.data.GroupPeriodCalendarMonth;
import com.pelnenix.android.easycoach.crm.model.GroupModel;
import com.pelnenix.android.easycoach.crm.ui.group.GroupFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.fragments.EasyCoachEventBusFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.MenuColorizer;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.DividerItemDecoration;
import com.pelnenix.android.easycoach.views.GroupPeriodCalendarMonthView;
import com.pelnenix.android.easycoach.views.GroupPeriodCalendarView;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.joda.time.LocalDate;

public class GroupScheduleFragment extends EasyCoachEventBusFragment
        implements GroupScheduleView, GroupPeriodCalendarView.GroupPeriodCalendarEditListener {

    /**
     * Argument key written by newInstance and read in onViewCreated.
     */
    private static final String ARG_MANAGE_MODE = "manage_mode";

    protected View mHeaderView;
    protected LinearLayout mScheduleContainer;
    /**
     * Inflated only in manage mode, and only once per view, because an inflated ViewStub is
     * removed from its parent and cannot be inflated again.
     */
    ViewStub mMonthWeekListStub;
    /**
     * Null in view mode and after onDestroyView; initMonthWeekList relies on this null check to do
     * nothing.
     */
    protected RecyclerView mMonthWeekList;
    protected ScrollView mScrollView;

    private GroupSchedulePresenter mPresenter;

    // Progress dialog shown while uploading the group schedules
    private ProgressDialog mProgressDialog;
    /**
     * Created together with mMonthWeekList in manage mode, and used to save, restore and offset
     * the strip's horizontal scroll.
     */
    private LinearLayoutManager mLayoutManager;

    private boolean mManageMode;

    public static GroupScheduleFragment newInstance(boolean manage) {
        GroupScheduleFragment fragment = new GroupScheduleFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_MANAGE_MODE, manage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_group_schedule;
    }

    @Override
    public void onViewCreated(View fragmentView, Bundle savedInstanceState) {
        super.onViewCreated(fragmentView, savedInstanceState);

        mHeaderView = fragmentView.findViewById(R.id.groupScheduleHeader);
        mScheduleContainer = (LinearLayout) fragmentView.findViewById(R.id.groupScheduleContainer);
        mMonthWeekListStub = (ViewStub) fragmentView.findViewById(R.id.groupScheduleMonthListStub);
        mScrollView = (ScrollView) fragmentView.findViewById(R.id.groupScheduleObservableScrollView);

        // Missing arguments or a missing key both give false, so the default is view mode.
        mManageMode = getArguments() != null && getArguments().getBoolean(ARG_MANAGE_MODE);

        // Must run after mManageMode is set, since the flag chooses the background and whether the
        // strip is inflated.
        initViews();

        Group group;
        GroupModel model;

        // The parent's type depends on the mode: GroupFragment in view mode,
        // CalendarScheduleDialogFragment in manage mode; any other parent makes the cast throw
        // ClassCastException.
        if (!mManageMode) {
            GroupFragment fragment = (GroupFragment) getParentFragment();
            group = fragment.getGroup();
            model = fragment.getModel();
        } else {
            CalendarScheduleDialogFragment fragment = (CalendarScheduleDialogFragment) getParentFragment();
            group = fragment.getGroup();
            model = fragment.getModel();
        }

        // Init and load data
        mPresenter = new GroupSchedulePresenterImpl(this, group, model,
                requireActivity().getSupportFragmentManager(), isPortraitOrientation());
        // The manage flag is passed as reDraw, while the bus-event reload always passes false.
        mPresenter.loadData(mManageMode);
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.GROUP_SCHEDULE.toEvent();
    }

    private void initViews() {
        // The light background is applied only when the screen is portrait and the fragment is in
        // manage mode.
        if (isPortraitOrientation() && mManageMode) {
            ViewUtils.setBackgroundKeepPadding(mScrollView,
                    R.color.light_background);
        }

        // In manage mode, hide the header and show the horizontal month-week list
        if (mManageMode) {
            mMonthWeekList = (RecyclerView) mMonthWeekListStub.inflate();
            ViewUtils.setVisibility(mHeaderView, View.GONE);
            mMonthWeekList.addItemDecoration(new DividerItemDecoration(requireActivity(), 0));
            mMonthWeekList.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false);
            mMonthWeekList.setLayoutManager(mLayoutManager);
            mMonthWeekList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The edit action is added only in view mode; onOptionsItemSelected handles its click with
        // the same mode check.
        if (!mManageMode) {
            menu.add(0, R.id.menu_group_schedule_edit, 0,
                    R.string.menu_add_group_schedule)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    .setIcon(R.drawable.ic_edit_dark);
        }

        // Icons are recolored only in landscape, and only when the host is not a DialogFragment.
        if (!isPortraitOrientation() && !(getParentFragment() instanceof DialogFragment)) {
            MenuColorizer.colorMenu(requireActivity(), menu, getResources().getColor(R.color.toolbar_action_icons));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!mManageMode && item.getItemId() == R.id.menu_group_schedule_edit) {
            // The null check covers a menu selection that arrives before onViewCreated has created
            // the presenter.
            if (mPresenter != null) mPresenter.manageSchedules();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initSchedules(List<GroupPeriodCalendar> schedules) {
        if (!isAlive) return;

        // Clearing first makes repeated calls replace the rows instead of appending them; an empty
        // list leaves the container empty.
        mScheduleContainer.removeAllViews();

        // Generate a row for each of the provided schedules
        for (GroupPeriodCalendar schedule : schedules) {
            // Init group schedule view
            GroupPeriodCalendarView scheduleView = new GroupPeriodCalendarView(requireActivity());
            scheduleView.setSchedule(schedule);

            // Add to container
            mScheduleContainer.addView(scheduleView);
        }
    }

    @Override
    public void initMonthWeekList(List<GroupPeriodCalendarMonth> availableMonths,
                                  GroupPeriodCalendarMonthView.OnWeekSelectedListener monthViewWeekSelectListener,
                                  LocalDate alreadySelectedMonthWeek) {
        if (!isAlive) return;
        // Returns in view mode, where the strip is never inflated, and after the view is
        // destroyed.
        if (mMonthWeekList == null) return;

        // Current scroll state
        Parcelable recyclerViewState = mLayoutManager.onSaveInstanceState();

        // Set the adapter
        mMonthWeekList.setAdapter(new GroupPeriodCalendarMonthAdapter(
                availableMonths,
                monthViewWeekSelectListener,
                alreadySelectedMonthWeek));

        // Restore scroll state after list change
        mLayoutManager.onRestoreInstanceState(recyclerViewState);

        // Center the currently active month in the list
        final int recyclerViewWidth = mMonthWeekList.getWidth();
        final int activeMonthViewWidth = ((GroupPeriodCalendarMonthAdapter) mMonthWeekList.getAdapter())
                .getActiveMonthViewWidth(requireActivity());
        final int activeMonthPosition = ((GroupPeriodCalendarMonthAdapter) mMonthWeekList.getAdapter()).getActiveMonthPosition();
        // The offset is half the space left beside the active month. With a list 1080 px wide and
        // a month view 400 px wide, (1080 - 400) / 2 = 340, so the month starts 340 px from the
        // left edge and sits centered.
        mLayoutManager.scrollToPositionWithOffset(activeMonthPosition, (recyclerViewWidth - activeMonthViewWidth) / 2);
    }

    @Override
    public void showEmptySchedulesView(boolean addScheduleRequired) {
        if (!isAlive) return;

        // Clear schedule container
        mScheduleContainer.removeAllViews();

        // True builds the full add-schedule message. The button label is null in portrait manage
        // mode and "add schedule" otherwise. False falls back to the generic empty view with the
        // edit icon.
        if (addScheduleRequired) {
            final EmptyViewFactory.BaseEmptyView emptyListMessage =
                    new EmptyViewFactory.BaseEmptyView(requireActivity(), mScheduleContainer);
            emptyListMessage.init(R.string.empty_view_crm_group_schedule_manage_title,
                    R.string.empty_view_crm_group_schedule_manage_left_text,
                    R.string.empty_view_crm_group_schedule_manage_right_text,
                    (mManageMode && isPortraitOrientation() ? null : getString(R.string.menu_add_group_schedule)),
                    R.drawable.ic_plus_dark);
        } else {
            EmptyViewFactory.build(this, mScheduleContainer, null, R.drawable.ic_edit_dark);
        }
    }

    @Override
    public void toggleAllSchedulesEditMode(boolean inEditMode) {
        if (!isAlive) return;

        // Children that are not GroupPeriodCalendarView, such as an empty view, are skipped.
        // Passing this as the listener routes each row's edit click to onEditClicked.
        for (int i = 0; i < mScheduleContainer.getChildCount(); i++) {
            View scheduleView = mScheduleContainer.getChildAt(i);
            if (scheduleView instanceof GroupPeriodCalendarView) {
                ((GroupPeriodCalendarView) scheduleView).setEditable(this, inEditMode);
            }
        }
    }

    @Override
    public void showConfirmEditDialog(AlertDialogBuilder.AlertDialogListener listener) {
        AlertDialogBuilder.newInstance(requireActivity(),
                R.string.fragment_group_profile_schedule_edit_warning_title,
                R.string.fragment_group_profile_schedule_edit_warning_msg,
                R.string.fragment_group_profile_schedule_edit_warning_positive,
                R.string.fragment_group_profile_schedule_edit_warning_negative,
                R.string.cancel,
                listener).show();
    }

    @Override
    public void showConfirmFinishDialog(LocalDate endWeekStartDate, AlertDialogBuilder.AlertDialogListener listener) {
        // The end date is formatted with the Joda pattern "MMMM d, yyyy": full month name,
        // unpadded day and four-digit year.
        AlertDialogBuilder.newInstance(requireActivity(),
                Res.string(R.string.fragment_group_profile_schedule_edit_finish_today_dialog_title),
                Res.string(R.string.fragment_group_profile_schedule_edit_finish_today_dialog_msg,
                        endWeekStartDate.toString("MMMM d, yyyy")),
                R.string.fragment_group_profile_schedule_edit_finish_today_dialog_positive,
                R.string.cancel,
                listener).show();
    }

    /**
     * Left empty on purpose, so the presenter's auto-save notification has no visible effect here.
     */
    @Override
    public void showChangesAutomaticallySavedMessage() {
        // No message is shown
    }

    @Override
    public void showNoNetworkAvailableDialog() {
        if (!isAlive) return;

        NetworkUtils.showNoNetworkConnectionDialog(requireActivity());
    }

    @Override
    public void showScheduleUploadFailedMessage() {
        if (!isAlive) return;

        Toaster.showLong(requireActivity(), R.string.fragment_group_profile_schedule_edit_upload_error_msg);
    }

    @Override
    public void hideUploadingSchedulesProgress() {
        // No isAlive check, so it also works during teardown. The null check lets it be called
        // repeatedly, and clearing the field stops a later call from dismissing the same dialog
        // twice.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void showUploadingSchedulesProgress() {
        if (!isAlive) return;

        // The dialog is indeterminate and not cancelable, so the user cannot dismiss it; only
        // hideUploadingSchedulesProgress closes it.
        mProgressDialog = ProgressDialog.show(requireActivity(), null,
                Res.string(R.string.fragment_group_profile_schedule_edit_upload_progress),
                true, false);
    }

    @Override
    public boolean hasToolbarMenu() {
        return true;
    }

    /**
     * Reached only from rows made editable by toggleAllSchedulesEditMode, which registered this
     * fragment as their listener.
     */
    @Override
    public void onEditClicked(GroupPeriodCalendar groupSchedule) {
        // Edit the clicked schedule
        mPresenter.editSchedule(groupSchedule);
    }

    /**
     * Public entry point for the add-schedule action; it does nothing until onViewCreated has
     * created the presenter.
     */
    public void handleAddScheduleClick() {
        if (mPresenter != null) {
            mPresenter.addGroupSchedule();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list is dropped so later presenter callbacks skip the destroyed strip, and any open
        // progress dialog is dismissed so it does not outlive the view.
        mMonthWeekList = null;
        hideUploadingSchedulesProgress();
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventGroupScheduleChanged event) {
        // Only view mode reloads on a schedule change, with reDraw false; in manage mode the
        // presenter drives updates itself.
        if (!mManageMode) {
            // Reload data if not in manage mode
            mPresenter.loadData(false);
        }
    }

}
