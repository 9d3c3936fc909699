/*
 * Runs the home screen. loadData starts two background AsyncTasks on the club id stored in
 * PrefUtils. One finds the workout closest to now. The other loads the club and, only if it is
 * eligible, its trial state. Each result comes back on the main thread through onPostExecute and
 * goes to HomeView. The tasks also store mRelevantWorkout, mRelevantWorkoutInfo and
 * mTrialDaysLeft, which openRelevantWorkout and goPremium read later. The other public methods
 * turn user actions into view navigation; some first check club model flags or post EventBus
 * events.
 */
package com.pelnenix.android.easycoach.home;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.calendar.model.GroupWorkoutModel;
import com.pelnenix.android.easycoach.calendar.model.GroupWorkoutModelImpl;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.messaging.data.BaseMessage;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.data.ClubHeaderData;
import com.pelnenix.android.easycoach.settings.data.ClubTrialState;
import com.pelnenix.android.easycoach.settings.model.ClubModel;
import com.pelnenix.android.easycoach.settings.model.ClubModelImpl;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.utils.DateUtils;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

public class HomePresenterImpl implements HomePresenter {

    private HomeView mView;
    private ClubModel mClubModel;

    /**
     * The last workout delivered to the view. openRelevantWorkout opens it, and a reload whose
     * downloaded range misses the search window returns it again unchanged.
     */
    private GroupWorkout mRelevantWorkout;
    /**
     * Overwritten only when a task actually classified a workout, so an empty or skipped load
     * keeps the previous kind; it is null until the first classification.
     */
    private RelevantWorkout mRelevantWorkoutInfo;
    /**
     * Stays 0 until a trial state reports isTrial, so goPremium logs 0 when no trial was seen.
     */
    private int mTrialDaysLeft;

    public HomePresenterImpl(HomeView view, ClubModel clubModel) {
        mView = view;
        mClubModel = clubModel;
    }

    @Override
    public void loadData() {
        // A null range makes the workout task always query rather than reuse the cached workout.
        loadRelevantWorkout(null);
        loadSelectedClub();
    }

    private void loadSelectedClub() {
        // The id is read once and handed to both chained tasks, so the trial lookup targets the
        // same club that was just validated.
        final long clubId = PrefUtils.loadSelectedClub();
        Utils.execute(new LoadClubInfoAsyncTask(clubId));
    }

    private class LoadClubInfoAsyncTask extends AsyncTask<Void, Void, Club> {
        private long clubId;

        public LoadClubInfoAsyncTask(long clubId) {
            this.clubId = clubId;
        }

        @Override
        protected Club doInBackground(Void... params) {
            return mClubModel.loadById(clubId);
        }

        @Override
        protected void onPostExecute(Club club) {
            super.onPostExecute(club);
            // The trial lookup starts only after a valid club was shown, which keeps the two loads
            // in order; a null or ineligible club clears the selection and restarts instead.
            if (isClubValidForUsage(club)) {
                presentData(club);

                Utils.execute(new LoadTrialExiredDateTask(clubId));

            } else {
                requireValidClubForUsage();
            }
        }
    }

    private class LoadTrialExiredDateTask extends AsyncTask<Void, Void, ClubTrialState> {

        private long clubId;

        public LoadTrialExiredDateTask(long clubId) {
            this.clubId = clubId;
        }

        @Override
        protected ClubTrialState doInBackground(Void... params) {
            return mClubModel.loadTrialExpireDate(clubId);
        }

        @Override
        protected void onPostExecute(ClubTrialState state) {
            super.onPostExecute(state);

            // The view receives every state, but days left are stored and logged only for a trial.
            mView.showTrialState(state);

            if (state.isTrial()) {
                mTrialDaysLeft = state.getDaysLeft();
                LogUtils.onEvent(LogEvent.EventL.TRIAL.toEvent()
                        .param("days_left", mTrialDaysLeft));
            }
        }
    }

    private void requireValidClubForUsage() {
        // Stores 0 as the selected club id before asking the view to restart.
        PrefUtils.saveSelectedClub(0L);
        mView.restart();
    }

    private boolean isClubValidForUsage(Club club) {
        return club != null && club.isUserEligible();
    }

    private void presentData(Club club) {
        mView.showClubHeader(club.getId());
    }

