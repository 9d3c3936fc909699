/*
 * Downloads one club's server data in the background when its stored last-update records say it is
 * due, and reports progress as BusEventClubDownload events on EventBus. start() builds the intent
 * and posts QUEUED. onHandleIntent() then reads the club id and interval and loads four LastUpdate
 * records: dashboard, apps, crew, and member rights for the current user. If none is due it posts
 * FINISHED at once; otherwise it posts STARTED, runs each due download in turn, and then posts
 * FINISHED. Work runs under the wake lock held by WakeLockIntentService.
 */
package com.pelnenix.android.easycoach.services;

import android.content.Context;
import android.content.Intent;

import com.pelnenix.android.easycoach.api.services.ClubService;
import com.pelnenix.android.easycoach.api.services.CrmService;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.Constants;
import com.pelnenix.android.easycoach.data.LastUpdate;
import com.pelnenix.android.easycoach.db.daos.LastUpdateDAO;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.settings.data.ClubDownloadState;
import com.pelnenix.android.easycoach.settings.model.ClubModelImpl;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.library.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

public class ClubDownloadService extends WakeLockIntentService {
    /**
     * TAG also serves as the worker thread name passed up through the superclass constructor.
     */
    private static final String TAG = ClubDownloadService.class.getSimpleName();

    /**
     * These extra keys are shared by start() and onHandleIntent(). Changing one side alone makes
     * the handler fall back to its defaults, club 0 and Constants.UPDATE_LONG.
     */
    private static final String ARG_CLUB_ID = "club_id";
    private static final String ARG_UPDATE_INTERVAL = "update_interval";

    public ClubDownloadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra yields 0, which the next check treats as no club.
        long clubId = intent.getLongExtra(ARG_CLUB_ID, 0);
        int updateInterval = intent.getIntExtra(ARG_UPDATE_INTERVAL, Constants.UPDATE_LONG);

        // Club 0 posts FINISHED without loading anything, so the QUEUED event already posted by
        // start() still gets a closing event.
        if (clubId == 0) {
            // trigger empty event
            EventBus.getDefault().post(new BusEvents.BusEventClubDownload(clubId, ClubDownloadState.FINISHED));
            return;
        }

        // lite clubs use interval -1 for crew and member rights checks
        boolean isLiteClub = new ClubModelImpl().loadLiteClub(clubId);
        // The lite-club override applies only to the crew and member-rights records; dashboard and
        // apps keep the caller's updateInterval.
        int interval = isLiteClub ? Constants.UPDATE_IGNORE : updateInterval;

        LastUpdateDAO dao = new LastUpdateDAO();

        // check that data should be downloaded from server
        LastUpdate lastUpdateCrm = dao.load(LastUpdate.fromClub(LastUpdate.CLUB_DASHBOARD, clubId));
        LastUpdate lastUpdateApp = dao.load(LastUpdate.fromClub(LastUpdate.CLUB_APPS, clubId));
        LastUpdate lastUpdateCrew = dao.load(LastUpdate.fromClub(LastUpdate.CLUB_CREW, clubId));
        // The member-rights record is keyed by club and by the local member id, which is looked up
        // from the user's API id stored in preferences.
        LastUpdate lastUpdateMemberRights = dao.load(LastUpdate.fromClubMember(LastUpdate.CLUB_MEMBER_RIGHTS, clubId,
                new MemberDAO().loadId(PrefUtils.getUserApiId())));

        // All work, including the STARTED event, is skipped only when none of the four records
        // reports an update due.
        if (!lastUpdateCrm.shouldUpdate(updateInterval) &&
                !lastUpdateApp.shouldUpdate(updateInterval) &&
                !lastUpdateCrew.shouldUpdate(interval) &&
                !lastUpdateMemberRights.shouldUpdate(interval)) {

            // trigger empty event
            EventBus.getDefault().post(new BusEvents.BusEventClubDownload(clubId, ClubDownloadState.FINISHED));
            return;
        }

        // download in progress
        EventBus.getDefault().post(new BusEvents.BusEventClubDownload(clubId, ClubDownloadState.STARTED));

        // Network availability is checked again before each block, so losing connectivity mid-run
        // skips the remaining downloads but still reaches FINISHED. Dashboard, group profiles and
        // member profiles all hang on the dashboard record.
        if (NetworkUtils.isNetworkAvailable(this) && lastUpdateCrm.shouldUpdate(updateInterval)) {
            CrmService.downloadClubDashboard(this, clubId);
            CrmService.downloadClubGroupProfiles(this, clubId);
            CrmService.downloadClubMemberProfiles(this, clubId);
        }

        if (NetworkUtils.isNetworkAvailable(this) && lastUpdateApp.shouldUpdate(updateInterval)) {
            ClubService.downloadClubApps(this, clubId);
        }

        if (NetworkUtils.isNetworkAvailable(this) && lastUpdateMemberRights.shouldUpdate(updateInterval)) {
            ClubService.downloadClubMemberRights(this, clubId, PrefUtils.getUserApiId(), isLiteClub);
        }

        if (NetworkUtils.isNetworkAvailable(this) && lastUpdateCrew.shouldUpdate(interval)) {
            ClubService.downloadClubCrew(this, clubId);
        }

        // FINISHED is posted whether or not any download actually ran.
        EventBus.getDefault().post(new BusEvents.BusEventClubDownload(clubId, ClubDownloadState.FINISHED));
    }

    /**
     * Posts QUEUED right away, before the service has run. IntentService handles queued intents
     * one at a time on its worker thread, so several start() calls are processed in order.
     */
    public static void start(Context context, long clubId, int updateInterval) {
        Intent intent = new Intent(context, ClubDownloadService.class);
        intent.putExtra(ARG_CLUB_ID, clubId);
        intent.putExtra(ARG_UPDATE_INTERVAL, updateInterval);

        context.startService(intent);

        // notify listeners that club download was queued
        EventBus.getDefault().post(new BusEvents.BusEventClubDownload(clubId, ClubDownloadState.QUEUED));
    }
}
