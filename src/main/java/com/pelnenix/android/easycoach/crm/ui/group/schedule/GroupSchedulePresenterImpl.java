/*
 * Drives a group's schedule screen: a background task loads the group's period calendars and hands
 * them to the view. Outside manage mode the view gets the list for the current week; in manage
 * mode it gets a 23-month week picker plus the schedules of the picked week. Editing, adding and
 * finishing a schedule go through a dialog fragment or confirmation dialogs. Each save or removal
 * that reaches the edit callback dismisses that fragment, reloads for the current week range and
 * posts a schedule-changed bus event. loadData must run first, because it sets mManageMode and
 * mCurrentDateRange, which the tasks and week callbacks read.
 */
package com.pelnenix.android.easycoach.crm.ui.group.schedule;

import android.os.AsyncTask;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.calendar.ui.schedule.CalendarScheduleDialogFragment;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.GroupPeriodCalendar;
import com.pelnenix.android.easycoach.crm.data.GroupPeriodCalendarMonth;
import com.pelnenix.android.easycoach.crm.model.GroupModel;
import com.pelnenix.android.easycoach.crm.model.GroupPeriodCalendarModel;
import com.pelnenix.android.easycoach.crm.model.GroupPeriodCalendarModelImpl;
import com.pelnenix.android.easycoach.crm.ui.group.GroupBasePresenter;
import com.pelnenix.android.easycoach.crm.ui.group.GroupBaseView;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.views.GroupPeriodCalendarMonthView;
import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.utils.DateUtils;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

public class GroupSchedulePresenterImpl extends GroupBasePresenter implements GroupSchedulePresenter, GroupPeriodCalendarMonthView.OnWeekSelectedListener, GroupScheduleEditCallback {

    /**
     * Used off the UI thread by the tasks (loadForGroup, uploadSchedule), while saveChanges is
     * called on the UI thread from the finish dialog.
     */
    private GroupPeriodCalendarModel mScheduleModel = new GroupPeriodCalendarModelImpl();
    /**
     * Week currently shown: it starts as the current week in loadData, moves to the picked
     * Monday–Sunday in onWeekSelected, and is reused as the range when a save or removal triggers
     * a reload.
     */
    private DateRange mCurrentDateRange;
    /**
     * Every schedule loaded for the whole picker span in manage mode; it stays null until the
     * first manage-mode load finishes, and onWeekSelected filters it per week.
     */
    private List<GroupPeriodCalendar> mAllSchedules;
    /**
     * Set only by loadData; the load task and presentData read the field at the moment they run,
     * not when the task was created.
     */
    private boolean mManageMode;

    public GroupSchedulePresenterImpl(GroupBaseView view, Group group, GroupModel groupModel, FragmentManager fm,
                                      boolean isSelfManaged) {
        super(view, group, groupModel, fm, isSelfManaged);
    }

    @Override
    public GroupScheduleView getView() {
        return (GroupScheduleView) super.getView();
    }

    @Override
    public void loadData(boolean manageMode) {
        mManageMode = manageMode;
        mCurrentDateRange = DateRange.currentWeek();
        Utils.execute(new LoadSchedulesTask(getGroup().getId(), mCurrentDateRange));
    }

    @Override
    public void presentData(List<GroupPeriodCalendar> schedules) {
        // An empty list, including a week left empty after filtering, shows the empty view, and
        // the flag lets the view vary it for manage mode.
        if (schedules.isEmpty()) {
            getView().showEmptySchedulesView(mManageMode);
        } else {
            getView().initSchedules(schedules);
            // In manage mode every shown schedule is switched straight into edit mode.
            if (mManageMode) {
                getView().toggleAllSchedulesEditMode(true);
            }
        }
    }

