/*
 * Groups the message types passed between screens and components as static nested classes of an
 * abstract holder that cannot be instantiated directly. Each type is a plain carrier with public
 * mutable fields and no methods or checks. Types without fields are pure signals: the class alone
 * is the message. Several types have alternative constructors that fill different subsets of
 * fields and leave the rest at null, 0 or false, so a receiver tells the variants apart by
 * checking which fields are set.
 */
package com.pelnenix.android.easycoach.data;

import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.community.data.CommunityPost;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.model.MemberModel;
import com.pelnenix.android.easycoach.messaging.data.Message;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.data.ClubDownloadState;
import com.pelnenix.android.easycoach.settings.data.ClubHeaderData;
import com.pelnenix.android.easycoach.settings.data.ClubLocation;
import com.pelnenix.android.library.data.DateRange;

import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

public abstract class BusEvents {

    /**
     * Carries a map from Long keys to MemberInfo plus a separate list of Member objects. Both
     * references are stored as given, not copied, so later changes the sender makes to either
     * collection are seen by whoever holds the event.
     */
    public static class BusEventMarkAttendanceUpdated {

        public HashMap<Long, MemberInfo> participants;
        public List<com.pelnenix.android.easycoach.crm.data.Member> additionalParticipants;

        public BusEventMarkAttendanceUpdated(HashMap<Long, MemberInfo> participants, List<com.pelnenix.android.easycoach.crm.data.Member> additionalParticipants) {
            this.participants = participants;
            this.additionalParticipants = additionalParticipants;
        }
    }

    /**
     * Field-less signal; neither this nor the error-dialog event below carries any detail, so the
     * receiver gets only the fact that it was posted.
     */
    public static class BusEventMemberAttendanceRefresh {
    }

    public static class BusEventMemberAttendanceErrorDialog {
    }

    /**
     * Has no explicit constructor, so the sender uses the implicit no-argument one and assigns
     * model and member afterwards; both stay null until then.
     */
    public static class BusEventMemberAttendanceSummary {
        public MemberModel model;
        public com.pelnenix.android.easycoach.crm.data.Member member;
    }

    public static class EventDeleteEvent {
    }

    /**
     * Wraps a single result string exactly as the sender passes it; nothing here checks or parses
     * it.
     */
    public static class NotificationsSentEvent {

        public String result;

        public NotificationsSentEvent(String result) {
            this.result = result;
        }
    }

    public static class HomePageSelectedNotification {

    }

    /**
     * Carries an email body, an email header and a deleted flag.
     */
    public static class BusEventSendNotification {
        public String emailContentText;
        public String emailHeaderText;
        public boolean isDeleted;

        /**
         * The body comes before the header in the parameter list; both are Strings, so swapping
         * them still compiles and only shows up as wrong content.
         */
        public BusEventSendNotification(String emailContentText, String emailHeaderText, boolean isDeleted) {
            this.emailContentText = emailContentText;
            this.emailHeaderText = emailHeaderText;
            this.isDeleted = isDeleted;
        }
    }

    public static class BusEventMessageSent {
    }

    /**
     * Carries the DateRange that was downloaded, stored by reference.
     */
    public static class BusEventCalendarDownloaded {
        public DateRange dateRange;

        public BusEventCalendarDownloaded(DateRange dateRange) {
            this.dateRange = dateRange;
        }
    }

    public static class BusEventRequestLogOut {
    }

    public static class BusEventOpenSettings {
    }

    /**
     * One type covers both directions: show true and show false are the same event class with a
     * different flag.
     */
    public static class BusEventShowTimekeeper {
        public boolean show;

        public BusEventShowTimekeeper(boolean show) {
            this.show = show;
        }
    }

    /**
     * The step number is stored as given, with no range check.
     */
    public static class BusEventSignUpStepSelected {
        public int step;
        public BusEventSignUpStepSelected(int step) {
            this.step = step;
        }
    }

    public static class BusEventSignUpGroupChanged {

        public String newGroupName;
        public String newGroupColorHex;

        /**
         * Name first, colour hex second, both Strings; the hex text is not parsed or validated
         * here.
         */
        public BusEventSignUpGroupChanged(String newGroupName, String newGroupColorHex) {
            this.newGroupName = newGroupName;
            this.newGroupColorHex = newGroupColorHex;
        }
    }

    public static class BusEventCommunityPostCommentsChanged {

        public CommunityPost post;

