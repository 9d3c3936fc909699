/*
 * Backs a calendar entry screen by loading counts and member lists on background tasks started
 * through Utils.execute, then pushing the results into the CalendarEntryView. loadData starts two
 * independent tasks. The header task fills mParticipantCount, mManagerCount and mUserIsManager in
 * the background and calls presentData when it finishes, so presentData only shows real values
 * after that point; before it they are 0 and false. Messaging takes two calls in order:
 * composeMessage(type) stores mMessageType, and composeMessage(statuses, contactInfo) then hands
 * it to the recipients task. The mLoadingBirthdayChildren flag lets only one birthday list load
 * run at a time.
 */
package com.pelnenix.android.easycoach.calendar.ui.entry;

import android.os.AsyncTask;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInviteeLink;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryManager;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryManagerLink;
import com.pelnenix.android.easycoach.calendar.model.CalendarEntryModel;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.db.queries.MemberProfileQuery;
import com.pelnenix.android.easycoach.db.queries.MemberQuery;
import com.pelnenix.android.easycoach.messaging.data.BaseMessage;
import com.pelnenix.android.easycoach.settings.model.ClubModelImpl;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;
import org.joda.time.Years;

abstract public class CalendarEntryPresenterImpl implements CalendarEntryPresenter {

    private CalendarEntryView mView;
    private CalendarEntryModel<?> mModel;
    /**
     * Package-private and set once in the constructor, so subclasses decide which entry the shared
     * tasks and view updates work on.
     */
    CalendarEntry mCalendarEntry;

    /**
     * Written on the background thread by LoadHeaderMembersCountTask and read by presentData on
     * the main thread from that task's onPostExecute.
     */
    private int mParticipantCount;
    /**
     * Null until composeMessage(MessageType) runs; the second composeMessage overload passes it on
     * to the recipients task.
     */
    private BaseMessage.MessageType mMessageType;
    /**
     * True from the birthday task's onPreExecute until its onPostExecute, so repeated requests in
     * between start no second load.
     */
    private boolean mLoadingBirthdayChildren;
    private int mManagerCount;
    private boolean mUserIsManager;

    public CalendarEntryPresenterImpl(CalendarEntryView view, CalendarEntryModel<?> model, CalendarEntry calendarEntry) {
        mView = view;
        mModel = model;
        mCalendarEntry = calendarEntry;
    }

    @Override
    public void loadData() {
        // The two tasks run independently, so either the attendance and manager badges or the
        // birthday count may reach the view first.
        Utils.execute(new LoadHeaderMembersCountTask(getCalendarEntry().getId(), getCalendarEntry().getManagers()));
        Utils.execute(new LoadBirthdayMembersCount(getCalendarEntry().getId()));
    }

    @Override
    public void presentData() {
        LocalDate now = new LocalDate();
        // Attendance counts as marked once at least one participant is loaded; 0 participants
        // gives false, 3 gives true.
        getView().initAttendance(mParticipantCount, isAttendanceMarked(mParticipantCount), getCalendarEntry().isSettingAttendanceAllowed(now),
                getCalendarEntry().isSettingAttendanceOverdue(now));

        getView().initManagers(mManagerCount, mUserIsManager);

        getView().initDescription(getCalendarEntry().getDescription());
        getView().initCoachDescription(getCalendarEntry().getCoachDescription());
    }

    @Override
    public void reloadDescription() {
        getView().initDescription(getCalendarEntry().getDescription());
    }

    @Override
    public void reloadCoachDescription() {
        getView().initCoachDescription(getCalendarEntry().getCoachDescription());
    }

    @Override
    public void showBirthdayChildren() {
        if (!mLoadingBirthdayChildren) {
            Utils.execute(new LoadBirthdayMembers(getCalendarEntry().getId()));
        }
    }

    @Override
    public void sendEmailOrSms() {
        getView().showMessageTypePicker();
    }

    @Override
    public void composeMessage(BaseMessage.MessageType messageType) {
        mMessageType = messageType;

        // The premium check runs on the calling thread. For a premium club the view shows the
        // recipients picker, which leads to the second composeMessage overload; otherwise a bus
        // event with the club id is posted and no picker is shown.
        long selectedClubId = PrefUtils.loadSelectedClub();
        boolean clubIsPremium = new ClubModelImpl().loadPremiumClub(selectedClubId);
        if (clubIsPremium) {
            getView().showMessageRecipientsPicker();
        } else {
            EventBus.getDefault().post(new BusEvents.BusEventMessagingSelected(selectedClubId));
        }
    }

    @Override
    public void composeMessage(List<CalendarEntryInvitee.InviteeStatus> statuses, boolean contactInfo) {
        // Uses the message type stored by the earlier composeMessage(MessageType) call; the task
        // keeps its own copy taken at creation.
        Utils.execute(new LoadMessagingRecipientsTask(mMessageType, statuses, contactInfo));
    }

    private class LoadHeaderMembersCountTask extends AsyncTask<Void, Void, Void> {

        private long mEntryId;
        private List<CalendarEntryManager> mManagers;

