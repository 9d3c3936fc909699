/*
 * Uploads locally changed data to the server and refreshes the club list, driven by intent actions
 * built from SyncAction. start() turns a SyncAction into an intent whose action is the package
 * name plus the enum's suffix. onHandleIntent() maps that string back to the enum and runs either
 * a single step or, for ALL, an unrecognised action or no action, a fixed sequence ending with
 * delete requests. Most steps load pending records through a DAO's loadForUpload() and hand them
 * to an API service. syncClubs() instead downloads clubs, reconciles the selected club kept in
 * PrefUtils, and posts EventBus events.
 */
package com.pelnenix.android.easycoach.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.api.services.CalendarService;
import com.pelnenix.android.easycoach.api.services.ClubService;
import com.pelnenix.android.easycoach.api.services.CrmService;
import com.pelnenix.android.easycoach.api.services.DeleteService;
import com.pelnenix.android.easycoach.api.services.MemberService;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.crm.data.MemberNote;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.Constants;
import com.pelnenix.android.easycoach.data.DeleteRequest;
import com.pelnenix.android.easycoach.data.LastUpdate;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.db.daos.ClubLocationDAO;
import com.pelnenix.android.easycoach.db.daos.CompetitionDAO;
import com.pelnenix.android.easycoach.db.daos.DeleteRequestDAO;
import com.pelnenix.android.easycoach.db.daos.EventDAO;
import com.pelnenix.android.easycoach.db.daos.GroupDAO;
import com.pelnenix.android.easycoach.db.daos.GroupWorkoutDAO;
import com.pelnenix.android.easycoach.db.daos.LastUpdateDAO;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.db.daos.MemberNoteDAO;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.library.utils.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SyncService extends IntentService {
    private static final String TAG = SyncService.class.getSimpleName();

    /**
     * Passed to IntentService as the worker thread name.
     */
    public static final String SYNC_SERVICE = "com.pelnenix.android.easycoach.sync_service";

    public enum SyncAction {
        ALL("sync_all"),
        CLUBS("sync_clubs"),
        CLUB_PROFILES("sync_club_profiles"),
        CLUB_LOCATIONS("sync_club_locations"),
        WORKOUTS("sync_workouts"),
        PAYMENTS("sync_payment"),
        DELETE_REQUESTS("sync_deleted_objects"),
        MEMBER_PROFILES("sync_member_profile"),
        GROUP_PROFILES("sync_group_profile"),
        GROUP_PERIOD_CALENDARS("sync_group_period_calendars"),
        CALENDAR_EVENTS("sync_calendar_events"),
        CALENDAR_COMPETITIONS("sync_calendar_competitions"),
        VIDEO_FILES("sync_video_files"),
        MEMBER_NOTES("sync_member_notes"),
        MESSAGES("sync_messages");

        private String value;

        public String getValue() {
            return value;
        }

        SyncAction(String value) {
            // The full value is computed once, when the enum class initialises, so
            // App.getContext() must already be usable then. For example, CLUBS becomes the package
            // name followed by ".sync_clubs".
            this.value = App.getContext().getPackageName() + "." + value;
        }
    }

    public SyncService() {
        super(SYNC_SERVICE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Stays null for a null intent, a null action or an unrecognised action string, and all
        // three cases run the full sequence below.
        SyncAction action = null;
        if (intent != null && intent.getAction() != null) {
            // the intent action holds the SyncAction value, not its name
            for (SyncAction syncAction : SyncAction.values()) {
                if (syncAction.getValue().equals(intent.getAction())) {
                    action = syncAction;
                    break;
                }
            }
            // The warning is logged only for a non-null action that matched no value; a null
            // intent or action falls through without a log.
            if (action == null) {
                Logger.w(TAG, "Invalid or no action provided, defaulting to " + SyncAction.ALL);
            }
        }
        Logger.v(TAG, "onHandleIntent: " + action);

        // The full sequence passes Constants.UPDATE_LONG to syncClubs(), while the explicit CLUBS
        // action passes Constants.UPDATE_FORCE.
        if (action == null || action == SyncAction.ALL) {
            syncClubs(Constants.UPDATE_LONG);
            syncClubProfiles();
            syncClubLocations();
            syncMemberProfiles();
            syncMemberNotes();
            syncGroupProfiles();
            syncWorkouts();
            syncCalendarEvents();
            syncCalendarCompetitions();
            syncDeleteRequests();
            return;
        }

        // A SyncAction with no case below ends without doing any work. Adding a step means adding
        // a case here and, if it belongs in the full sync, a call in the block above.
        switch (action) {
            case CLUBS:
                syncClubs(Constants.UPDATE_FORCE);
                break;
            case GROUP_PROFILES:
                syncGroupProfiles();
                break;
            case CLUB_PROFILES:
                syncClubProfiles();
                break;
            case CLUB_LOCATIONS:
                syncClubLocations();
                break;
            case WORKOUTS:
                syncWorkouts();
                break;
            case CALENDAR_EVENTS:
                syncCalendarEvents();
                break;
            case CALENDAR_COMPETITIONS:
                syncCalendarCompetitions();
                break;
            case MEMBER_PROFILES:
                syncMemberProfiles();
                break;
            case MEMBER_NOTES:
                syncMemberNotes();
                break;
            case DELETE_REQUESTS:
                syncDeleteRequests();
                break;
        }
    }

    /**
     * This step, syncGroupProfiles() and syncClubLocations() pass whatever loadForUpload() returns
     * straight on, with no emptiness check, so the upload call is made even when nothing is
     * pending.
     */
    private synchronized void syncMemberProfiles() {
        CrmService.uploadMemberProfiles(this, new MemberDAO().loadForUpload());
    }

    private synchronized void syncGroupProfiles() {
        CrmService.uploadGroupProfiles(this, new GroupDAO().loadForUpload());
    }

    /**
     * The network call is skipped when no club is pending upload; the later list-based steps
     * follow the same pattern.
     */
    private synchronized void syncClubProfiles() {
        ClubDAO dao = new ClubDAO();
        List<Club> list = dao.loadForUpload();
        if (!list.isEmpty()) {
            ClubService.uploadClubProfiles(this, list);
        }
    }

    private synchronized void syncMemberNotes() {
        MemberNoteDAO dao = new MemberNoteDAO();
        List<MemberNote> list = dao.loadForUpload();
        if (!list.isEmpty()) {
            MemberService.uploadMemberNotes(this, list);
        }
    }

    private synchronized void syncClubLocations() {
        ClubService.uploadClubLocations(this, new ClubLocationDAO().loadForUpload());
    }

    private synchronized void syncWorkouts() {
        GroupWorkoutDAO dao = new GroupWorkoutDAO();
        List<GroupWorkout> list = dao.loadForUpload();
        if (!list.isEmpty()) {
            CalendarService.uploadGroupWorkouts(this, list);
        }
    }

    private synchronized void syncCalendarEvents() {
        EventDAO dao = new EventDAO();
        List<Event> list = dao.loadForUpload();
        if (!list.isEmpty()) {
            CalendarService.uploadEvents(this, list);
        }
    }

    private synchronized void syncCalendarCompetitions() {
        CompetitionDAO dao = new CompetitionDAO();
        List<Competition> list = dao.loadForUpload();
        if (!list.isEmpty()) {
            CalendarService.uploadCompetitions(this, list);
        }
    }

    /**
     * Reloads the club list only when the CLUB_LIST record is due for updateInterval. It then
     * fetches apps and profile for each club the user has rights in, and makes sure the club saved
     * in preferences is one of them.
     */
    private synchronized void syncClubs(int updateInterval) {
        LastUpdateDAO lastUpdateDAO = new LastUpdateDAO();
        LastUpdate lastUpdate = lastUpdateDAO.load(LastUpdate.fromType(LastUpdate.CLUB_LIST));
        if (lastUpdate.shouldUpdate(updateInterval)) {
            ClubService.downloadClubs(this);

            // download club apps and profiles
            ClubDAO clubDAO = new ClubDAO();
            List<Club> list = clubDAO.loadClubsWithRights();

            // The selection is read before the loop so it can be compared with every downloaded
            // club.
            long clubId = PrefUtils.loadSelectedClub();
            // With no clubs left, the selection is reset to 0. A logout event (argument false)
            // follows only if a club had been selected: a saved id of 42 triggers it, a saved 0
            // does not.
            if (list.isEmpty()) {
                PrefUtils.saveSelectedClub(0);
                if (clubId != 0) {
                    EventBus.getDefault().post(new BusEvents.BusEventUserLogOut(false));
                }
            } else {
                boolean clubIdFound = false;
                for (Club club : list) {
                    ClubService.downloadClubApps(this, club.getId());
                    ClubService.downloadClubProfile(this, club.getId());

                    if (club.getId() == clubId) {
                        clubIdFound = true;
                    }
                }

                // Example: a saved club 7 with downloaded clubs [3, 5] selects 3, saves it and
                // posts BusEventClubSelected(3, true).
                if (!clubIdFound) {
                    // selected club not among loaded clubs, fall back to first club in list
                    clubId = list.get(0).getId();
                    PrefUtils.saveSelectedClub(clubId);
                    EventBus.getDefault().post(new BusEvents.BusEventClubSelected(clubId, true));
                }
                // Posted whenever the list is non-empty; the flag is false when the saved
                // selection had to be replaced.
                EventBus.getDefault().post(new BusEvents.BusEventClubsDownloaded(clubIdFound));
            }
        }
    }

    private synchronized void syncDeleteRequests() {
        DeleteRequestDAO deleteRequestDAO = new DeleteRequestDAO();
        List<DeleteRequest> list = deleteRequestDAO.loadForUpload();
        if (!list.isEmpty()) {
            DeleteService.uploadDeleteRequests(this, list);
        }
    }

    /**
     * Starts service with ALL action
     * @param context Context
     */
    public static void start(Context context) {
        start(context, SyncAction.ALL);
    }

    public static void start(SyncAction action) {
        // A null context makes the two-argument start() use App.getContext() instead.
        start(null, action);
    }

    /**
     * Any exception from building or starting the intent is logged and swallowed, so callers get
     * no signal that the sync did not start.
     */
    public static void start(Context context, SyncAction action) {
        try {
            if (context == null) {
                context = App.getContext();
            }

            Intent intent = new Intent(context, SyncService.class);
            // The action carries the package-qualified value, which onHandleIntent() matches with
            // equals(), not the enum name.
            intent.setAction(action.getValue());
            context.startService(intent);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to start SyncService", e);
        }
    }
}