    @Override
    public void loadRelevantWorkout(DateRange downloadedRange) {
        // Called with null from loadData and, from outside this presenter, with the range that was
        // just downloaded.
        long clubId = PrefUtils.loadSelectedClub();
        Utils.execute(new LoadRelevantWorkoutTask(clubId, downloadedRange));
    }

    private class LoadRelevantWorkoutTask extends AsyncTask<Void, Void, GroupWorkout> {
        private long clubId;
        private DateRange mDownloadedRange;
        /**
         * Each task builds its own workout model.
         */
        private GroupWorkoutModel mGroupWorkoutModel;
        /**
         * Remains null when the task returns early, which tells onPostExecute to keep the previous
         * kind.
         */
        private RelevantWorkout mWorkoutInfo;

        public LoadRelevantWorkoutTask(long clubId, DateRange downloadedRange) {
            this.clubId = clubId;
            mDownloadedRange = downloadedRange;
            mGroupWorkoutModel = new GroupWorkoutModelImpl();
        }

        @Override
        protected GroupWorkout doInBackground(Void... params) {
            // find the current, next or previous workout around today
            final DateTime now = DateTime.now();
            final LocalDate nowDate = now.toLocalDate();
            final LocalDate fromDate;
            final LocalDate toDate;
            // On Sunday the window runs from today to seven days ahead with no past days;
            // otherwise it is four days either side, e.g. on day 10 it is days 6 to 14.
            if (nowDate.getDayOfWeek() == DateTimeConstants.SUNDAY) {
                // extend search for next week, if sunday
                fromDate = nowDate;
                toDate = nowDate.plusDays(7);
            } else {
                fromDate = nowDate.minusDays(4);
                toDate = nowDate.plusDays(4);
            }
            final DateRange dateRange = new DateRange(fromDate, toDate);
            // If a downloaded range is given but does not overlap the window, the query is skipped
            // and the currently shown workout is returned as is.
            if (mDownloadedRange == null || DateUtils.intersects(dateRange, mDownloadedRange)) {
                List<GroupWorkout> workouts = mGroupWorkoutModel.loadForClubDateRange(clubId, dateRange);
                // No workouts gives a null result, which clears mRelevantWorkout but keeps the
                // last kind.
                if (workouts.isEmpty()) {
                    return null;
                }

                GroupWorkout closestPrevWorkout = null;
                GroupWorkout closestNextWorkout = null;
                for (GroupWorkout workout : workouts) {
                    // A workout counts as current if it is today, has a start time string, and now
                    // lies from 30 minutes before its start to 30 minutes after its end; e.g. for
                    // 18:00–19:30, now 17:40 qualifies. The first match in list order wins at
                    // once.
                    if (DateUtils.equalDates(workout.getStartDate(), nowDate)) {
                        if (!TextUtils.isEmpty(workout.getStartTimeString())) {
                            if (DateUtils.betweenDateTime(now, workout.getStartDateTime().minusMinutes(30), workout.getEndDateTime().plusMinutes(30))) {
                                // found the current workout
                                mWorkoutInfo = RelevantWorkout.CURRENT;
                                return workout;
                            }
                        }
                    }
                    // Previous means the latest end before now and next means the earliest start
                    // after now; a workout running now that failed the today check can be neither.
                    if (workout.getEndDateTime().isBefore(now) &&
                            (closestPrevWorkout == null || workout.getEndDateTime().isAfter(closestPrevWorkout.getEndDateTime()))) {
                        closestPrevWorkout = workout;
                    }
                    if (workout.getStartDateTime().isAfter(now) &&
                            (closestNextWorkout == null || workout.getStartDateTime().isBefore(closestNextWorkout.getStartDateTime()))) {
                        closestNextWorkout = workout;
                    }
                }
                // Priority is a next workout today, then a previous one today, then a next one on
                // any day, then a previous one. E.g. at 20:00, with one workout ended 19:30 today
                // and the next tomorrow at 09:00, PREVIOUS wins.
                if (closestNextWorkout != null && DateUtils.equalDates(closestNextWorkout.getStartDate(), nowDate)) {
                    mWorkoutInfo = RelevantWorkout.NEXT;
                    return closestNextWorkout;
                }
                if (closestPrevWorkout != null && DateUtils.equalDates(closestPrevWorkout.getStartDate(), nowDate)) {
                    mWorkoutInfo = RelevantWorkout.PREVIOUS;
                    return closestPrevWorkout;
                }
                // When neither side was found, this returns null labelled PREVIOUS.
                if (closestNextWorkout == null) {
                    mWorkoutInfo = RelevantWorkout.PREVIOUS;
                    return closestPrevWorkout;
                } else {
                    mWorkoutInfo = RelevantWorkout.NEXT;
                    return closestNextWorkout;
                }
            } else {
                // mWorkoutInfo stays null here, so the view repeats the old workout with its old
                // kind.
                return mRelevantWorkout;
            }
        }

