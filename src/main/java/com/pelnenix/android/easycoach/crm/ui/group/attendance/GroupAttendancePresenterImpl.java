/*
 * Loads a group's monthly attendance report and opens the calendar entries listed in it. The
 * public loadData, onMonthSelected and refresh all go through the private loadData, which shows a
 * cached report or starts LoadAttendanceReportTask; that task caches its result and presents it on
 * the main thread. openCalendarEntry picks a model from the entry type, shows a locally stored
 * entry through a bus event, or else downloads it with DownloadCalendarEntry. mClubId is set only
 * in the public loadData(), so calls made before it use 0. A running-download flag lets only one
 * entry download run at a time.
 */
package com.pelnenix.android.easycoach.crm.ui.group.attendance;

import android.content.Context;
import android.os.AsyncTask;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.api.services.GroupService;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.calendar.model.CalendarEntryModel;
import com.pelnenix.android.easycoach.calendar.model.CompetitionModelImpl;
import com.pelnenix.android.easycoach.calendar.model.EventModelImpl;
import com.pelnenix.android.easycoach.calendar.model.GroupWorkoutModelImpl;
import com.pelnenix.android.easycoach.crm.data.DownloadCalendarEntryTask;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.GroupMonthAttendance;
import com.pelnenix.android.easycoach.crm.model.GroupModel;
import com.pelnenix.android.easycoach.crm.ui.group.GroupBasePresenter;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.LocalDate;

public class GroupAttendancePresenterImpl extends GroupBasePresenter implements GroupAttendancePresenter {

    /**
     * Keyed by the LocalDate the report was requested for. A null download result is stored too,
     * but get then returns null, so that month is downloaded again on the next request.
     */
    private Map<LocalDate, GroupMonthAttendance> mCache = new HashMap<>();
    /**
     * Set in the DownloadCalendarEntry constructor and cleared at the end of its onPostExecute.
     * While it is true, downloadCalendarEntry does nothing.
     */
    private boolean mDownloadCalendarEntryTaskRunning;
    private long mClubId;
    /**
     * Starts at the first day of the current month. onMonthSelected replaces it with whatever date
     * the view passes in.
     */
    private LocalDate mMonth = LocalDate.now().withDayOfMonth(1);

    public GroupAttendancePresenterImpl(GroupAttendanceView view, Group group, GroupModel model) {
        super(view, group, model, null);
    }

    @Override
    public GroupAttendanceView getView() {
        return (GroupAttendanceView) super.getView();
    }

    @Override
    public void loadData() {
        mClubId = PrefUtils.loadSelectedClub();
        loadData(mMonth, false);
    }

    @Override
    public void onMonthSelected(LocalDate month) {
        mMonth = month;
        loadData(month, false);
    }

    @Override
    public void refresh() {
        loadData(mMonth, true);
    }

    /**
     * With refreshData false a cached report is shown without network access. With true the cache
     * is skipped and the report is downloaded again.
     */
    private void loadData(LocalDate month, boolean refreshData) {
        if (getView() == null) {
            return;
        }

        var cache = mCache.get(month);
        if (cache != null && !refreshData) {
            // Load the report from the cache
            presentData(month, cache);
            return;
        }

        var g = getGroup();
        if (NetworkUtils.isNetworkAvailable(App.getContext())) {
            if (g != null) {
                // Download the group's report
                var task = new LoadAttendanceReportTask(App.getContext(), g.getApiId(), mClubId, month);
                Utils.execute(task);
            } else {
                getView().showUnknownErrorMessage();
            }
        } else {
            getView().showNetworkUnavailableMessage();
            // If a cached report exists (for example on a refresh while offline), only the network
            // message is shown and the report already on screen stays as it is.
            if (cache == null) {
                // If the network isn't available and the group's report isn't stored in memory, present the error message
                presentData(month, null);
            }
        }
    }

    private void presentData(LocalDate month, GroupMonthAttendance attendance) {
        // A report with no participants is treated like a missing report and shows the
        // missing-information message for that month.
        if (attendance != null && !Utils.isEmpty(attendance.getParticipants())) {
            getView().initAttendanceReport(attendance);
        } else {
            getView().showMissingInformationMessage(month);
        }
    }

