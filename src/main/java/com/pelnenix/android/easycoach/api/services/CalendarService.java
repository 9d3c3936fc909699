package com.pelnenix.android.easycoach.api.services;

import android.content.Context;

import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.calendar.data.CalendarAPIResult;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryEmailInvite;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryParticipant;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.calendar.data.Reason;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.data.APIHelper;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.data.LastUpdate;
import com.pelnenix.android.easycoach.data.UnsuccessfulApiRequestError;
import com.pelnenix.android.easycoach.db.daos.ClubLocationDAO;
import com.pelnenix.android.easycoach.db.daos.CompetitionDAO;
import com.pelnenix.android.easycoach.db.daos.EventDAO;
import com.pelnenix.android.easycoach.db.daos.GroupDAO;
import com.pelnenix.android.easycoach.db.daos.GroupWorkoutDAO;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.settings.data.ClubLocation;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Syncs club calendar entries between the server and the local database: group workouts
 * ("trainings"), competitions and events. Each sync method makes its network call before
 * Database.begin(). Each always calls Database.end(isTransaction) in finally, with isTransaction
 * still false when no transaction was begun.
 */
public class CalendarService {

    /**
     * Downloads single calendar entry and loads it into db.
     */
    public static void downloadCalendarEntry(Context context, long clubId, final String calendarEntryType, final long calendarEntryId) {
        // check if device is online
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        // check if club is available
        long clubApiId = SyncUtils.loadClubApiId(clubId);
        // A club api id of 0 stops the sync before any request is made.
        if (clubApiId == 0) {
            return;
        }

        boolean isTransaction = false;
        try {
            List<GroupWorkout> groupWorkouts = new ArrayList<>();
            List<Competition> competitions = new ArrayList<>();
            List<Event> events = new ArrayList<>();
            // This one empty map is passed as the existing map for all three types. No downloaded
            // entry finds a stored match, so none takes a local id from here and none is skipped
            // as locally changed.
            Map<Long, APIObject> existingCalendarEntries = new HashMap<>();

            // Daos
            GroupWorkoutDAO groupWorkoutDAO = null;
            // DAOs stay null for types that were not downloaded. processDownloadedCalendarEntries
            // only uses a DAO whose list is non-empty.
            EventDAO eventDAO = null;
            CompetitionDAO competitionDAO = null;

            // there are multiple calendar entries types (group workout, event, competition)
            if ("trainings".equals(calendarEntryType)) {
                GroupWorkout groupWorkout = SyncUtils.executeApiCall(
                        API.get().calendarGroupWorkout(clubApiId, calendarEntryId));
                // An entry with api id 0 is treated as not found and leaves its list empty.
                if (groupWorkout.getApiId() != 0) {
                    groupWorkouts.add(groupWorkout);
                    groupWorkoutDAO = new GroupWorkoutDAO();
                }

            } else if ("competitions".equals(calendarEntryType)) {
                Competition competition = SyncUtils.executeApiCall(
                        API.get().calendarCompetition(clubApiId, calendarEntryId));
                if (competition.getApiId() != 0) {
                    competitions.add(competition);
                    competitionDAO = new CompetitionDAO();
                }

            } else if ("events".equals(calendarEntryType)) {
                Event event = SyncUtils.executeApiCall(
                        API.get().calendarEvent(clubApiId, calendarEntryId));
                if (event.getApiId() != 0) {
                    events.add(event);
                    eventDAO = new EventDAO();
                }
            }

            // empty checker for downloaded calendar entries
            if (Utils.isEmpty(groupWorkouts) && Utils.isEmpty(events) && Utils.isEmpty(competitions)) {
                // Throwing NullPointerException here jumps to the catch below, which treats it as
                // nothing to save. No transaction has begun yet, so the finally block ends with
                // isTransaction still false. An unrecognised calendarEntryType also lands here,
                // because all three lists stay empty.
                throw new NullPointerException("No calendar entries found in downloaded set");
            }

            // start db transaction
            isTransaction = Database.begin();

            // load and process downloaded calendar entries into db
            processDownloadedCalendarEntries(clubId, eventDAO, competitionDAO, groupWorkoutDAO, events, competitions,
                    groupWorkouts, existingCalendarEntries, existingCalendarEntries, existingCalendarEntries);

            Database.success();
        } catch (NullPointerException e) {
            // nothing to save
        } finally {
            Database.end(isTransaction);
        }
    }