        public BusEventCommunityPostCommentsChanged(CommunityPost post) {
            this.post = post;
        }
    }

    /**
     * Placeholder has a single constant, MESSAGING, so the field is either MESSAGING or null.
     */
    public static class BusEventClubAppPlaceHolderAppsReloaded {

        public Placeholder placeholder;

        public BusEventClubAppPlaceHolderAppsReloaded(Placeholder placeholder) {
            this.placeholder = placeholder;
        }

        public enum Placeholder {
            MESSAGING;
        }
    }

    public static class BusEventHideGlobalSearch {
    }

    /**
     * This and the other field-less calendar-entry events that follow carry no payload, so the
     * changed value itself is not part of the message.
     */
    public static class BusEventCalendarEntryHeaderDataChanged {
    }

    public static class BusEventCalendarBaseObjectTimeChanged {
    }

    public static class BusEventCalendarBaseObjectDateChanged {
    }

    public static class BusEventCalendarEntryDeleteRequested {
    }

    public static class BusEventCalendarEntryDescriptionChanged {
    }

    public static class BusEventCalendarEntryCoachDescriptionChanged {
    }

    public static class BusEventTimerFinished {
    }

    public static class BusEventClubHeaderDataChanged {
    }

    /**
     * Pairs a club id with its ClubDownloadState so one event type can report each state of a
     * download for a given club.
     */
    public static class BusEventClubDownload {
        public long clubId;
        public ClubDownloadState downloadState;

        public BusEventClubDownload(long clubId, ClubDownloadState downloadState) {
            this.clubId = clubId;
            this.downloadState = downloadState;
        }
    }

    public static class BusEventMemberHeaderDataChanged {
    }

    public static class BusEventClubLocationsEditCancel {
    }

    /**
     * Carries the edited ClubLocation; the matching cancel event above carries nothing.
     */
    public static class BusEventClubLocationsEditSave {

        public ClubLocation location;

        public BusEventClubLocationsEditSave(ClubLocation location) {
            this.location = location;
        }
    }

    public static class BusEventGroupScheduleChanged {
    }

    /**
     * Carries a list of locations rather than a single one; the list reference is stored, not
     * copied.
     */
    public static class BusEventClubLocationMarkerSelected {
        public List<ClubLocation> locations;

        public BusEventClubLocationMarkerSelected(List<ClubLocation> locations) {
            this.locations = locations;
        }
    }

    public static class BusEventGroupHeaderDataChanged {
    }

    public static class BusEventCreateClubSuccess {

        public Club club;

        public BusEventCreateClubSuccess(Club club) {
            this.club = club;
        }
    }

    public static class BusEventShowMapSelected {
    }

    public static class BusEventCreateClubSelected {
    }

    /**
     * The constructor takes location before listPosition, the reverse of the field order, and does
     * not check the position against any list bounds.
     */
    public static class BusEventLocationEditSelected {

        public int listPosition;
        public Location location;

        public BusEventLocationEditSelected(Location location, int listPosition) {
            this.listPosition = listPosition;
            this.location = location;
        }
    }

    /**
     * Keeps the MotionEvent object itself; no copy is made here.
     */
    public static class BusEventGoogleMapTouchEvent {
        public MotionEvent motionEvent;

        public BusEventGoogleMapTouchEvent(MotionEvent motionEvent) {
            this.motionEvent = motionEvent;
        }
    }

    /**
     * Carries the GoogleMap instance passed to the constructor.
     */
    public static class BusEventGoogleMapReady {
        public GoogleMap map;

        public BusEventGoogleMapReady(GoogleMap map) {
            this.map = map;
        }
    }

    public static class BusEventSearchClubClaimSelected {
        public Club club;

        public BusEventSearchClubClaimSelected(Club club) {
            this.club = club;
        }
    }

    public static class BusEventSearchClubDirectoryLinkSelected {
        public Club club;

        public BusEventSearchClubDirectoryLinkSelected(Club club) {
            this.club = club;
        }
    }

    /**
     * One type serves both answers: accept true and accept false for the same club.
     */
    public static class BusEventSearchClubInvitationResponse {
        public Club club;
        public boolean accept;

        public BusEventSearchClubInvitationResponse(Club club, boolean accept) {
            this.club = club;
            this.accept = accept;
        }
    }

    public static class BusEventSearchClubAccessRequestCancelled {
        public Club club;