    @Override
    public void editSchedule(final GroupPeriodCalendar schedule) {
        if (!NetworkUtils.isNetworkAvailable(App.getContext())) {
            getView().showNoNetworkAvailableDialog();
            return;
        }
        // Both dates are cut to midnight so only the day counts: a schedule starting tomorrow
        // opens the editor directly, while one starting today or earlier first asks whether to
        // finish it instead.
        DateTime scheduleStart = new DateTime(schedule.getStartsAt()).withTimeAtStartOfDay();
        DateTime today = DateTime.now().withTimeAtStartOfDay();
        if (scheduleStart.isAfter(today)) {
            showEditScheduleFragment(schedule);
        } else {
            // A positive answer offers to end the schedule today; a negative one still opens the
            // normal editor.
            getView().showConfirmEditDialog(new AlertDialogBuilder.AlertDialogListener() {
                @Override
                public void onPositiveClick() {
                    showFinishScheduleDialog(schedule);
                }

                @Override
                public void onNegativeClick() {
                    showEditScheduleFragment(schedule);
                }
            });
        }
    }

    private void showFinishScheduleDialog(final GroupPeriodCalendar schedule) {
        final LocalDate today = new LocalDate();
        getView().showConfirmFinishDialog(today, new AlertDialogBuilder.AlertDialogListener() {
            @Override
            public void onPositiveClick() {
                // The network is checked again because it may have dropped while the two dialogs
                // were open.
                if (!NetworkUtils.isNetworkAvailable(App.getContext())) {
                    getView().showNoNetworkAvailableDialog();
                    return;
                }
                // The end date becomes today as an ISO date and is passed to saveChanges before
                // the upload starts.
                schedule.setEndsAt(DateUtils.isoDate(today));
                mScheduleModel.saveChanges(schedule);
                Utils.execute(new UploadFinishedScheduleTask(getGroup().getClubId(), getGroup().getId(), schedule));
            }

            @Override
            public void onNegativeClick() {
            }
        });
    }

    private void showEditScheduleFragment(GroupPeriodCalendar schedule) {
        GroupScheduleEditFragment editFragment = GroupScheduleEditFragment.newInstance(getGroup().getClubId(),
                getGroup().getId(), schedule.getId());
        editFragment.setScheduleEditCallback(this);
        // This tag must match the one dismissEditFragment looks up, or the editor cannot be closed
        // after a save.
        editFragment.show(getFragmentManager(), "GroupScheduleEditFragment");
    }

    private void handleAddSeasonPlanClicked() {
        // A new schedule is seeded with the first day of the week currently shown, where editing
        // passes a schedule id instead.
        GroupScheduleEditFragment editFragment = GroupScheduleEditFragment.newInstance(getGroup().getClubId(),
                getGroup().getId(), mCurrentDateRange.getStartDate());
        editFragment.setScheduleEditCallback(this);
        editFragment.show(getFragmentManager(), "GroupScheduleEditFragment");
    }

    private void dismissEditFragment() {
        GroupScheduleEditFragment editFragment = (GroupScheduleEditFragment)
                getFragmentManager().findFragmentByTag("GroupScheduleEditFragment");
        // The lookup finds nothing after the finish path, which never opens an editor yet ends in
        // onGroupScheduleSaved; a fragment that is not visible is left alone.
        if (editFragment != null && editFragment.isVisible()) {
            editFragment.dismiss();
        }
    }

    @Override
    public void addGroupSchedule() {
        if (NetworkUtils.isNetworkAvailable(App.getContext())) {
            handleAddSeasonPlanClicked();
        } else {
            getView().showNoNetworkAvailableDialog();
        }
    }

    @Override
    public void manageSchedules() {
        CalendarScheduleDialogFragment.newInstance(0, getGroup().getId()).show(getFragmentManager());
    }

    @Override
    public void onWeekSelected(LocalDate start) {
        // Any picked day maps to its Monday and the range spans Monday to Sunday, so picking a
        // week's Thursday key shows that whole week. This needs mAllSchedules from a finished
        // manage-mode load, because before that the filter loop gets null.
        LocalDate monday = DateUtils.toMonday(start);
        mCurrentDateRange = new DateRange(monday, monday.withDayOfWeek(DateTimeConstants.SUNDAY));
        handleWeekSelected(mCurrentDateRange, mAllSchedules);
    }