    /**
     * Downloads club calendar in given date range and loads it into db.
     */
    public static void downloadClubCalendar(Context context, long clubId, DateRange dateRange) {
        // make date range start at first of month and end at last of month
        DateRange monthRange = new DateRange(
                dateRange.getStart().withDayOfMonth(1),
                dateRange.getEnd().dayOfMonth().withMaximumValue());

        // check if device is online
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        // check if club is available
        long clubApiId = SyncUtils.loadClubApiId(clubId);
        if (clubApiId == 0) {
            return;
        }

        boolean isTransaction = false;
        try {
            // download club calendar data
            CalendarAPIResult calendarApiResult = SyncUtils.executeApiCall(
                    API.get().clubCalendar(clubApiId, monthRange.getStartDate(), monthRange.getEndDate()));

            EventDAO eventDAO = new EventDAO();
            CompetitionDAO competitionDAO = new CompetitionDAO();
            GroupWorkoutDAO groupWorkoutDAO = new GroupWorkoutDAO();

            List<Event> events = calendarApiResult.getEvents();
            List<Competition> competitions = calendarApiResult.getCompetitions();
            List<GroupWorkout> groupWorkouts = calendarApiResult.getGroupWorkouts();

            // start db transaction
            isTransaction = Database.begin();

            // monthRange widens the request to whole months. For example, a range from the 10th to
            // the 20th of one month covers the 1st through that month's last day, so the stored
            // entries loaded here span the same days as the download. These maps are then mutated
            // by processDownloadedCalendarEntries: every entry that is saved, or skipped as
            // locally changed, is removed from them. What remains is exactly the stored entries
            // absent from the download, which the loops below delete. Processing must therefore
            // run before the deletes, or every stored entry in the range would be removed.
            Map<Long, APIObject> existingEvents = eventDAO.loadAPIObjectsForDateRange(clubId, monthRange);
            Map<Long, APIObject> existingCompetitions = competitionDAO.loadAPIObjectsForDateRange(clubId, monthRange);
            Map<Long, APIObject> existingGroupWorkouts = groupWorkoutDAO.loadAPIObjectsForDateRange(clubId, monthRange);

            // process and save downloaded values
            processDownloadedCalendarEntries(clubId, eventDAO, competitionDAO, groupWorkoutDAO, events,
                    competitions, groupWorkouts, existingEvents, existingCompetitions, existingGroupWorkouts);

            //remove calendar entries not found in downloaded set
            for (long calendarEntryApiId : existingEvents.keySet()) {
                eventDAO.delete(existingEvents.get(calendarEntryApiId), clubId, true);
            }
            for (long calendarEntryApiId : existingCompetitions.keySet()) {
                competitionDAO.delete(existingCompetitions.get(calendarEntryApiId), clubId, true);
            }
            for (long calendarEntryApiId : existingGroupWorkouts.keySet()) {
                groupWorkoutDAO.delete(existingGroupWorkouts.get(calendarEntryApiId), clubId, true);
            }

            // Last update marks are written for each month of the requested range inside the same
            // transaction, so they commit only together with the calendar data.
            for (DateTime month : dateRange.getMonths()) {
                SyncUtils.saveLastUpdate(LastUpdate.fromClub(
                        LastUpdate.CLUB_CALENDAR, clubId, month));
            }

            Database.success();
        } catch (NullPointerException e) {
            // nothing to save
        } finally {
            Database.end(isTransaction);
        }
    }

    /**
     * Loads downloaded calendar entries into database.
     */
    public static void processDownloadedCalendarEntries(
            long clubId,
            EventDAO eventDAO,
            CompetitionDAO competitionDAO,
            GroupWorkoutDAO groupWorkoutDAO,
            List<Event> downloadedEvents,
            List<Competition> downloadedCompetitions,
            List<GroupWorkout> downloadedGroupWorkouts,
            Map<Long, APIObject> existingEvents,
            Map<Long, APIObject> existingCompetitions,
            Map<Long, APIObject> existingGroupWorkouts) {

        // Member and group maps are loaded once and shared by all three types. Club locations are
        // loaded only when there are group workouts.
        Map<Long, APIObject> existingMembers = new MemberDAO().loadAPIObjectsMap(clubId);
        Map<Long, APIObject> existingGroups = new GroupDAO().loadAPIObjectsMap(clubId);

        if (!Utils.isEmpty(downloadedEvents)) {
            processDownloadedEvents(eventDAO, clubId, existingMembers, existingGroups,
                    existingEvents, downloadedEvents, false);
        }

        if (!Utils.isEmpty(downloadedCompetitions)) {
            processDownloadedCompetitions(competitionDAO, clubId, existingMembers, existingGroups,
                    existingCompetitions, downloadedCompetitions, false);
        }

        if (!Utils.isEmpty(downloadedGroupWorkouts)) {
            Map<Long, APIObject> existingClubLocations = new ClubLocationDAO().loadAPIObjectsMap(clubId);

            processDownloadedWorkouts(groupWorkoutDAO, clubId, existingGroups,
                    existingMembers, existingGroupWorkouts, existingClubLocations, downloadedGroupWorkouts, false);
        }
    }