        public BusEventSearchClubAccessRequestCancelled(Club club) {
            this.club = club;
        }
    }

    public static class BusEventSearchClubAccessRequested {
        public Club club;

        public BusEventSearchClubAccessRequested(Club club) {
            this.club = club;
        }
    }

    public static class BusEventWorkoutTrainingPartsSaved {
    }

    public static class BusEventWorkoutDurationChanged {
    }

    /**
     * Carries a separate timeSet flag alongside the DateTime; the constructor does not derive one
     * from the other.
     */
    public static class BusEventWorkoutStartTimeChangedFromTimeline {
        public DateTime dateTime;
        public boolean timeSet;

        public BusEventWorkoutStartTimeChangedFromTimeline(DateTime dateTime, boolean timeSet) {
            this.dateTime = dateTime;
            this.timeSet = timeSet;
        }
    }

    /**
     * Carries the Group to be created; the create-member event below does the same for a Member.
     */
    public static class BusEventCreateNewGroup {
        public Group group;

        public BusEventCreateNewGroup(Group group) {
            this.group = group;
        }
    }

    public static class BusEventCreateNewMember {
        public com.pelnenix.android.easycoach.crm.data.Member member;

        public BusEventCreateNewMember(com.pelnenix.android.easycoach.crm.data.Member member) {
            this.member = member;
        }
    }

    /**
     * Identifies the club only by id; no Club object is carried.
     */
    public static class BusEventClubProfileSelected {
        public long clubId;

        public BusEventClubProfileSelected(long clubId) {
            this.clubId = clubId;
        }
    }

    /**
     * Three constructors: clubId alone leaves redirect null and reload false; (clubId, reload)
     * leaves redirect null; (clubId, redirect) leaves reload false. None sets redirect and reload
     * together.
     */
    public static class BusEventClubSelected {
        public long clubId;
        public Class<? extends Fragment> redirect;
        public boolean reload;

        public BusEventClubSelected(long clubId) {
            this.clubId = clubId;
        }

        public BusEventClubSelected(long clubId, boolean reload) {
            this.clubId = clubId;
            this.reload = reload;
        }

        public BusEventClubSelected(long clubId, Class<? extends Fragment> redirect) {
            this.clubId = clubId;
            this.redirect = redirect;
        }
    }

    public static class BusEventClubStructureChanged {
    }

    /**
     * Two shapes: the Competition forms leave clubId 0 and dateTime null, while the (clubId,
     * dateTime) form leaves competition and redirect null. A receiver can tell them apart by
     * checking competition for null.
     */
    public static class BusEventCompetitionSelected {
        public long clubId;
        public DateTime dateTime;
        public Competition competition;
        public Class<? extends Fragment> redirect;

        public BusEventCompetitionSelected(Competition competition) {
            this.competition = competition;
        }

        public BusEventCompetitionSelected(Competition competition, Class<? extends Fragment> redirect) {
            this.competition = competition;
            this.redirect = redirect;
        }

        public BusEventCompetitionSelected(long clubId, DateTime dateTime) {
            this.clubId = clubId;
            this.dateTime = dateTime;
        }
    }

    /**
     * Same two shapes as the competition event: an existing Event with an optional redirect, or a
     * clubId and DateTime with calendarEvent left null.
     */
    public static class BusEventCalendarEventSelected {
        public DateTime dateTime;
        public long clubId;
        public Event calendarEvent;
        public Class<? extends Fragment> redirect;

        public BusEventCalendarEventSelected(Event calendarEvent, Class<? extends Fragment> redirect) {
            this.redirect = redirect;
            this.calendarEvent = calendarEvent;
        }

        public BusEventCalendarEventSelected(Event calendarEvent) {
            this.calendarEvent = calendarEvent;
        }

        /**
         * Parameters are (clubId, dateTime) while the assignments run in the opposite order; the
         * order has no effect because the fields are independent.
         */
        public BusEventCalendarEventSelected(long clubId, DateTime dateTime) {
            this.dateTime = dateTime;
            this.clubId = clubId;
        }
    }

    /**
     * Either an existing GroupWorkout with an optional redirect, or the four values clubId,
     * groupId, activity and dateTime with workout and redirect left null. The workout forms leave
     * both ids at 0 and activity and dateTime null.
     */
    public static class BusEventGroupWorkoutSelected {
        public long clubId;
        public long groupId;
        public Discipline activity;
        public DateTime dateTime;
        public GroupWorkout workout;
        public Class<? extends Fragment> redirect;