    @Override
    public void onGroupScheduleRemoved(GroupPeriodCalendar schedule) {
        // Removal shares the save path, so both dismiss, reload and notify the bus.
        handleGroupScheduleEdited();
    }

    private void handleGroupScheduleEdited() {
        dismissEditFragment();
        // Outside manage mode the reload shows this same week; in manage mode only its start is
        // used, as the week reselected after the reload.
        Utils.execute(new LoadSchedulesTask(getGroup().getId(), mCurrentDateRange));
        bus().post(new BusEvents.BusEventGroupScheduleChanged());
    }

    @Override
    public void onGroupScheduleSaved(GroupPeriodCalendar schedule) {
        handleGroupScheduleEdited();
    }

    @Override
    public void onGroupScheduleEditCancelled(GroupPeriodCalendar schedule) {
        // A cancel only closes the editor, with no reload or bus event.
        dismissEditFragment();
    }

    private boolean isScheduleInDateRange(GroupPeriodCalendar schedule, DateTime start, DateTime end) {
        DateTime scheduleStart = new DateTime(schedule.getStartsAt()).withTimeAtStartOfDay();
        DateTime scheduleEnd = new DateTime(schedule.getEndsAt()).withTimeAtStartOfDay();
        // Inclusive overlap test on whole days: a schedule from the 10th to the 12th overlaps a
        // week from the 12th to the 18th because 10 ≤ 18 and 12 ≥ 12, while one ending on the 11th
        // does not.
        return scheduleStart.getMillis() <= end.getMillis() && scheduleEnd.getMillis() >= start.getMillis();
    }

    private void handleWeekSelected(DateRange dateRange, List<GroupPeriodCalendar> schedules) {
        List<GroupPeriodCalendar> visibleSchedules = new ArrayList<>();
        for (GroupPeriodCalendar schedule : schedules) {
            if (isScheduleInDateRange(schedule, dateRange.getStart(), dateRange.getEnd())) {
                visibleSchedules.add(schedule);
            }
        }
        presentData(visibleSchedules);
    }

    // A week belongs to the month that contains its Thursday.
    private List<LocalDate> getWeeksForMonth(LocalDate date) {
        List<LocalDate> weeks = new ArrayList<>(5);
        LocalDate startDate = date.withDayOfMonth(1);
        // withDayOfWeek stays within the Monday–Sunday week of the 1st. When the 1st falls on a
        // Friday, Saturday or Sunday, that Thursday lies in the previous month and is pushed one
        // week on. For a month starting on Saturday, the Thursday two days earlier is skipped and
        // the first key is the 6th.
        LocalDate firstThursday = startDate.withDayOfWeek(DateTimeConstants.THURSDAY);
        if (startDate.getDayOfWeek() > DateTimeConstants.THURSDAY) {
            firstThursday = firstThursday.plusWeeks(1);
        }
        LocalDate weekStart = firstThursday;
        // Collects Thursdays until one spills into the next month, giving four or five keys; each
        // key is a Thursday, not the week's Monday.
        while (firstThursday.getMonthOfYear() == weekStart.getMonthOfYear()) {
            weeks.add(weekStart);
            weekStart = weekStart.plusWeeks(1);
        }
        return weeks;
    }

    private List<LocalDate> getWeekSelectionMonths() {
        List<LocalDate> weekSelectionMonths = new ArrayList<>(36);
        // Pinning day 15 gives one date per month; with i from 1 to 11 the list holds 23 months,
        // oldest first, centred on the current month.
        LocalDate today = new LocalDate().withDayOfMonth(15);
        weekSelectionMonths.add(today);
        for (int i = 1; i < 12; ++i) {
            weekSelectionMonths.add(0, today.minusMonths(i));
            weekSelectionMonths.add(today.plusMonths(i));
        }
        return weekSelectionMonths;
    }

    protected class LoadSchedulesTask extends AsyncTask<Void, Void, List<GroupPeriodCalendar>> {
        private long mGroupId;
        private DateRange mDateRange;
        private List<GroupPeriodCalendarMonth> mMonths;
        private LocalDate mStartDate;

