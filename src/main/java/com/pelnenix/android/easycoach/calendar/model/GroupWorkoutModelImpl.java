/*
 * Supplies the group-workout side of the shared calendar-entry model by forwarding each call to a
 * freshly built DAO. Participants are attendance links, while birthday children come from
 * participant links. Creating a workout loads its group first. Default invitees are the group's
 * members. The creator lookup and rights check are overridden to give a fixed result for every
 * workout.
 */
package com.pelnenix.android.easycoach.calendar.model;

import android.content.Context;

import com.pelnenix.android.easycoach.api.services.CalendarService;
import com.pelnenix.android.easycoach.calendar.data.Ability;
import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInviteeLink;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryManagerLink;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryParticipantLink;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.db.daos.CalendarEntryDAO;
import com.pelnenix.android.easycoach.db.daos.CalendarEntryInviteeLinkDAO;
import com.pelnenix.android.easycoach.db.daos.CalendarEntryManagerLinkDAO;
import com.pelnenix.android.easycoach.db.daos.CalendarEntryParticipantLinkDAO;
import com.pelnenix.android.easycoach.db.daos.GroupDAO;
import com.pelnenix.android.easycoach.db.daos.GroupMemberLinkDAO;
import com.pelnenix.android.easycoach.db.daos.GroupWorkoutDAO;
import com.pelnenix.android.easycoach.db.daos.WorkoutAttendanceLinkDAO;
import com.pelnenix.android.easycoach.db.daos.WorkoutTrainingPartDAO;
import com.pelnenix.android.easycoach.services.SyncService;
import com.pelnenix.android.library.data.DateRange;

import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class GroupWorkoutModelImpl extends CalendarEntryModelImpl<GroupWorkout> implements GroupWorkoutModel {

    @Override
    public SyncService.SyncAction getSyncAction() {
        return SyncService.SyncAction.WORKOUTS;
    }

    @Override
    public List<CalendarEntryInviteeLink> loadInvitees(long calendarObjectId, boolean includeDeleted) {
        // Unlike the event model, no zero-id guard exists here; every id goes straight to the DAO.
        return new CalendarEntryInviteeLinkDAO().loadForWorkout(calendarObjectId, includeDeleted);
    }

    @Override
    public List<CalendarEntryManagerLink> loadManagers(long calendarObjectId, boolean includeDeleted) {
        return new CalendarEntryManagerLinkDAO().loadForWorkout(calendarObjectId, includeDeleted);
    }

    @Override
    public List<CalendarEntryParticipantLink> loadParticipants(long calendarObjectId, boolean includeDeleted) {
        // Participants of a workout are its attendance links, not the participant links used for
        // events.
        return new WorkoutAttendanceLinkDAO().loadForWorkout(calendarObjectId, includeDeleted);
    }

    @Override
    public int loadParticipantsCount(long calendarObjectId) {
        return new WorkoutAttendanceLinkDAO().loadCountForWorkout(calendarObjectId);
    }

    @Override
    public int loadInviteesCountByStatus(long calendarObjectId, CalendarEntryInvitee.InviteeStatus inviteeStatus) {
        return new CalendarEntryInviteeLinkDAO().loadCountForWorkout(calendarObjectId, inviteeStatus);
    }

    @Override
    public int loadInviteesCount(long calendarObjectId) {
        return new CalendarEntryInviteeLinkDAO().loadCountWithDefaultInviteesForWorkout(calendarObjectId);
    }

    @Override
    public List<Member> loadBirthdayChildren(long calendarObjectId) {
        // Birthday children still come from the participant-link DAO, not from the attendance
        // links used by loadParticipants.
        List<Long> memberIds = new CalendarEntryParticipantLinkDAO().loadBirthdayMemberIdsForGroupWorkout(calendarObjectId);
        return loadBirthdayChildren(memberIds);
    }

    @Override
    public int loadBirthdayChildrenCount(long calendarObjectId) {
        return new CalendarEntryParticipantLinkDAO().loadBirthdayMemberIdsForGroupWorkout(calendarObjectId).size();
    }

    @Override
    public GroupWorkout createNew(long clubId, long groupId, Discipline discipline, DateTime date) {
        Group group = new GroupDAO().loadById(groupId);
        // The group is loaded by id before construction, and a fixed 3600 is passed as the last
        // constructor argument.
        return new GroupWorkout(clubId, group, discipline, date, 3600);
    }

    @Override
    public void sendInviteeEmails(Context context) {
        List<GroupWorkout> upload = new GroupWorkoutDAO().loadForUpload();
        if (!upload.isEmpty()) {
            CalendarService.uploadGroupWorkouts(context, upload);
        }
    }

    @Override
    public int loadGroupMembersCount(long groupId) {
        // Loads the member counts of all groups, then picks this group, falling back to 0 when the
        // group has no entry.
        return new GroupMemberLinkDAO().loadMemberCounts().get(groupId, 0);
    }

    @Override
    public GroupWorkout loadById(long workoutId, boolean withPlan) {
        // Only the plan flag follows the caller; the other two flags are always true.
        return new GroupWorkoutDAO().loadById(workoutId, true, withPlan, true);
    }

    @Override
    public List<GroupWorkout> loadForGroupDateRange(long groupId, DateRange range) {
        return new GroupWorkoutDAO().loadForGroupDateRange(groupId, range);
    }

    @Override
    public List<GroupWorkout> loadForAbilityManager(long clubId, DateRange range, int groupType) {
        return new GroupWorkoutDAO().loadForAbilityManager(clubId, range, groupType);
    }

    @Override
    public Map<String, Ability> loadAbilities(long workoutId) {
        return new WorkoutTrainingPartDAO().loadAbilities(workoutId);
    }

    @Override
    public void delete(CalendarBaseObject item) {
        new GroupWorkoutDAO().delete(item, item.getClubId(), false);
    }

    @Override
    protected CalendarEntryDAO<GroupWorkout, ?, ?, ?> getCalendarEntryDAO() {
        return new GroupWorkoutDAO();
    }

    @Override
    public Member loadEntryCreator() {
        // Group workouts report no creator, so base-class code that reads the creator gets null.
        return null;
    }

    @Override
    public boolean userHasRights(CalendarEntry entry) {
        // Every user passes the rights check for group workouts.
        return true;
    }

    @Override
    public List<Member> loadDefaultInvitees(CalendarEntry entry) {
        // The cast requires a GroupWorkout whose group is set; otherwise this throws
        // ClassCastException or NullPointerException.
        return loadGroupMembers(((GroupWorkout) entry).getGroup().getId());
    }

}