    /**
     * Removes invitees from calendar entry that have auto status.
     */
    private static void removeInviteesWithAutoStatus(CalendarEntry calendarEntry) {
        if (!Utils.isEmpty(calendarEntry.getInvitees())) {
            ListIterator<CalendarEntryInvitee> invitees = calendarEntry.getInvitees().listIterator();
            while (invitees.hasNext()) {
                // Removing through the iterator edits the entry's own invitee list in place
                // without a ConcurrentModificationException. AUTO invitees are therefore never
                // saved.
                if (invitees.next().getStatus() == CalendarEntryInvitee.InviteeStatus.AUTO) {
                    invitees.remove();
                }
            }
        }
    }

    /**
     * Removes Events from downloadedEvents and leftEvents when they already exist in database and
     * were updated locally, unless the download set is protected. Remaining events are saved to db.
     */
    private static void processDownloadedEvents(EventDAO eventDAO,
                                                long clubId,
                                                Map<Long, APIObject> existingMembers,
                                                Map<Long, APIObject> existingGroups,
                                                Map<Long, ? extends APIObject> leftEvents,
                                                List<Event> downloadedEvents,
                                                boolean isProtectedSet) throws NullPointerException {
        ListIterator<Event> downloadedEventsIterator = downloadedEvents.listIterator();
        // iterate through downloaded events
        while (downloadedEventsIterator.hasNext()) {
            Event retrievedEvent = downloadedEventsIterator.next();
            // A stored match gives the downloaded entry its local row id, so save updates that row
            // instead of adding a second one.
            APIObject storedEvent = leftEvents.get(retrievedEvent.getPassThroughOrApiId());

            // database contains event with same apiId
            if (storedEvent != null) {
                // was updated locally
                if (storedEvent.getState() == 0 && !isProtectedSet) {
                    // remove event to let it be updated when uploading that change
                    leftEvents.remove(retrievedEvent.getPassThroughOrApiId());
                    // A stored entry with state 0 counts as changed locally. Outside a protected
                    // set, the downloaded copy is dropped from the list and from leftEvents, so it
                    // is neither saved over the local change nor deleted afterwards. The upload
                    // methods pass a protected set, so the server's reply always replaces the
                    // local copy there.
                    downloadedEventsIterator.remove();
                    continue;
                }
                // download set is protected or was not updated locally so we can safely override
                retrievedEvent.setId(storedEvent.getId());
            }
        }
        for (Event event : downloadedEvents) {
            // State 1 marks the row as matching the server, so a later download may overwrite it.
            event.setState(1);
            event.setClubId(clubId);

            removeInviteesWithAutoStatus(event);
            populateCalendarEntryWithMemberIds(event, existingMembers);
            populateCalendarEntryGroupsWithIds(event.getGroups(), existingGroups);

            eventDAO.save(event);

            // Removing the saved entry keeps it out of the caller's delete pass.
            leftEvents.remove(event.getApiId());
        }
    }

    /**
     * Loads identifiers for groups and places them into given list if possible.
     */
    private static void populateCalendarEntryGroupsWithIds(List<Group> calendarEntryGroups,
                                                           Map<Long, APIObject> existingGroups) {
        if (!Utils.isEmpty(calendarEntryGroups)) {
            for (Group group : calendarEntryGroups) {
                APIObject storedGroup = existingGroups.get(group.getApiId());
                if (storedGroup != null) {
                    group.setId(storedGroup.getId());
                }
            }
        }
    }

