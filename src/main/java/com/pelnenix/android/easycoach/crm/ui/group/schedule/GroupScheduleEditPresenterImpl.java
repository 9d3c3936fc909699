package com.pelnenix.android.easycoach.crm.ui.group.schedule;

import android.app.FragmentManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.GroupPeriodCalendar;
import com.pelnenix.android.easycoach.crm.data.PeriodCalendar;
import com.pelnenix.android.easycoach.crm.model.GroupPeriodCalendarModel;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.views.periodcalendar.PeriodCalendarEditView;
import com.pelnenix.android.library.utils.DateUtils;
import com.pelnenix.android.library.utils.NetworkUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Presenter of the schedule editor. A new schedule (schedule id 0) starts on the Monday of the
 * selected week; an existing one is loaded from the database. Sessions are added per weekday,
 * edited and removed in memory. Save stores the schedule locally and uploads it; delete uploads it
 * flagged as deleted. The outcome goes to the GroupScheduleEditCallback.
 */
public class GroupScheduleEditPresenterImpl implements GroupScheduleEditPresenter,
        PeriodCalendarEditView.PeriodCalendarDeleteListener {

    private static final String TAG_DATE_PICKER = "DatePickerDialog";

    private final GroupScheduleEditView mView;
    private final GroupPeriodCalendarModel mModel;
    /**
     * The platform manager, because the date picker is a platform DialogFragment.
     */
    private final FragmentManager mFragmentManager;
    private GroupScheduleEditCallback mCallback;

    private long mClubId;
    private long mGroupId;
    private GroupPeriodCalendar mSchedule;
    /**
     * The running save or delete, or null. Kept so back press can cancel it.
     */
    private AsyncTask<Void, Void, Boolean> mUploadTask;

    public GroupScheduleEditPresenterImpl(GroupScheduleEditView view, GroupPeriodCalendarModel model,
                                          FragmentManager fragmentManager) {
        mView = view;
        mModel = model;
        mFragmentManager = fragmentManager;
    }

    @Override
    public void loadData(long clubId, long groupId, long scheduleId, String selectedWeek) {
        mClubId = clubId;
        mGroupId = groupId;
        if (scheduleId == 0) {
            // A schedule that does not exist yet can't be removed.
            mView.setHeaderTitleText(R.string.menu_add_group_schedule);
            mView.hideRemoveScheduleButton();
            mSchedule = mModel.createSchedule(clubId, groupId, new LocalDate(selectedWeek));
            presentData();
        } else {
            mView.setHeaderTitleText(R.string.fragment_group_profile_schedule_edit_title);
            Utils.execute(new LoadScheduleTask(scheduleId));
        }
    }

    @Override
    public void presentData() {
        mView.initFromTillDates(getFromDate(), getTillDate());
        mView.initPeriodCalendars(getShownCalendars(), mClubId, mGroupId, this);
    }

    @Override
    public void setScheduleEditCallback(GroupScheduleEditCallback callback) {
        mCallback = callback;
    }

    /**
     * Checks the dates and sessions, then stores and uploads the schedule. Every shown session
     * needs a start time and a duration.
     */
    @Override
    public void saveSchedule() {
        if (getTillDate().isBefore(getFromDate())) {
            mView.showTillDateBeforeFromDateMessage();
            return;
        }
        List<PeriodCalendar> calendars = getShownCalendars();
        if (calendars.isEmpty()) {
            mView.showNoCalendarsErrorMessage();
            return;
        }
        for (PeriodCalendar calendar : calendars) {
            if (TextUtils.isEmpty(calendar.getStartTime()) || calendar.getDuration() <= 0) {
                mView.showInvalidCalendarsErrorMessage();
                return;
            }
        }
        if (!NetworkUtils.isNetworkAvailable(App.getContext())) {
            mView.showNoNetworkAvailableError();
            return;
        }
        // State 0 marks a local change that is not yet on the server.
        mSchedule.setState(0);
        mUploadTask = Utils.execute(new UploadScheduleTask(false));
    }

    @Override
    public void cancel() {
        if (mCallback != null) {
            mCallback.onGroupScheduleEditCancelled(mSchedule);
        }
    }

    @Override
    public void pickFromDate() {
        showDatePicker(getFromDate(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is 0-based.
                onFromDateSet(new LocalDate(year, monthOfYear + 1, dayOfMonth));
            }
        });
    }

    @Override
    public void pickTillDate() {
        showDatePicker(getTillDate(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                onTillDateSet(new LocalDate(year, monthOfYear + 1, dayOfMonth));
            }
        });
    }

    private void showDatePicker(LocalDate date, DatePickerDialog.OnDateSetListener listener) {
        DatePickerDialog dialog = DatePickerDialog.newInstance(listener, date.getYear(), date.getMonthOfYear() - 1,
                date.getDayOfMonth());
        dialog.show(mFragmentManager, TAG_DATE_PICKER);
    }

    /**
     * A start after the end is refused. Otherwise every session moves to the first date of its
     * weekday on or after the new start.
     */
    private void onFromDateSet(LocalDate fromDate) {
        if (getTillDate().isBefore(fromDate)) {
            mView.showTillDateBeforeFromDateMessage();
            return;
        }
        mSchedule.setStartsAt(DateUtils.isoDate(fromDate));
        for (PeriodCalendar calendar : mSchedule.getCalendars()) {
            calendar.setStartsAt(DateUtils.isoDate(getFirstDate(fromDate, calendar.getDayOfWeek())));
        }
        presentData();
    }

    private void onTillDateSet(LocalDate tillDate) {
        if (tillDate.isBefore(getFromDate())) {
            mView.showTillDateBeforeFromDateMessage();
            return;
        }
        mSchedule.setEndsAt(DateUtils.isoDate(tillDate));
        mView.initFromTillDates(getFromDate(), tillDate);
    }

    /**
     * Edits a copy of the session, so cancel leaves the session as it was. Done puts the copy in
     * the session's place; the copy keeps the server id, so the same session is updated.
     */
    @Override
    public void showCalendarEditView(final PeriodCalendar calendar) {
        PeriodCalendar copy = mModel.createPeriodCalendarFromCopy(calendar, new LocalDate(calendar.getStartsAt()));
        mView.showPeriodCalendarEditView(copy, mClubId, mGroupId, new PeriodCalendarEditView.PeriodCalendarDoneCancelListener() {
            @Override
            public void onDonePeriodCalendarEdit(PeriodCalendar editedCalendar) {
                List<PeriodCalendar> calendars = mSchedule.getCalendars();
                for (int i = 0; i < calendars.size(); i++) {
                    if (calendars.get(i) == calendar) {
                        calendars.set(i, editedCalendar);
                        break;
                    }
                }
                mView.hidePeriodCalendarEditView();
                // All rows are redrawn, as the session may have moved to another weekday.
                mView.initPeriodCalendars(getShownCalendars(), mClubId, mGroupId, GroupScheduleEditPresenterImpl.this);
            }

            @Override
            public void onCancelPeriodCalendarEdit(PeriodCalendar editedCalendar) {
                mView.hidePeriodCalendarEditView();
            }
        });
    }

    @Override
    public void deleteSchedule() {
        mView.showDeleteConfirmation(new AlertDialogBuilder.AlertDialogListener() {
            @Override
            public void onPositiveClick() {
                if (!NetworkUtils.isNetworkAvailable(App.getContext())) {
                    mView.showNoNetworkAvailableError();
                    return;
                }
                mUploadTask = Utils.execute(new UploadScheduleTask(true));
            }

            @Override
            public void onNegativeClick() {
            }
        });
    }

    /**
     * Asks first; yes stops the running save or delete and leaves the editor open.
     */
    @Override
    public void cancelUpload() {
        mView.showCancelUploadConfirmation(new AlertDialogBuilder.AlertDialogListener() {
            @Override
            public void onPositiveClick() {
                if (mUploadTask != null) {
                    mUploadTask.cancel(true);
                }
            }

            @Override
            public void onNegativeClick() {
            }
        });
    }

    /**
     * dayOfWeek is the Joda weekday 1–7 of the portrait day rows, or 0 for a row whose weekday is
     * picked in the row itself; that row starts on the schedule's first day.
     */
    @Override
    public void addPeriodCalendarRow(int dayOfWeek) {
        LocalDate date = dayOfWeek == 0 ? getFromDate() : getFirstDate(getFromDate(), dayOfWeek);
        PeriodCalendar calendar = mModel.createPeriodCalendar(date);
        mSchedule.getCalendars().add(calendar);
        mView.addPeriodCalendar(calendar, mClubId, mGroupId, this);
    }

    /**
     * A session the server knows is kept and flagged, so the upload removes it there; a new one is
     * just dropped.
     */
    @Override
    public void onDeletePeriodCalendar(PeriodCalendar periodCalendar) {
        if (periodCalendar.getApiId() > 0) {
            periodCalendar.setDeleted(true);
        } else {
            List<PeriodCalendar> calendars = mSchedule.getCalendars();
            for (int i = 0; i < calendars.size(); i++) {
                if (calendars.get(i) == periodCalendar) {
                    calendars.remove(i);
                    break;
                }
            }
        }
        mView.removePeriodCalendar(periodCalendar);
    }

    private LocalDate getFromDate() {
        return new LocalDate(mSchedule.getStartsAt());
    }

    private LocalDate getTillDate() {
        return new LocalDate(mSchedule.getEndsAt());
    }

    /**
     * The first date with the given weekday on or after from, e.g. Monday from a Wednesday start
     * is the next Monday.
     */
    private static LocalDate getFirstDate(LocalDate from, int dayOfWeek) {
        LocalDate date = from.withDayOfWeek(dayOfWeek);
        return date.isBefore(from) ? date.plusWeeks(1) : date;
    }

    /**
     * The sessions not flagged as deleted.
     */
    private List<PeriodCalendar> getShownCalendars() {
        List<PeriodCalendar> calendars = new ArrayList<>(mSchedule.getCalendars().size());
        for (PeriodCalendar calendar : mSchedule.getCalendars()) {
            if (!calendar.isDeleted()) {
                calendars.add(calendar);
            }
        }
        return calendars;
    }

    private class LoadScheduleTask extends AsyncTask<Void, Void, GroupPeriodCalendar> {
        private final long mScheduleId;

        LoadScheduleTask(long scheduleId) {
            mScheduleId = scheduleId;
        }

        @Override
        protected void onPreExecute() {
            mView.showLoading();
        }

        @Override
        protected GroupPeriodCalendar doInBackground(Void... params) {
            return mModel.loadById(mScheduleId);
        }

        @Override
        protected void onPostExecute(GroupPeriodCalendar schedule) {
            mView.hideLoading();
            mSchedule = schedule;
            presentData();
        }
    }

    /**
     * Saves (stored locally first, then uploaded) or deletes the schedule. While it runs, back
     * press offers to cancel it.
     */
    private class UploadScheduleTask extends AsyncTask<Void, Void, Boolean> {
        private final boolean mDelete;
        /**
         * Deleting clears the schedule's sessions, so they are put back if the delete fails.
         */
        private final List<PeriodCalendar> mCalendars;

        UploadScheduleTask(boolean delete) {
            mDelete = delete;
            mCalendars = mSchedule.getCalendars();
        }

        @Override
        protected void onPreExecute() {
            mView.showLoading();
            mView.addOnBackPressListener();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (mDelete) {
                return mModel.deleteSchedule(mClubId, mGroupId, mSchedule);
            }
            mModel.saveChanges(mSchedule);
            return mModel.uploadSchedule(mClubId, mGroupId, mSchedule);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            finishUpload();
            if (success) {
                if (mCallback != null) {
                    if (mDelete) {
                        mCallback.onGroupScheduleRemoved(mSchedule);
                    } else {
                        mCallback.onGroupScheduleSaved(mSchedule);
                    }
                }
            } else {
                restoreAfterDelete();
                mView.showUploadFailedMessage();
            }
        }

        @Override
        protected void onCancelled(Boolean success) {
            finishUpload();
            restoreAfterDelete();
        }

        private void finishUpload() {
            mUploadTask = null;
            mView.hideLoading();
            mView.removeOnBackPressListener();
        }

        private void restoreAfterDelete() {
            if (mDelete) {
                mSchedule.setDeleted(false);
                mSchedule.setCalendars(mCalendars);
            }
        }
    }
}