        public BusEventGroupWorkoutSelected(GroupWorkout workout) {
            this.workout = workout;
        }

        public BusEventGroupWorkoutSelected(GroupWorkout workout, Class<? extends Fragment> redirect) {
            this.workout = workout;
            this.redirect = redirect;
        }

        public BusEventGroupWorkoutSelected(long clubId, long groupId, Discipline activity, DateTime dateTime) {
            this.clubId = clubId;
            this.groupId = groupId;
            this.activity = activity;
            this.dateTime = dateTime;
        }
    }

    /**
     * Carries a ClubHeaderData object by reference.
     */
    public static class BusEventRequestClubHeaderData {
        public ClubHeaderData headerData;

        public BusEventRequestClubHeaderData(ClubHeaderData headerData) {
            this.headerData = headerData;
        }
    }

    public static class BusEventUserProfileSelected {
    }

    /**
     * This and the next three events carry only a club id.
     */
    public static class BusEventCalendarAvailabilitySelected {
        public long clubId;

        public BusEventCalendarAvailabilitySelected(long clubId) {
            this.clubId = clubId;
        }
    }

    public static class BusEventCalendarAttendanceSelected {
        public long clubId;

        public BusEventCalendarAttendanceSelected(long clubId) {
            this.clubId = clubId;
        }
    }

    public static class BusEventAttendanceReportSelected {
        public long clubId;

        public BusEventAttendanceReportSelected(long clubId) {
            this.clubId = clubId;
        }
    }

    public static class BusEventMessagingSelected {
        public long clubId;

        public BusEventMessagingSelected(long clubId) {
            this.clubId = clubId;
        }
    }

    /**
     * Carries the selected Message by reference.
     */
    public static class BusEventMessageSelected {
        public Message message;

        public BusEventMessageSelected(Message message) {
            this.message = message;
        }
    }

    /**
     * Carries a list of Member objects; the list is stored as given.
     */
    public static class BusEventMembersSelected {
        public List<com.pelnenix.android.easycoach.crm.data.Member> members;

        public BusEventMembersSelected(List<com.pelnenix.android.easycoach.crm.data.Member> members) {
            this.members = members;
        }
    }

    /**
     * Three constructors: (member, isEditMode) leaves isStaff false and redirect null, the
     * three-argument form also sets isStaff, and (member, redirect) leaves both flags false. No
     * constructor combines redirect with the flags.
     */
    public static class BusEventMemberSelected {
        public com.pelnenix.android.easycoach.crm.data.Member member;
        public Class<? extends Fragment> redirect;
        public boolean isEditMode;
        public boolean isStaff;

        public BusEventMemberSelected(com.pelnenix.android.easycoach.crm.data.Member member, boolean isEditMode) {
            this.member = member;
            this.isEditMode = isEditMode;
        }

        public BusEventMemberSelected(com.pelnenix.android.easycoach.crm.data.Member member, boolean isEditMode, boolean isStaff) {
            this.member = member;
            this.isEditMode = isEditMode;
            this.isStaff = isStaff;
        }

        public BusEventMemberSelected(com.pelnenix.android.easycoach.crm.data.Member member, Class<? extends Fragment> redirect) {
            this.member = member;
            this.redirect = redirect;
        }
    }

    /**
     * The one-argument form leaves redirect null.
     */
    public static class BusEventGroupSelected {
        public Group group;
        public Class<? extends Fragment> redirect;

        public BusEventGroupSelected(Group group) {
            this.group = group;
        }

        public BusEventGroupSelected(Group group, Class<? extends Fragment> redirect) {
            this.group = group;
            this.redirect = redirect;
        }
    }

    /**
     * The no-argument constructor leaves currentClubExists false, the same value as passing false,
     * so a receiver cannot tell the two apart.
     */
    public static class BusEventClubsDownloaded {
        public boolean currentClubExists;

        public BusEventClubsDownloaded() {
        }

        public BusEventClubsDownloaded(boolean currentClubExists) {
            this.currentClubExists = currentClubExists;
        }
    }

    /**
     * Carries whether the log-out came from the user; the separate request event above has no
     * fields.
     */
    public static class BusEventUserLogOut {
        public boolean fromUser;

        public BusEventUserLogOut(boolean fromUser) {
            this.fromUser = fromUser;
        }
    }
}