    /**
     * Loads identifiers for apiIds in given calendar entry for managers, invitees and participants.
     */
    private static void populateCalendarEntryWithMemberIds(CalendarEntry calendarEntry,
                                                           Map<Long, APIObject> existingMembers) {
        populateCalendarEntryPersonsWithMemberIds(calendarEntry.getManagers(), existingMembers);
        populateCalendarEntryPersonsWithMemberIds(calendarEntry.getInvitees(), existingMembers);
        populateCalendarEntryPersonsWithMemberIds(calendarEntry.getParticipants(), existingMembers);
    }

    /**
     * Loads identifiers for apiIds in given list of persons for given calendar entry object.
     */
    private static void populateCalendarEntryPersonsWithMemberIds(List<? extends APIObject> calendarEntryPersons,
                                                                  Map<Long, APIObject> existingMembers) {
        if (calendarEntryPersons != null) {
            for (APIObject person : calendarEntryPersons) {
                APIObject storedPerson = existingMembers.get(person.getApiId());
                // persons not stored locally keep their current id
                if (storedPerson != null) {
                    person.setId(storedPerson.getId());
                }
            }
        }
    }

    /**
     * Removes Competitions from downloadedCompetitions and leftCompetitions when they already exist
     * in database and were updated locally, unless the download set is protected. Remaining
     * competitions are saved to db.
     */
    private static void processDownloadedCompetitions(CompetitionDAO competitionDAO,
                                                      long clubId,
                                                      Map<Long, APIObject> existingMembers,
                                                      Map<Long, APIObject> existingGroups,
                                                      Map<Long, ? extends APIObject> leftCompetitions,
                                                      List<Competition> downloadedCompetitions,
                                                      boolean isProtectedSet) throws NullPointerException {
        ListIterator<Competition> downloadedCompetitionsIterator = downloadedCompetitions.listIterator();
        // iterate through downloaded competitions
        while (downloadedCompetitionsIterator.hasNext()) {
            Competition retrievedCompetition = downloadedCompetitionsIterator.next();
            APIObject storedCompetition = leftCompetitions.get(retrievedCompetition.getPassThroughOrApiId());

            // database contains competition with same apiId
            if (storedCompetition != null) {
                // was updated locally
                if (storedCompetition.getState() == 0 && !isProtectedSet) {
                    // remove competition to let it be updated when uploading that change
                    leftCompetitions.remove(retrievedCompetition.getPassThroughOrApiId());
                    // Same rule as for events: a locally changed competition is neither
                    // overwritten nor deleted unless the set is protected.
                    downloadedCompetitionsIterator.remove();
                    continue;
                }
                // download set is protected or was not updated locally so we can safely override
                retrievedCompetition.setId(storedCompetition.getId());
            }
        }
        for (Competition competition : downloadedCompetitions) {
            competition.setState(1);
            competition.setClubId(clubId);

            removeInviteesWithAutoStatus(competition);
            populateCalendarEntryWithMemberIds(competition, existingMembers);
            populateCalendarEntryGroupsWithIds(competition.getGroups(), existingGroups);

            competitionDAO.save(competition);

            // Removing the saved entry keeps it out of the caller's delete pass.
            leftCompetitions.remove(competition.getApiId());
        }
    }