        @Override
        protected void onPostExecute(GroupWorkout workout) {
            super.onPostExecute(workout);
            // The result, including null, replaces the cached workout on the main thread.
            mRelevantWorkout = workout;
            if (mWorkoutInfo != null) {
                mRelevantWorkoutInfo = mWorkoutInfo;
            }
            // Workout title parts are joined with ", "; a null title is passed when there is no
            // workout.
            String workoutTitle = (workout != null) ? workout.getTitleName(", ") : null;
            mView.showRelevantWorkout(mRelevantWorkoutInfo, workoutTitle);
        }
    }

    @Override
    public void navigateToCalendar() {
        mView.showCalendar();
    }

    @Override
    public void markAttendance() {
        mView.showCalendarAttendanceView(PrefUtils.loadSelectedClub());
    }

    @Override
    public void checkAvailability() {
        mView.showCalendarAvailabilityView(PrefUtils.loadSelectedClub());
    }

    @Override
    public void showAttendanceReport() {
        mView.showAttendanceReportView(PrefUtils.loadSelectedClub());
    }

    @Override
    public void navigateToMembers() {
        mView.showMembers();
    }

    @Override
    public void navigateToMessaging() {
        mView.showMessaging(PrefUtils.loadSelectedClub());
    }

    @Override
    public void composeNewMessage() {
        mView.showMessageTypeChooser();
    }

    @Override
    public void onHeaderSelected() {
        final long clubId = PrefUtils.loadSelectedClub();
        // A true loadLiteClub result opens the icon/background picker; otherwise the club profile
        // opens.
        if (mClubModel.loadLiteClub(clubId)) {
            mView.showIconBackgroundPicker();
        } else {
            mView.showClubProfile(PrefUtils.loadSelectedClub());
        }
    }

    @Override
    public void openUserProfile() {
        mView.showUserProfile();
    }

    @Override
    public void openSettings() {
        mView.showApplicationSettings();
    }

    @Override
    public void logOut() {
        mView.confirmLogOut();
    }

    @Override
    public void openMyClubs() {
        mView.showClubManagementView();
    }

    @Override
    public void chooseCurrentClubProperty(ClubHeaderData clubHeaderData) {
        // The header data is not handled here; it is posted as a bus event for subscribers.
        EventBus.getDefault().post(new BusEvents.BusEventRequestClubHeaderData(clubHeaderData));
    }

    @Override
    public void openRelevantWorkout() {
        // Does nothing until a load has produced a workout.
        if (mRelevantWorkout != null) {
            mView.showWorkout(mRelevantWorkout);
        }
    }

    @Override
    public void openFeedback() {
        mView.showIntercomConversations();
    }

    @Override
    public void goPremium() {
        mView.showNotPremiumTutorial();
        // Logs the days left stored by the trial task, or 0.
        LogUtils.onEvent(LogEvent.EventL.GO_PREMIUM.toEvent().param("days_left", mTrialDaysLeft));
    }

    @Override
    public void composeMessage(BaseMessage.MessageType messageType) {
        long clubId = PrefUtils.loadSelectedClub();
        // Premium clubs open the composer only when the network is up. Otherwise this posts a
        // messaging-selected event with the club id.
        if (new ClubModelImpl().loadPremiumClub(clubId)) {
            if (NetworkUtils.isNetworkAvailable(App.getContext())) {
                mView.showComposeMessageView(messageType, clubId);
            } else {
                mView.showNetworkUnavailableMessage();
            }
        } else {
            EventBus.getDefault().post(new BusEvents.BusEventMessagingSelected(clubId));
        }
    }

}