        public LoadHeaderMembersCountTask(long entryId, List<CalendarEntryManager> managers) {
            mEntryId = entryId;
            mManagers = managers;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The participant count is just the size of the loaded list.
            List<?> participants = getModel().loadParticipants(getCalendarEntry().getId(), true);
            mParticipantCount = participants.size();

            mUserIsManager = false;
            // An id of 0 takes managers from the in-memory list and matches them by API id. Any
            // other id loads manager links from the model and matches them by local member id,
            // found through MemberDAO from the user's API id. Example: 3 in-memory managers, one
            // with the user's API id, gives count 3 and mUserIsManager true.
            if (mEntryId == 0) {
                if (!Utils.isEmpty(mManagers)) {
                    mManagerCount = mManagers.size();
                } else {
                    mManagerCount = 0;
                }
                if (mManagerCount != 0) {
                    long apiId = PrefUtils.getUserApiId();
                    for (CalendarEntryManager manager : mManagers) {
                        if (manager.getApiId() == apiId) {
                            mUserIsManager = true;
                            break;
                        }
                    }
                }
            } else {
                List<CalendarEntryManagerLink> managers = getModel().loadManagers(mEntryId, false);
                mManagerCount = managers.size();
                if (mManagerCount != 0) {
                    MemberDAO memberDAO = new MemberDAO();
                    long memberId = memberDAO.loadId(PrefUtils.getUserApiId());
                    for (CalendarEntryManagerLink receiver : managers) {
                        if (receiver.getMemberId() == memberId) {
                            mUserIsManager = true;
                            break;
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread and refreshes attendance, managers and both descriptions in
            // one pass.
            presentData();
        }
    }

    private class LoadBirthdayMembersCount extends AsyncTask<Void, Void, Integer> {

        private long mEntryId;

        public LoadBirthdayMembersCount(long entryId) {
            mEntryId = entryId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The count goes straight to initBirthdayChildren in onPostExecute.
            return getModel().loadBirthdayChildrenCount(mEntryId);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            getView().initBirthdayChildren(integer);
        }
    }

    private class LoadBirthdayMembers extends AsyncTask<Void, Void, List<MemberInfo>> {

        private long mEntryId;

        public LoadBirthdayMembers(long entryId) {
            mEntryId = entryId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadingBirthdayChildren = true;
        }

        @Override
        protected List<MemberInfo> doInBackground(Void... params) {
            List<Member> members = getModel().loadBirthdayChildren(mEntryId);
            if (!members.isEmpty()) {
                List<MemberInfo> birthdayMembers = new ArrayList<>(members.size());
                for (Member member : members) {
                    // The birthday string is parsed as an ISO local date. Age is counted up to the
                    // entry's end date, so a member whose tenth birthday falls one day after that
                    // date is shown as 9.
                    LocalDate birthday = LocalDate.parse(member.getProfile().getBirthday());
                    int age = Years.yearsBetween(birthday, getCalendarEntry().getEndDate()).getYears();
                    birthdayMembers.add(new MemberInfo(member, age, DateUtils.mediumDate(birthday)));
                }

                return birthdayMembers;
            }
            // An empty list still reaches showBirthdayChildren, which also clears the loading
            // flag.
            return new ArrayList<>();
        }

        @Override
        protected void onPostExecute(List<MemberInfo> members) {
            super.onPostExecute(members);
            getView().showBirthdayChildren(members);
            mLoadingBirthdayChildren = false;
        }
    }

    private class LoadMessagingRecipientsTask extends AsyncTask<Void, Void, List<Member>> {

        private BaseMessage.MessageType mMessageType;
        private List<CalendarEntryInvitee.InviteeStatus> mStatuses;
        private boolean withContacts;

        public LoadMessagingRecipientsTask(BaseMessage.MessageType messageType, List<CalendarEntryInvitee.InviteeStatus> statuses, boolean contactInfo) {
            mMessageType = messageType;
            mStatuses = statuses;
            withContacts = contactInfo;
        }

        @Override
        protected List<Member> doInBackground(Void... params) {
            List<CalendarEntryInviteeLink> links = getModel().loadInvitees(getCalendarEntry().getId(), false);

            // Keyed by member id, so a member linked twice keeps the status of the last link read.
            Map<Long, CalendarEntryInvitee.InviteeStatus> members = new HashMap<>();
            for (CalendarEntryInviteeLink link : links) {
                members.put(link.getMemberId(), link.getStatus());
            }
            // ALL in the requested statuses skips filtering. Otherwise each invitee whose status
            // is not requested is dropped through the iterator, which allows removal while
            // looping.
            if (!mStatuses.contains(CalendarEntryInvitee.InviteeStatus.ALL)) {
                for (Iterator<Map.Entry<Long, CalendarEntryInvitee.InviteeStatus>> iterator = members.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<Long, CalendarEntryInvitee.InviteeStatus> entry = iterator.next();
                    if (!mStatuses.contains(entry.getValue())) {
                        iterator.remove();
                    }
                }
            }

            // With no matching invitees the database query is skipped, and the compose dialog
            // still opens with an empty list.
            if (members.isEmpty()) {
                return new ArrayList<>();
            }

            MemberDAO memberDAO = new MemberDAO();
            // Members are always loaded with contact profiles; withContacts only reaches the view.
            MemberQuery memberQuery = new MemberQuery.MemberQueryBuilder()
                    .byIds(new ArrayList<>(members.keySet()))
                    .withProfile(
                            new MemberProfileQuery.MemberProfileQueryBuilder().withContacts(true).build()
                    ).build();
            return memberDAO.loadList(memberQuery);
        }

        @Override
        protected void onPostExecute(List<Member> members) {
            super.onPostExecute(members);

            // Uses the message type and contact flag captured when the task was created, not the
            // outer fields at completion time.
            mView.showComposeMessageDialog(mMessageType, getCalendarEntry().getClubId(), members, withContacts);
        }
    }

    /**
     * Package-private so subclasses can change what counts as marked attendance.
     */
    boolean isAttendanceMarked(int count) {
        return count != 0;
    }

    @Override
    public CalendarEntry getCalendarEntry() {
        return mCalendarEntry;
    }

    CalendarEntryView getView() {
        return mView;
    }

    CalendarEntryModel<?> getModel() {
        return mModel;
    }
}