    /**
     * Removes Group workouts from downloadedTrainings and leftTrainings when they already exist
     * in database and were updated locally, unless the download set is protected. Group workouts
     * whose group is not stored locally are skipped. Remaining group workouts are saved to db.
     */
    private static void processDownloadedWorkouts(GroupWorkoutDAO groupWorkoutDAO,
                                                  long clubId,
                                                  Map<Long, APIObject> existingGroups,
                                                  Map<Long, APIObject> existingMembers,
                                                  Map<Long, ? extends APIObject> leftTrainings,
                                                  Map<Long, APIObject> existingClubLocations,
                                                  List<GroupWorkout> downloadedTrainings,
                                                  boolean isProtectedSet) throws NullPointerException {
        ListIterator<GroupWorkout> downloadedGroupWorkouts = downloadedTrainings.listIterator();
        // iterate through downloaded trainings
        while (downloadedGroupWorkouts.hasNext()) {
            GroupWorkout retrievedTraining = downloadedGroupWorkouts.next();
            APIObject storedTraining = leftTrainings.get(retrievedTraining.getPassThroughOrApiId());

            // database contains group workout with same apiId
            if (storedTraining != null) {
                // was updated locally
                if (storedTraining.getState() == 0 && !isProtectedSet) {
                    // remove training to let it be updated when uploading that change
                    leftTrainings.remove(retrievedTraining.getPassThroughOrApiId());
                    downloadedGroupWorkouts.remove();
                    continue;
                }
                // download set is protected or was not updated locally so we can safely override
                retrievedTraining.setId(storedTraining.getId());
            }

            // set group based on apiId and id
            APIObject storedGroup = existingGroups.get(retrievedTraining.getGroup().getApiId());
            // A group workout whose group has no local row is removed from the list and never
            // saved. getGroup() must not be null here. A NullPointerException ends in the callers'
            // handler, which skips Database.success().
            if (storedGroup != null) {
                retrievedTraining.getGroup().setId(storedGroup.getId());
            } else {
                // group not stored locally
                downloadedGroupWorkouts.remove();
                continue;
            }

            // set club location based in apiId
            if (retrievedTraining.getLocation() != null) {
                // A location with no local row still gets a ClubLocation, with id 0 and the
                // downloaded name.
                APIObject storedClubLocation = existingClubLocations.get(retrievedTraining.getLocation().getApiId());
                // unknown club locations get id 0
                long clubLocationId = storedClubLocation == null ? 0 : storedClubLocation.getId();
                retrievedTraining.setClubLocation(new ClubLocation(
                        clubLocationId, retrievedTraining.getLocation().getName()));
            }
        }

        for (GroupWorkout groupWorkout : downloadedTrainings) {
            groupWorkout.setState(1);
            groupWorkout.setClubId(clubId);

            // take attendance intensity
            if (groupWorkout.getAttendance() != null
                    && groupWorkout.getAttendance().getApiId() != 0) {
                // Intensity is copied from attendance only when the attendance has a non-zero api
                // id; otherwise the workout keeps its own value.
                groupWorkout.setAttendanceIntensity(
                        groupWorkout.getAttendance().getIntensity());
            }

            populateCalendarEntryWithMemberIds(groupWorkout, existingMembers);
            groupWorkoutDAO.save(groupWorkout);

            leftTrainings.remove(groupWorkout.getApiId());
        }
    }

    /**
     * Uploads all events for each club found in events list.
     */
    public static void uploadEvents(Context context, List<Event> events) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        if (events.isEmpty()) {
            return;
        }

