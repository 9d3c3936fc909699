/*
 * Loads and shows one member's attendance report month by month, and opens the calendar entries
 * listed in it. The public loadData, onMonthSelected and refresh all go through the private
 * loadData. That method serves a month from mCache or starts a LoadAttendanceReportTask. The
 * task's onPostExecute caches the result and hands it to presentData only if that month is still
 * selected. openCalendarEntry chooses a model by the item's kind and posts a bus event for an
 * entry stored locally; otherwise it downloads the entry with DownloadCalendarEntry, which a flag
 * limits to one at a time. mClubId is read from preferences only in the public loadData, so the
 * other paths reuse the club read there.
 */
package com.pelnenix.android.easycoach.crm.ui.member.attendance;

import android.content.Context;
import android.os.AsyncTask;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.api.services.MemberService;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.CalendarSummaryAPIResult;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.calendar.data.OverallSummary;
import com.pelnenix.android.easycoach.calendar.model.CalendarEntryModel;
import com.pelnenix.android.easycoach.calendar.model.CompetitionModelImpl;
import com.pelnenix.android.easycoach.calendar.model.EventModelImpl;
import com.pelnenix.android.easycoach.calendar.model.GroupWorkoutModelImpl;
import com.pelnenix.android.easycoach.crm.data.DownloadCalendarEntryTask;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberMonthAttendance;
import com.pelnenix.android.easycoach.crm.data.MemberMonthAttendanceSummary;
import com.pelnenix.android.easycoach.crm.model.MemberModel;
import com.pelnenix.android.easycoach.crm.ui.member.MemberBasePresenter;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.Location;
import com.pelnenix.android.easycoach.data.SummaryReport;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.Time;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class MemberAttendancePresenterImpl extends MemberBasePresenter
        implements MemberAttendancePresenter {
    /**
     * Fetched reports keyed by the month date passed to the private loadData. A key stored with a
     * null report still counts as a miss, because get returns null for it.
     */
    private Map<LocalDate, MemberMonthAttendance> mCache = new HashMap<>();
    /**
     * Selected month, normalised to its first day; a date in mid-month becomes the 1st of that
     * month. onPostExecute compares finished tasks against it.
     */
    private LocalDate mMonth = LocalDate.now().withDayOfMonth(1);
    private long mClubId;
    /**
     * True from the construction of a DownloadCalendarEntry until its onPostExecute. While it is
     * set, downloadCalendarEntry ignores new requests without showing any message.
     */
    private boolean mDownloadCalendarEntryTaskRunning;
    /**
     * Written by LoadAttendanceReportTask on its background thread.
     */
    private CalendarSummaryAPIResult calendarSummaryAPIResult;

    public MemberAttendancePresenterImpl(MemberAttendanceView view, Member member,
    MemberModel memberModel) {
        // Only the view, member and member model are passed; the base presenter receives null for
        // its other two arguments.
        super(view, member, null, memberModel, null);
    }

    @Override
    public MemberAttendanceView getView() {
        // The cast holds because the constructor accepts only a MemberAttendanceView.
        return (MemberAttendanceView) super.getView();
    }

    @Override
    public void loadData() {
        // The club id is read only here, so onMonthSelected and refresh load with the club from
        // the last call to this method.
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
        // Forces a fetch even when the selected month is already cached.
        loadData(mMonth, true);
    }

    @Override
    public void openCalendarEntry(SummaryReport item) {
        CalendarEntryModel model = null;
        long itemId = item.getId();
        long memberId = getMember().getApiId();
        // An item id of 0 cannot be looked up locally or on the server, so an error is shown
        // before any model is created.
        if (itemId == 0L) {
            getView().showUnknownErrorMessage();
            return;
        }
        if (item.isWorkout()) {
            model = new GroupWorkoutModelImpl();
        } else if (item.isCompetition()) {
            model = new CompetitionModelImpl();
        } else if (item.isEvent()) {
            model = new EventModelImpl();
        } else {
            getView().showUnknownErrorMessage();
            return;
        }

        // A local id of 0 means the entry is not stored locally, so the code falls through to the
        // download.
        long localEntryId = model.loadIdByApiId(itemId);
        if (localEntryId != 0L) {
            CalendarEntry calendarEntry = (CalendarEntry) model.loadById(localEntryId);
            showCalendarEntry(calendarEntry);
        } else {
            // Download from API
            Context context = App.getContext();
            // The download uses mClubId, the club read in loadData.
            downloadCalendarEntry(context, model, item.getType(), itemId);
        }
    }

    /**
     * Posts the bus event that matches the entry's runtime type; an entry that is none of the
     * three types posts nothing.
     */
    private void showCalendarEntry(CalendarEntry calendarEntry) {
        if (calendarEntry instanceof GroupWorkout) {
            bus().post(new BusEvents.BusEventGroupWorkoutSelected((GroupWorkout) calendarEntry));
        } else if (calendarEntry instanceof Competition) {
            bus().post(new BusEvents.BusEventCompetitionSelected((Competition) calendarEntry));
        } else if (calendarEntry instanceof Event) {
            bus().post(new BusEvents.BusEventCalendarEventSelected((Event) calendarEntry));
        }
    }

    private <T extends CalendarEntry> void downloadCalendarEntry(
            Context context,
            CalendarEntryModel<T> model,
            String type,
            long id) {
        // Only one download runs at a time; a tap during a download is dropped.
        if (!mDownloadCalendarEntryTaskRunning) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                Utils.execute(new DownloadCalendarEntry<T>(
                        context,
                        mClubId,
                        type,
                        id,
                        model));
            } else {
                getView().showNetworkUnavailableMessage();
            }
        }
    }

    private void loadData(LocalDate date, boolean forceReload) {
        MemberMonthAttendance attendance = mCache.get(date);
        // With forceReload the cached report is bypassed for the fetch, but it is still consulted
        // in the offline branch below.
        if (attendance == null || forceReload) {
            if (NetworkUtils.isNetworkAvailable(App.getContext())) {

                if (getMember() != null)
                    Utils.execute(new LoadAttendanceReportTask(App.getContext(),
                        getMember().getApiId(), mClubId, date));
                else
                    getView().showUnknownErrorMessage();
            } else {
                getView().showNetworkUnavailableMessage();
                // Offline with a cached report, only the network message appears and the screen
                // keeps what it shows. Without a cached report, presentData receives null and
                // shows the missing-information message for that month.
                if (attendance == null) {
                    presentData(date, attendance);
                }
            }
        } else {
            presentData(date, attendance);
        }
    }

    /**
     * A null report means no data for the month; any other report replaces the view's content.
     */
    private void presentData(LocalDate date, MemberMonthAttendance attendance) {
        if (attendance == null) {
            getView().showMissingInformationMessage(date);
        } else {
            getView().initAttendanceReport(attendance);
        }
    }

    /**
     * Fetches one month's report off the main thread and turns each calendar entry into a
     * SummaryReport. The many fields are scratch slots that are overwritten for each entry.
     */
    private class LoadAttendanceReportTask extends AsyncTask<Void, Void, MemberMonthAttendance> {
        private Context context;
        private long memberApiId;
        private long clubId;
        private LocalDate month;
        private List<String> mManagers = new ArrayList<>();
        /**
         * index advances once per calendar entry, so the nth entry reads the nth feedback list.
         * Each load creates a new task, so it starts at 0 every time.
         */
        int index=0; int counter=0;
        private String mStartDateString;
        private String mEndDateString;
        private String mStartTimeString;
        private String mEndTimeString;
        private LocalDate mStartDate;
        private LocalDate mEndDate;
        private Time mStartTime;
        private  Time mEndTime;
        private String mName;
        private String mType;
        private Location mLocation;
        private String description;
        private String color;
        private String groupName;
        private  long id;

        private String liked_feedback;
        private String comment_feedback;
        private String attendance_comment;
        private String attendance_status;
        private int intensity;
        private Boolean isDone;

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
        protected MemberMonthAttendance doInBackground(Void... voids) {
            // Stores the response in the presenter field rather than in a local variable.
            calendarSummaryAPIResult = MemberService.downloadMemberAttendanceSummaryReport(context, clubId, memberApiId, month);
            MemberMonthAttendance monthAttendance = null;
            List<SummaryReport> mList=new ArrayList<>();
            if (calendarSummaryAPIResult != null) {
                calculateSummary(calendarSummaryAPIResult);
                OverallSummary mOverAllSummary=calendarSummaryAPIResult.getOverallSummary();
                if(calendarSummaryAPIResult.getCalendarEntries() != null) {
                    for (CalendarEntry element : calendarSummaryAPIResult.getCalendarEntries()) {
                        mStartTime = element.getStartTime();
                        mEndTime = element.getEndTime();
                        mStartDateString = element.getStartDateString();
                        mEndDateString = element.getEndDateString();
                        mEndTimeString = element.getEndTimeString();
                        mStartTimeString = element.getStartTimeString();
                        mStartDate = element.getStartDate();
                        mEndDate = element.getEndDate();
                        mLocation = element.getLocation();
                        description = element.getDescription();
                        mType = element.getType();
                        mName = element.getName();
                        id = element.getApiId();
                        // Clears the per-entry values so that an entry without groups or feedback
                        // does not inherit the previous entry's values.
                        color = null; groupName = null;
                        // Each entry gets a new list, so managers are not appended to the list
                        // already handed to the previous SummaryReport.
                        mManagers = new ArrayList<>();
                        liked_feedback = null; comment_feedback = null;
                        attendance_comment = null; attendance_status = null;
                        intensity = 0; isDone = null;
                        if (element.getGroups() != null && !element.getGroups().isEmpty()) {
                            // When an entry has several groups, the last group's color and name
                            // win; with groups A then B, B's values are kept.
                            for(Group group: element.getGroups()){
                                color=group.getColor(); groupName= group.getName();
                            }
                        }
                        if (element.getManagers() != null && !element.getManagers().isEmpty()) {
                            for (int i = 0; i < element.getManagers().size(); i++) {
                                mManagers.add(element.getManagers().get(i).getName());
                            }
                        }
                        counter++;
                        // Read the feedback at this entry's own position, if it is non-empty;
                        // the stored position itself advances by one per entry
                        int index = this.index;
                        // An entry beyond the end of the feedback list keeps null feedback, a null
                        // isDone flag and intensity 0.
                        if (index < calendarSummaryAPIResult.getEventsFeedback().size()) {
                            if (calendarSummaryAPIResult.getEventsFeedback().get(index) != null && !calendarSummaryAPIResult.getEventsFeedback().get(index).isEmpty()) {
                                // Only the first feedback record at this position is read.
                                if (calendarSummaryAPIResult.getEventsFeedback().get(index).get(0) != null) {
                                    liked_feedback = calendarSummaryAPIResult.getEventsFeedback().get(index).get(0).getFeedback().getLiked();
                                    comment_feedback = calendarSummaryAPIResult.getEventsFeedback().get(index).get(0).getFeedback().getComment();
                                    attendance_comment = calendarSummaryAPIResult.getEventsFeedback().get(index).get(0).getAttendance().getComment();
                                    attendance_status = calendarSummaryAPIResult.getEventsFeedback().get(index).get(0).getAttendance().getStatus();
                                    isDone = calendarSummaryAPIResult.getEventsFeedback().get(index).get(0).getFeedback().getIs_done();
                                    intensity = calendarSummaryAPIResult.getEventsFeedback().get(index).get(0).getFeedback().getIntensity();
                                }
                            }
                        }
                        this.index++;
                        SummaryReport mAttendancePresent = new SummaryReport(liked_feedback, comment_feedback, attendance_status, attendance_comment, description,
                                mManagers, mStartDateString, mEndDateString, mStartTimeString, mEndTimeString, mType, mLocation, mStartDate, mEndDate, mStartTime, mEndTime, mName, color, id, intensity, isDone, groupName);
                        mList.add(mAttendancePresent);
                    }
                }
                // The month report is still built when the entry list is null, and then it holds
                // an empty list.
                monthAttendance = new MemberMonthAttendance(month, mList, mOverAllSummary);
            }
            return monthAttendance;
        }

        private MemberMonthAttendanceSummary calculateSummary(CalendarSummaryAPIResult calendarSummaryAPIResult) {
            int attended = 0;
            int all = 0;
            double percent = 0.00d;
            int trainings_attended = 0;
            int events_attended = 0;
            int competitions_attended = 0;
            int competitions_attended_late = 0;
            int trainings_missed_unexplained_count = 0;
            int trainings_missed_explained_count = 0;
            int trainings_missed_sick_count = 0;
            // Without an overall summary, every count stays 0 and the percentage comes out as 0.
            if (calendarSummaryAPIResult.getOverallSummary() != null) {
                all = calendarSummaryAPIResult.getOverallSummary().getEventsCount()
                        + calendarSummaryAPIResult.getOverallSummary().getCompetitionsCount()
                        + calendarSummaryAPIResult.getOverallSummary().getTrainings_count();
                // The attended total includes late attendance for events, trainings and
                // competitions.
                attended = calendarSummaryAPIResult.getOverallSummary().getEventsAttendedCount()
                        + calendarSummaryAPIResult.getOverallSummary().getTrainingsAttendedCount()
                        + calendarSummaryAPIResult.getOverallSummary().getCompetitionsAttendedCount()
                        + calendarSummaryAPIResult.getOverallSummary().getCompetitionsAttendedLateCount()
                        + calendarSummaryAPIResult.getOverallSummary().getEventsAttendedLateCount()
                        + calendarSummaryAPIResult.getOverallSummary().getTrainingsAttendedLateCount();
                trainings_attended = calendarSummaryAPIResult.getOverallSummary().getTrainings_count();
                events_attended = calendarSummaryAPIResult.getOverallSummary().getEventsCount();
                competitions_attended = calendarSummaryAPIResult.getOverallSummary().getCompetitionsCount();
                competitions_attended_late = calendarSummaryAPIResult.getOverallSummary().getTrainingsAttendedLateCount();
                trainings_missed_sick_count = calendarSummaryAPIResult.getOverallSummary().getTrainingsMissedSickCount();
                trainings_missed_explained_count = calendarSummaryAPIResult.getOverallSummary().getTrainingsMissedExplainedCount();
                trainings_missed_unexplained_count = calendarSummaryAPIResult.getOverallSummary().getTrainingsMissedUnexplainedCount();
            }
            // A month with no scheduled items avoids dividing by zero.
            if (all == 0) {
                percent = 0f;
            } else {
                // For example, 6 attended out of 8 items gives 100.0 * 6 / 8 = 75.0.
                percent = (100.0 * attended) / all;
            }
            return new MemberMonthAttendanceSummary
                    (attended, all, percent, trainings_attended, events_attended, competitions_attended,
                    memberApiId, competitions_attended_late, trainings_missed_sick_count,
                    trainings_missed_explained_count, trainings_missed_unexplained_count);
        }

        @Override
        protected void onPostExecute(MemberMonthAttendance attendance) {
            super.onPostExecute(attendance);
            // The report is cached before the selection check, so returning to this month later is
            // served from the cache. A null result is stored too, but it still triggers a new
            // fetch.
            mCache.put(month, attendance);
            getView().hideProgress();
            // A report for a month that is no longer selected is cached but not displayed. This
            // stops a slow, older request from overwriting the current month.
            if (month.equals(mMonth)) {
                presentData(month, attendance);
            }
        }
    }

    private class DownloadCalendarEntry<T extends CalendarEntry>
            extends DownloadCalendarEntryTask<T> {

        public DownloadCalendarEntry(
                Context context, long clubId, String type, long id, CalendarEntryModel<T> model) {
            super(context, clubId, type, id, model);
            // The flag is set on construction, which happens before Utils.execute starts the task.
            mDownloadCalendarEntryTaskRunning = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getView().showProgress();
        }

        @Override
        protected void onPostExecute(T group) {
            super.onPostExecute(group);
            getView().hideProgress();
            // A null result is treated as a failed download.
            if (group == null) {
                getView().showUnknownErrorMessage();
            } else {
                showCalendarEntry(group);
            }
            // The flag is cleared only after the view has been updated, so another download can
            // start after that.
            mDownloadCalendarEntryTaskRunning = false;
        }
    }
}