        public LoadSchedulesTask(long groupId, DateRange dateRange) {
            mGroupId = groupId;
            mDateRange = dateRange;
        }

        @Override
        protected List<GroupPeriodCalendar> doInBackground(Void... params) {
            // In manage mode the passed range only supplies its start, as the week to reselect,
            // and the whole picker span is loaded instead.
            if (mManageMode) {
                mStartDate = mDateRange.getStart().toLocalDate();
                List<LocalDate> months = getWeekSelectionMonths();
                mMonths = new ArrayList<>(months.size());
                for (LocalDate month : months) {
                    List<LocalDate> weeks = getWeeksForMonth(month);
                    GroupPeriodCalendarMonth calendarMonth =
                            new GroupPeriodCalendarMonth(month, new LinkedHashMap<LocalDate, Boolean>(weeks.size()));
                    mMonths.add(calendarMonth);
                    for (LocalDate week : weeks) {
                        // Every week starts unflagged, and the LinkedHashMap keeps the weeks in
                        // insertion order, oldest first.
                        calendarMonth.getWeekHasCalendarMap().put(week, false);
                    }
                }
                LocalDate firstMonth = months.get(0);
                LocalDate from = firstMonth.withDayOfMonth(1);
                LocalDate lastMonth = months.get(months.size() - 1);
                // The load span runs from the 1st of the oldest month to the last day of the
                // newest month.
                LocalDate to = lastMonth.withDayOfMonth(lastMonth.dayOfMonth().getMaximumValue());
                mDateRange = new DateRange(from, to);
                List<GroupPeriodCalendar> schedules = mScheduleModel.loadForGroup(mGroupId, mDateRange);
                // Each schedule is checked against every picker week's Monday–Sunday range and
                // flags each week it overlaps.
                for (GroupPeriodCalendar schedule : schedules) {
                    for (GroupPeriodCalendarMonth month : mMonths) {
                        for (LocalDate date : month.getWeekHasCalendarMap().keySet()) {
                            DateTime startDate = DateUtils.toMonday(date.toDateTimeAtStartOfDay());
                            DateTime endDate = startDate.withDayOfWeek(DateTimeConstants.SUNDAY);
                            if (isScheduleInDateRange(schedule, startDate, endDate)) {
                                month.getWeekHasCalendarMap().put(date, true);
                            }
                        }
                    }
                }
                return schedules;
            }
            return mScheduleModel.loadForGroup(mGroupId, mDateRange);
        }

        @Override
        protected void onPostExecute(List<GroupPeriodCalendar> result) {
            super.onPostExecute(result);
            if (mManageMode) {
                // This runs on the UI thread, and mAllSchedules must be stored before
                // onWeekSelected filters it down to the start week.
                mAllSchedules = result;
                getView().initMonthWeekList(mMonths, GroupSchedulePresenterImpl.this, mStartDate);
                onWeekSelected(mStartDate);
            } else {
                presentData(result);
            }
        }
    }

    private class UploadFinishedScheduleTask extends AsyncTask<Void, Void, Boolean> {
        private long groupId;
        private long clubId;
        private GroupPeriodCalendar schedule;

        public UploadFinishedScheduleTask(long clubId, long groupId, GroupPeriodCalendar schedule) {
            this.clubId = clubId;
            this.groupId = groupId;
            this.schedule = schedule;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress indicator is shown on the UI thread before the upload and hidden in
            // onPostExecute whatever the result.
            getView().showUploadingSchedulesProgress();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return mScheduleModel.uploadSchedule(clubId, groupId, schedule);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            getView().hideUploadingSchedulesProgress();
            // Success reuses the save path (dismiss, reload, bus event); failure only shows a
            // message, and the end date already set on the schedule stays as it is.
            if (result) {
                onGroupScheduleSaved(schedule);
            } else {
                getView().showScheduleUploadFailedMessage();
            }
        }
    }
}