        // Clubs are uploaded in the order they first appear in the list. The per-club result is
        // ignored, so one failed club does not stop the rest.
        Map<Long, List<Event>> clubCalendarEntries = createClubIdCalendarEntriesMap(events);
        for (long clubId : clubCalendarEntries.keySet()) {
            uploadEvents(context, clubId, clubCalendarEntries.get(clubId));
        }
    }

    /**
     * Uploads all competitions for each club found in competitions list.
     */
    public static void uploadCompetitions(Context context, List<Competition> competitions) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        if (competitions.isEmpty()) {
            return;
        }

        // Clubs are uploaded in first-seen order, and one failed club does not stop the rest.
        Map<Long, List<Competition>> clubCalendarEntries = createClubIdCalendarEntriesMap(competitions);
        for (long clubId : clubCalendarEntries.keySet()) {
            uploadCompetitions(context, clubId, clubCalendarEntries.get(clubId));
        }
    }

    /**
     * Uploads all group workouts for each club found in group workouts list.
     */
    public static void uploadGroupWorkouts(Context context, List<GroupWorkout> groupWorkouts) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        if (groupWorkouts.isEmpty()) {
            return;
        }

        // Clubs are uploaded in first-seen order, and one failed club does not stop the rest.
        Map<Long, List<GroupWorkout>> clubCalendarEntries = createClubIdCalendarEntriesMap(groupWorkouts);
        for (long clubId : clubCalendarEntries.keySet()) {
            uploadGroupWorkouts(context, clubId, clubCalendarEntries.get(clubId));
        }
    }

    /**
     * Creates map with key as club identifier and value as list of calendar entries
     * that reside in that same club.
     */
    public static <T extends CalendarEntry> Map<Long, List<T>> createClubIdCalendarEntriesMap(
            List<T> calendarEntries) {
        // LinkedHashMap keeps clubs in first-seen order. For example, entries from clubs 3, 5, 3
        // give {3: [first, third], 5: [second]}, and each list keeps input order.
        Map<Long, List<T>> clubCalendarEntries = new LinkedHashMap<>();

        for (T calendarEntry : calendarEntries) {
            if (clubCalendarEntries.get(calendarEntry.getClubId()) == null) {
                clubCalendarEntries.put(calendarEntry.getClubId(), new ArrayList<T>());
            }
            clubCalendarEntries.get(calendarEntry.getClubId()).add(calendarEntry);
        }

        return clubCalendarEntries;
    }

    /**
     * Uploads calendar events of club returning a list of events returned from server and saving
     * them to local database.
     */
    private static boolean uploadEvents(Context context, long clubId, List<Event> events) {
        // check if available
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return false;
        }

        // check if club is available
        long clubApiId = SyncUtils.loadClubApiId(clubId);
        if (clubApiId == 0) {
            return false;
        }

        boolean isTransaction = false;
        try {
            // POST events to club
            // if event has removed members it's participants must be updated
            for (Event event : events) {
                // Participants are rebuilt before the POST so that pending member deletions go to
                // the server with the entry.
                updateCalendarEntryParticipants(event);
            }
            APIHelper helper = SyncUtils.executeApiCall(
                    API.post().calendarEvents(clubApiId, events));

            // map uploaded events by apiId
            Map<Long, APIObject> mappedEvents = APIObject.mapApiIdToObject(events);
            // retrieve stored members and group in a map for faster access
            Map<Long, APIObject> existingMembers = new MemberDAO().loadAPIObjectsMap(clubId);
            Map<Long, APIObject> existingGroups = new GroupDAO().loadAPIObjectsMap(clubId);

            // if upload was successful then clear pending member deletions
            if (helper.wasSuccessful()) {

                for (Event event : events) {
                    // Pending member deletions live in prefs under the entry's api id as a string.
                    // They are cleared only after a successful upload, so a failed upload sends
                    // them again next time.
                    PrefUtils.removeFromPrefs("" + event.getApiId());
                }

            }

            // process uploaded and downloaded events
            List<Event> uploadedEvents = helper.eventList;
            // The transaction starts only after the network call, so no database transaction is
            // open while waiting on the server.
            isTransaction = Database.begin();
            // The uploaded entries, keyed by api id, act as the stored set, and the set is
            // protected. Each returned entry takes the local id of its uploaded counterpart and
            // replaces it, even when its state is 0.
            processDownloadedEvents(new EventDAO(), clubId, existingMembers, existingGroups,
                    mappedEvents, uploadedEvents, true);
            Database.success();
        } catch (NullPointerException e) {
            return false;
        } catch (UnsuccessfulApiRequestError e) {
            LogUtils.onError(e);
            return false;
        } finally {
            Database.end(isTransaction);
        }
        return true;
    }

    /**
     * Rebuilds the participant list before upload. Existing participants are kept only when both
     * participants and reasons are non-empty, and only those not already flagged for deletion.
     * Then each member api id pending deletion is flagged on its participant, or added as a new
     * participant flagged for deletion. Example: participants A and B (B flagged), non-empty
     * reasons, and pending deletions B and C give A plus new flagged entries for B and C. With no
     * reasons, only the pending deletions are sent.
     */
    private static void updateCalendarEntryParticipants(CalendarEntry calendarEntry) {
        List<CalendarEntryParticipant> participantList = new ArrayList<>();

        if (calendarEntry.getParticipants() != null
                && !calendarEntry.getParticipants().isEmpty()
                && calendarEntry.getReasons() != null
                && !calendarEntry.getReasons().isEmpty()) {
            for (CalendarEntryParticipant participant : calendarEntry.getParticipants()) {
                if (!(participant.getDelete() != null && participant.getDelete())) {
                    participantList.add(participant);
                }
            }
        }

        List<Long> membersToDelete = PrefUtils.getMembersToDelete(calendarEntry.getApiId() + "");
        if (membersToDelete != null && !membersToDelete.isEmpty()) {
            for (Long apiId : membersToDelete) {
                CalendarEntryParticipant calendarEntryParticipant = checkParticipantExists(participantList, apiId);

                if (calendarEntryParticipant != null) {
                    calendarEntryParticipant.setDelete(true);
                } else {
                    calendarEntryParticipant = new CalendarEntryParticipant(new APIObject(0, apiId, 0));
                    calendarEntryParticipant.setDelete(true);
                    participantList.add(calendarEntryParticipant);
                }
            }
        }

        calendarEntry.setParticipants(participantList);
        // Invitees are synced after setParticipants because they read the rebuilt list.
        updateCalendarEntryInvitees(calendarEntry);
    }

    /**
     * An invitee's delete flag becomes true only when a participant with the same api id is
     * flagged for deletion; otherwise it is set to null rather than false. getInvitees() must not
     * be null. A NullPointerException from here reaches the upload methods' handler, which returns
     * false.
     */
    private static void updateCalendarEntryInvitees(CalendarEntry calendarEntry) {
        for (CalendarEntryInvitee calendarEntryInvitee : calendarEntry.getInvitees()) {
            CalendarEntryParticipant participant = checkParticipantExists(calendarEntry.getParticipants(), calendarEntryInvitee.getApiId());
            if (participant != null) {
                if (participant.getDelete() != null && participant.getDelete()) {
                    calendarEntryInvitee.setDelete(true);
                } else {
                    calendarEntryInvitee.setDelete(null);
                }
            } else {
                calendarEntryInvitee.setDelete(null);
            }
        }
    }

    /**
     * Uploads calendar competitions of club returning a list of competitions returned from server
     * and saving them to local database.
     */
    public static boolean uploadCompetitions(Context context, long clubId, List<Competition> competitions) {
        // check if available
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return false;
        }

        // check if club is available
        long clubApiId = SyncUtils.loadClubApiId(clubId);
        if (clubApiId == 0) {
            return false;
        }

        boolean isTransaction = false;
        try {
            // POST competitions to club
            // if competition has removed members it's participants must be updated
            for (Competition competition : competitions) {
                updateCalendarEntryParticipants(competition);
            }
            APIHelper helper = SyncUtils.executeApiCall(
                    API.post().calendarCompetitions(clubApiId, competitions));

            // map uploaded competitions by apiId
            Map<Long, APIObject> mappedCompetitions = APIObject.mapApiIdToObject(competitions);
            // retrieve stored members and group in a map for faster access
            Map<Long, APIObject> existingMembers = new MemberDAO().loadAPIObjectsMap(clubId);
            Map<Long, APIObject> existingGroups = new GroupDAO().loadAPIObjectsMap(clubId);

            // if upload was successful then clear pending member deletions
            if (helper.wasSuccessful()) {
                for (Competition competition : competitions) {
                    PrefUtils.removeFromPrefs("" + competition.getApiId());
                }
            }

            // process uploaded and downloaded competitions
            List<Competition> uploadedCompetitions = helper.competitionList;
            isTransaction = Database.begin();
            processDownloadedCompetitions(new CompetitionDAO(), clubId, existingMembers, existingGroups,
                    mappedCompetitions, uploadedCompetitions, true);
            Database.success();
        } catch (NullPointerException e) {
            return false;
        } catch (UnsuccessfulApiRequestError e) {
            LogUtils.onError(e);
            return false;
        } finally {
            Database.end(isTransaction);
        }
        return true;
    }

    /**
     * Linear scan that returns true when any reason carries the given api id.
     */
    private static boolean checkIDExists(List<Reason> reasons, long apiId) {
        for (Reason reason : reasons) {
            if (reason.getApiId() == apiId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first participant with the given api id, or null when none has it. The list must
     * not be null.
     */
    private static CalendarEntryParticipant checkParticipantExists(List<CalendarEntryParticipant> calendarEntryParticipants, long apiId) {
        for (CalendarEntryParticipant participant : calendarEntryParticipants) {
            if (participant.getApiId() == apiId) {
                return participant;
            }
        }
        return null;
    }

    /**
     * Uploads group workouts of club returning a list of group workouts returned from server and saving
     * them to local database.
     */
    public static boolean uploadGroupWorkouts(Context context, long clubId, List<GroupWorkout> groupWorkouts) {
        // check if available
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return false;
        }

        // check if club is available
        long clubApiId = SyncUtils.loadClubApiId(clubId);
        if (clubApiId == 0) {
            return false;
        }

        boolean isTransaction = false;
        try {
            // POST group workouts to club
            // if group workout has removed members it's participants must be updated
            for (GroupWorkout groupWorkout : groupWorkouts) {
                updateCalendarEntryParticipants(groupWorkout);
            }
            APIHelper helper = SyncUtils.executeApiCall(API.post().calendarWorkouts(clubApiId, groupWorkouts), false);

            List<GroupWorkout> uploadedGroupWorkouts;
            // if upload was successful then create list with returned group workouts (if available)
            if (helper != null && helper.wasSuccessful()) {

                // clear pending member deletions
                uploadedGroupWorkouts = helper.workoutList;
                for (GroupWorkout groupWorkout : groupWorkouts) {
                    PrefUtils.removeFromPrefs("" + groupWorkout.getApiId());
                }

            } else if ("error-invalid-training".equals(helper.errorCode)) {
                // A server rejection of the training is treated as handled: nothing is saved,
                // pending deletions stay in prefs, and the method returns true.
                uploadedGroupWorkouts = new ArrayList<>();


            } else {
                // Any other failure is logged by the handler below and the method returns false.
                throw new UnsuccessfulApiRequestError(clubApiId, helper, groupWorkouts);
            }

            // Map group workout list for checking them against returned group workouts
            Map<Long, APIObject> mappedGroupWorkouts = APIObject.mapApiIdToObject(groupWorkouts);
            // retrieve stored members and group in a map for faster access
            Map<Long, APIObject> existingMembers = new MemberDAO().loadAPIObjectsMap(clubId);
            Map<Long, APIObject> existingGroups = new GroupDAO().loadAPIObjectsMap(clubId);
            Map<Long, APIObject> existingClubLocations = new ClubLocationDAO().loadAPIObjectsMap(clubId);

            // process uploaded and downloaded group workouts
            isTransaction = Database.begin();
            // Same protected processing as for events. Returned workouts replace their uploaded
            // counterparts, but still only when their group has a local row.
            processDownloadedWorkouts(new GroupWorkoutDAO(), clubId, existingGroups, existingMembers,
                    mappedGroupWorkouts, existingClubLocations, uploadedGroupWorkouts, true);
            Database.success();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        } catch (UnsuccessfulApiRequestError e) {
            LogUtils.onError(e);
            return false;
        } finally {
            Database.end(isTransaction);
        }

        return true;
    }

    /**
     * Sends email invites for one calendar entry and stores the entry the server returns. Returns
     * false when the entry has no api id yet (<= 0), when offline, when the club has no api id, or
     * when the response holds no entry.
     */
    public static boolean sendCalendarEntryEmailInvitations(
            Context context,
            long clubId,
            CalendarEntryEmailInvite calendarEntryEmailInvite) {
        if (calendarEntryEmailInvite.getApiId() <= 0) {
            return false;
        }

        // check if device is online
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return false;
        }

        // check if club is available
        long clubApiId = SyncUtils.loadClubApiId(clubId);
        if (clubApiId == 0) {
            return false;
        }

        boolean isTransaction = false;
        try {
            APIHelper helper = SyncUtils.executeApiCall(
                    API.post().sendCalendarEntryInvites(clubApiId,
                            calendarEntryEmailInvite.getType(),
                            calendarEntryEmailInvite.getApiId(),
                            calendarEntryEmailInvite.getInvitees()));

            List<GroupWorkout> groupWorkouts = new ArrayList<>();
            List<Competition> competitions = new ArrayList<>();
            List<Event> events = new ArrayList<>();

            Map<Long, APIObject> mappedResponse = new HashMap<>(1);
            // The invite itself is the stored match under its api id, so the returned entry is
            // saved with the invite's local id.
            mappedResponse.put(calendarEntryEmailInvite.getApiId(), calendarEntryEmailInvite);

            GroupWorkoutDAO groupWorkoutDAO = null;
            EventDAO eventDAO = null;
            CompetitionDAO competitionDAO = null;

            if (helper.workout != null || helper.event != null || helper.competition != null) {
                // Only one returned entry is stored, checked in the order workout, competition,
                // event.
                if (helper.workout != null) {
                    groupWorkouts.add(helper.workout);
                    groupWorkoutDAO = new GroupWorkoutDAO();
                } else if (helper.competition != null) {
                    competitions.add(helper.competition);
                    competitionDAO = new CompetitionDAO();
                } else {
                    events.add(helper.event);
                    eventDAO = new EventDAO();
                }

                // start db transaction
                isTransaction = Database.begin();

                processDownloadedCalendarEntries(clubId, eventDAO, competitionDAO, groupWorkoutDAO, events,
                        competitions, groupWorkouts, mappedResponse, mappedResponse, mappedResponse);

                Database.success();
            } else {
                // Reaches the catch below before any transaction begins, so the method returns
                // false.
                throw new NullPointerException("Send calendar entry email invite upload failed, " +
                        "empty result set");
            }
        } catch (NullPointerException e) {
            return false;
        } finally {
            Database.end(isTransaction);
        }

        return true;
    }
}
