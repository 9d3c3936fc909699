/*
 * Presents attendance for one calendar entry and turns the result of the mark-attendance dialog
 * into stored participants and reasons. loadData starts a local load and a server refresh; the
 * refresh downloads the club calendar around today and then repeats the local load, so the list is
 * built from stored data and built again afterwards. The local load merges invitees, saved
 * participant links and per-member reasons into mParticipants, keyed by member id, and records
 * which ids came from invitees. The dialog listener writes reasons and links back to the entry,
 * saves it and shows the list again. Subclasses adjust behaviour through two template hooks.
 */
package com.pelnenix.android.easycoach.calendar.ui.participants;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.api.services.CalendarService;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInviteeLink;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryParticipant;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryParticipantLink;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.calendar.data.Reason;
import com.pelnenix.android.easycoach.calendar.model.CalendarEntryModel;
import com.pelnenix.android.easycoach.calendar.ui.CalendarBaseObjectBasePresenter;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.pickers.CalendarEntryMarkAttendanceDialogFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.ReasonState;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.utils.Logger;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class CalendarEntryParticipantPresenterImpl<T extends CalendarEntry> extends CalendarBaseObjectBasePresenter<T> implements CalendarEntryParticipantPresenter {

    private static final String TAG = CalendarEntryParticipantPresenterImpl.class.getSimpleName();

    /**
     * Current attendance data keyed by member id; it stays null until the first load finishes, and
     * both presentData and the attendance dialog depend on it being set.
     */
    private Map<Long, MemberInfo> mParticipants;
    /**
     * Member ids of the invitees found by the last load; doInBackground sets it before
     * onPostExecute assigns mParticipants, so it is set whenever the dialog can open.
     */
    private List<Long> mDefaultParticipantIds;
    /**
     * Makes the dialog's result the entry's state: every member with a Member object gets a
     * Reason, but only attended or attended-late members become participant links. Example: A
     * attended, B attended late, C with any other status gives three reasons, two links and an
     * analytics value of 2/3.
     */
    private final CalendarEntryMarkAttendanceDialogFragment.OnCalendarEntryMarkAttendanceListener mParticipantsPickedListener = new CalendarEntryMarkAttendanceDialogFragment.OnCalendarEntryMarkAttendanceListener() {
        @Override
        public void onCalendarEntryAttendanceMarked(Map<Long, MemberInfo> participants, List<Long> membersToDelete) {
            List<CalendarEntryParticipant> newParticipantLinks = new ArrayList<>(participants.size());
            List<Reason> reasons = new ArrayList<>();
            Reason reason;
            for (MemberInfo memberInfo : participants.values()) {
                // Entries without a Member get no reason and no link, yet they still count in
                // participants.size() for the analytics denominator.
                if (memberInfo.getMember() != null) {
                    reason = new Reason();
                    reason.setApiId(memberInfo.getMember().getApiId());
                    reason.setStatus(memberInfo.getAttendanceState());
                    reason.setComment(memberInfo.getmAttendanceComment());

                    reasons.add(reason);
                    // A null status still yields a reason but never a participant link.
                    if (reason.getStatus() != null && (reason.getStatus().equals(ReasonState.attendedState) || reason.getStatus().equals(ReasonState.attended_LateState))) {
                        newParticipantLinks.add(new CalendarEntryParticipant(memberInfo.getMember()));
                    }
                }
            }

            // Removals are not applied here; they are kept in preferences under the entry's API id
            // as text, and nothing is written for a null or empty list.
            if (membersToDelete != null && !membersToDelete.isEmpty()) {
                // Save in the offline storage for later use (when saving participants attendance)
                PrefUtils.saveMembersToDelete(getCalendarEntry().getApiId() + "", membersToDelete);
            }
            // Read before setParticipants so the hook can compare the old count with the new one.
            int previousAttendiesCount = getCalendarEntry().getParticipants().size();
            getCalendarEntry().setReasons(reasons);
            getCalendarEntry().setParticipants(newParticipantLinks);
            saveBaseObject(); // also refreshes the header in the parent fragment
            // The dialog's map replaces the local one, so the list shows exactly what was
            // returned, absent members included.
            mParticipants = participants;
            presentData();

            // Subclass hook first, then analytics, then a sticky event so subscribers that
            // register later still receive the refresh.
            onAttendanceMarked(previousAttendiesCount, newParticipantLinks.size());
            logAnalyticsEvent(newParticipantLinks.size(), participants.size());
            bus().postSticky(new BusEvents.BusEventMemberAttendanceRefresh());

        }
    };

    public CalendarEntryParticipantPresenterImpl(CalendarEntryParticipantsView view, T calendarEntry, CalendarEntryModel<T> model) {
        super(view, calendarEntry, model);
    }

    @Override
    public void loadData() {
        if (getCalendarEntry() != null) {
            // The edit flag reaches the view before either task can call initParticipants, which
            // the empty-view choice relies on.
            getView().enableEdit(getCalendarEntry().userCanEdit());
            Utils.execute(new LoadMemberInfosTask(getCalendarEntry()));
            Utils.execute(new LoadNewMemberInfosTask(getCalendarEntry().getClubId()));
        } else {
            Log.e(TAG, "Calendar entry is null");
        }
    }

    // Invitees (people to motivate to come) are used as initial list of participants
    protected Map<Long, MemberInfo> loadDefaultParticipants(T calendarEntry) {
        // Insertion order follows the model's list; a repeated member id replaces the earlier info
        // but keeps its position.
        Map<Long, MemberInfo> members = new LinkedHashMap<>();
        List<CalendarEntryInviteeLink> invitees = getModel().loadInvitees(calendarEntry.getId(), true);
        for (CalendarEntryInviteeLink invitee : invitees) {
            members.put(invitee.getMemberId(), new MemberInfo(invitee.getMember(), invitee.getStatus(), invitee.getComment()));
        }
        return members;
    }

    /**
     * Wraps members as default-status infos with an empty comment; for a repeated id the first
     * occurrence wins, and an input that Utils.isEmpty reports empty gives an empty map.
     */
    private Map<Long, MemberInfo> prepareDefaultInvitees(List<Member> invitees) {
        Map<Long, MemberInfo> members;
        if (!Utils.isEmpty(invitees)) {
            members = new LinkedHashMap<>(invitees.size());
            for (Member invitee : invitees) {
                if (members.get(invitee.getId()) == null) {
                    members.put(invitee.getId(), new MemberInfo(invitee, null, CalendarEntryInvitee.InviteeStatus.DEFAULT, ""));
                }
            }
        } else {
            members = new LinkedHashMap<>();
        }
        return members;
    }


    @Override
    public void presentData() {
        // Sorting a copy by MemberInfo's natural order leaves the map's order unchanged;
        // mParticipants must already be set.
        List<MemberInfo> participants = new ArrayList<>(mParticipants.values());
        Collections.sort(participants);
        // Subclasses can hide check marks even when setting attendance is allowed.
        boolean hideAttendance = !isAttendanceCheckingInitiallyVisible();
        getView().initParticipants(participants, isSettingAttendanceAllowed(), hideAttendance);
    }

    private boolean isSettingAttendanceAllowed() {
        // Checked against today's local date on each call, so the answer changes as the day passes
        // or the entry's dates move.
        return getCalendarEntry().isSettingAttendanceAllowed(new LocalDate());
    }

    @Override
    public void openParticipant(MemberInfo member) {
        bus().post(new BusEvents.BusEventMemberSelected(member.getMember(), false));
    }

    @Override
    public void showMarkAttendanceDialog() {
        // Nothing to show before the first load completes.
        if (mParticipants == null) {
            return;
        }

        // Participants who were not invitees are passed separately from the full map.
        List<Member> nonDefaultMembersParticipants = new ArrayList<>();
        for (MemberInfo memberInfo : mParticipants.values()) {
            if (memberInfo.getMember() != null && !mDefaultParticipantIds.contains(memberInfo.getMember().getId())) {
                nonDefaultMembersParticipants.add(memberInfo.getMember());
            }
        }
        // The dialog receives a copy, so its edits reach mParticipants only through
        // mParticipantsPickedListener; the refresh started next ends by running
        // LoadMemberInfosTask again, which posts BusEventMarkAttendanceUpdated with the new data.
        getView().showMarkAttendanceDialog(new LinkedHashMap<>(mParticipants), nonDefaultMembersParticipants, mParticipantsPickedListener, getCalendarEntry().getType());
        // Refresh calendar data and member infos from the server
        Utils.execute(new LoadNewMemberInfosTask(getCalendarEntry().getClubId()));
    }

    @Override
    public void showMarkAttendanceErrorDialog() {
        bus().post(new BusEvents.BusEventMemberAttendanceErrorDialog());
    }

    // Template method
    protected boolean isAttendanceCheckingInitiallyVisible() {
        // The default keeps check marks visible; a subclass returns false to hide them.
        return true;
    }

    // Template method
    protected void onAttendanceMarked(int previousParticipantsCount, int newParticipantsCount) {
        // Do nothing
    }

    /**
     * The value is attendees over all members the dialog returned, for example 2/3; entry types
     * with no matching event log nothing.
     */
    private void logAnalyticsEvent(int numAttendees, int numInvitees) {
        LogEvent.EventL event = getAttendanceMarkedAnalyticsEvent();
        if (event != null) {
            LogUtils.onEvent(new LogEvent(event).param("attending", Utils.format("%d/%d", numAttendees, numInvitees)));
        }
    }

    private LogEvent.EventL getAttendanceMarkedAnalyticsEvent() {
        // Checked in this order; an entry that is none of the three gives null.
        if (getCalendarEntry() instanceof GroupWorkout) {
            return LogEvent.EventL.WORKOUT_ATTENDANCE_MARKED;
        } else if (getCalendarEntry() instanceof Event) {
            return LogEvent.EventL.EVENT_ATTENDANCE_MARKED;
        } else if (getCalendarEntry() instanceof Competition) {
            return LogEvent.EventL.COMPETITION_ATTENDANCE_MARKED;
        } else {
            return null;
        }
    }

    @Override
    public void handleDateRangeChange() {
        // Runs after the entry's dates change, so the menu, the adapter mode and the empty view
        // follow the new answer.
        getView().setCheckingAttendanceAllowed(isSettingAttendanceAllowed());
    }

    @Override
    protected void saveBaseObject() {
        // Every save made through this presenter also posts the header event, after the base save
        // has run.
        super.saveBaseObject();
        // Also refresh the calendar entry header
        bus().post(new BusEvents.BusEventCalendarEntryHeaderDataChanged());
    }

    @Override
    protected CalendarEntryParticipantsView getView() {
        // The cast holds because the constructor only accepts a CalendarEntryParticipantsView.
        return (CalendarEntryParticipantsView) super.getView();
    }

    public T getCalendarEntry() {
        // Unchecked cast of the base object, which the constructor received as a T.
        return (T) super.getBaseObject();
    }


    @Override
    public CalendarEntryModel<?> getModel() {
        return (CalendarEntryModel<?>) super.getModel();
    }

    /**
     * Builds the member map in the background from stored invitees, saved participant links and
     * the entry's reasons, then publishes it and presents it on completion.
     */
    private class LoadMemberInfosTask extends AsyncTask<Void, CalendarEntry, Map<Long, MemberInfo>> {

        private T calendarEntry;

        private LoadMemberInfosTask(T calendarEntry) {
            this.calendarEntry = calendarEntry;
        }

        @Override
        protected Map<Long, MemberInfo> doInBackground(Void... voids) {
            // An id of 0 marks an unsaved entry; in that case no participant list is written back
            // to it.
            if (calendarEntry.getId() == 0) {
                mDefaultParticipantIds = new ArrayList<>();
                // Calendar entry is not yet saved - use empty map
                return new LinkedHashMap<>();
            }
            // Load default participants
            Map<Long, MemberInfo> memberInfos = loadDefaultParticipants(calendarEntry);
            // Only invitees count as default; members added further down for uninvited
            // participants are left out of this list.
            mDefaultParticipantIds = new ArrayList<>(memberInfos.keySet());
            // Load participants (also saved non-default participants)
            List<CalendarEntryParticipantLink> savedParticipants = getModel().loadParticipants(calendarEntry.getId(), true);
            List<CalendarEntryParticipant> participants = new ArrayList<>(savedParticipants.size());
            // Process reasons
            List<Reason> reasons =  calendarEntry.getReasons();
            // Reasons apply only to invitees, and for each one the first reason with a matching
            // API id wins.
            if(reasons != null && !reasons.isEmpty()) {
                for (Long id : mDefaultParticipantIds) {
                    MemberInfo info = memberInfos.get(id);
                    if (info != null && info.getMember() != null) {
                        // Find reason
                        for (Reason reason : reasons) {
                            if (reason.getApiId() == info.getMember().getApiId()) {
                                info.setAttendanceState(reason.getStatus());
                                info.setmAttendanceComment(reason.getComment());
                                break;
                            }
                        }
                    }
                }
            }
            // Process attendees
            for (CalendarEntryParticipantLink participant : savedParticipants) {
                // A saved participant who is not an invitee is added as attended; an invitee keeps
                // a non-empty state (attended late stays), while an empty state becomes attended.
                MemberInfo info = memberInfos.get(participant.getMemberId());
                if (info == null) {
                    info = new MemberInfo(participant.getMember(), true, false, ReasonState.attendedState, CalendarEntryInvitee.InviteeStatus.DEFAULT, "");
                    memberInfos.put(participant.getMemberId(), info);
                    Logger.w(TAG, "Member in participants list who has not been invited.");
                }else  {
                    info.setAttendance(true);
                    info.setAttendanceState(!TextUtils.isEmpty(info.getAttendanceState()) ? info.getAttendanceState() : ReasonState.attendedState);
                    info.setmAttendanceComment(info.getmAttendanceComment());
                }
                participants.add(new CalendarEntryParticipant(participant));

            }
            // Replaces the entry's participant list with links rebuilt from the stored records.
            getCalendarEntry().setParticipants(participants);
            return memberInfos;
        }

        @Override
        protected void onPostExecute(Map<Long, MemberInfo> memberInfos) {
            // With no map there is nothing to present or announce.
            if (memberInfos == null) {
                return;
            }
            super.onPostExecute(memberInfos);
            // onPostExecute runs on the UI thread after doInBackground has set
            // mDefaultParticipantIds.
            mParticipants = memberInfos;
            presentData();

            // Collect non-default members
            List<Member> nonDefaultMembersParticipants = new ArrayList<>();
            if (mParticipants != null) {
                for (MemberInfo memberInfo : mParticipants.values()) {
                    if (memberInfo != null && memberInfo.getMember() != null) {
                        if (!mDefaultParticipantIds.contains(memberInfo.getMember().getId())) {
                            nonDefaultMembersParticipants.add(memberInfo.getMember());
                        }
                    }
                }
            }
            // Sends a copy plus the uninvited members, the same arguments showMarkAttendanceDialog
            // gives the dialog.
            bus().post(new BusEvents.BusEventMarkAttendanceUpdated(new LinkedHashMap<>(mParticipants), nonDefaultMembersParticipants));
        }
    }

    /**
     * Refreshes the club calendar for yesterday through tomorrow, announces it, and then rebuilds
     * the member map from the newly stored data.
     */
    private class LoadNewMemberInfosTask extends AsyncTask<Void, CalendarEntry, Void> {

        private DateRange dateRange;
        private long clubId;

        public LoadNewMemberInfosTask(long clubId) {
            this.clubId = clubId;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Download the club calendar from yesterday to tomorrow
            dateRange = new DateRange(DateTime.now().minusDays(1), DateTime.now().plusDays(1));
            // When offline the download is skipped, but onPostExecute still posts both events with
            // the range set here and reloads from stored data.
            if (NetworkUtils.isNetworkAvailable(App.getContext())) {
                CalendarService.downloadClubCalendar(App.getContext(), clubId, dateRange);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Send BusEvent to replace old calendar data with new
            EventBus.getDefault().post(new BusEvents.BusEventCalendarDownloaded(dateRange));
            EventBus.getDefault().post(new BusEvents.BusEventCalendarEntryHeaderDataChanged());
            // Start task again -- load memberInfos from new calendarEntry data
            Utils.execute(new LoadMemberInfosTask(getCalendarEntry()));
        }
    }
}