    @Override
    public void openCalendarEntry(String type, long apiId) {
        // An apiId of 0 cannot be looked up locally or on the server, so it is rejected at once.
        if (apiId == 0) {
            getView().showUnknownErrorMessage();
            return;
        }

        CalendarEntryModel model;
        // Only these three type strings are accepted; each one selects the model that can load and
        // download that kind of entry.
        if ("trainings".equals(type)) {
            model = new GroupWorkoutModelImpl();
        } else if ("competitions".equals(type)) {
            model = new CompetitionModelImpl();
        } else if ("events".equals(type)) {
            model = new EventModelImpl();
        } else {
            getView().showUnknownErrorMessage();
            return;
        }

        // A local id of 0 means the entry is not stored on the device, so it is fetched from the
        // server instead.
        var id = model.loadIdByApiId(apiId);
        if (id != 0) {
            showCalendarEntry((CalendarEntry) model.loadById(id));
        } else {
            downloadCalendarEntry(App.getContext(), model, type, apiId);
        }
    }

    /**
     * Entries that are none of the three types post nothing.
     */
    private void showCalendarEntry(CalendarEntry entry) {
        if (entry instanceof GroupWorkout) {
            bus().post(new BusEvents.BusEventGroupWorkoutSelected((GroupWorkout) entry));
        } else if (entry instanceof Competition) {
            bus().post(new BusEvents.BusEventCompetitionSelected((Competition) entry));
        } else if (entry instanceof Event) {
            bus().post(new BusEvents.BusEventCalendarEventSelected((Event) entry));
        }
    }

    private <T extends CalendarEntry> void downloadCalendarEntry(Context context, CalendarEntryModel<T> model, String type, long apiId) {
        // A request made while another entry download is running is dropped without any message.
        if (!mDownloadCalendarEntryTaskRunning) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                var task = new DownloadCalendarEntry(context, mClubId, type, apiId, model);
                Utils.execute(task);
            } else {
                getView().showNetworkUnavailableMessage();
            }
        }
    }

    /**
     * Downloads one month's report off the main thread. Progress is shown in onPreExecute and
     * hidden in onPostExecute.
     */
    private class LoadAttendanceReportTask extends AsyncTask<Void, Void, GroupMonthAttendance> {
        private Context context;
        /**
         * Receives the group's API id from loadData.
         */
        private long memberApiId;
        private long clubId;
        private LocalDate month;

        public LoadAttendanceReportTask(Context context, long memberApiId, long clubId, LocalDate month) {
            this.context = context;
            this.memberApiId = memberApiId;
            this.clubId = clubId;
            this.month = month;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getView().showProgress();
        }

        @Override
        protected GroupMonthAttendance doInBackground(Void... voids) {
            var report = GroupService.downloadGroupAttendanceReport(context, clubId, memberApiId, month);
            if (report != null) {
                // Tags the report with the requested month so it knows which month it covers.
                report.setMonth(month);
            }
            return report;
        }

        @Override
        protected void onPostExecute(GroupMonthAttendance data) {
            // The result is cached even when it is null.
            super.onPostExecute(data);

            // Store the data in cache for later use
            mCache.put(month, data);

            getView().hideProgress();
            presentData(month, data);
        }
    }

    /**
     * Runs the shared calendar-entry download and then shows the entry or an error. It also
     * maintains the presenter's running flag.
     */
    private class DownloadCalendarEntry<T extends CalendarEntry> extends DownloadCalendarEntryTask<T> {
        public DownloadCalendarEntry(Context context, long clubId, String calendarEntryType, long apiId, CalendarEntryModel<T> model) {
            super(context, clubId, calendarEntryType, apiId, model);
            // The flag is raised when the task is built, before it is executed, so a second tap
            // arriving before onPreExecute is already ignored.
            mDownloadCalendarEntryTaskRunning = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getView().showProgress();
        }

        @Override
        protected void onPostExecute(T entry) {
            super.onPostExecute(entry);
            getView().hideProgress();

            if (entry == null) {
                getView().showUnknownErrorMessage();
            } else {
                showCalendarEntry(entry);
            }

            // Cleared last, so a new download can start only after this entry has been handled.
            mDownloadCalendarEntryTaskRunning = false;
        }
    }

}
