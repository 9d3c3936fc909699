/*
 * Refreshes the club list in the background and returns the locally stored clubs. doInBackground
 * uses the last club-list update time and the interval to decide whether to download. When online,
 * it fetches the user profile and clubs, then reads the clubs from the database and keeps the
 * selected-club preference pointing at one of them. onPostExecute announces completion on the
 * EventBus and may start a per-club download service with the same interval.
 */
package com.pelnenix.android.easycoach.finder.data;

import android.content.Context;
import android.os.AsyncTask;

import com.pelnenix.android.easycoach.api.services.ClubService;
import com.pelnenix.android.easycoach.api.services.MemberService;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.Constants;
import com.pelnenix.android.easycoach.data.LastUpdate;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.db.daos.LastUpdateDAO;
import com.pelnenix.android.easycoach.services.ClubDownloadService;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadClubsTask extends AsyncTask<Integer, Void, List<Club>> {

    private Context context;
    private boolean selectDefaultClub;
    private boolean downloadClubProfiles;
    /**
     * Set in doInBackground and read in onPostExecute, so a forced interval carries over to the
     * per-club downloads.
     */
    private int updateInterval;

    public DownloadClubsTask(Context context, boolean selectDefaultClub, boolean downloadClubProfiles) {
        this.context = context;
        this.selectDefaultClub = selectDefaultClub;
        this.downloadClubProfiles = downloadClubProfiles;
    }

    public DownloadClubsTask(Context context) {
        this.context = context;
        this.selectDefaultClub = true;
        this.downloadClubProfiles = true;
    }

    @Override
    protected List<Club> doInBackground(Integer... updateIntervalParam) {
        // With no argument the interval is UPDATE_LONG; only the first argument is ever used.
        updateInterval = Utils.isEmpty(updateIntervalParam) ? Constants.UPDATE_LONG : updateIntervalParam[0];

        ClubDAO clubDAO = new ClubDAO();
        List<Club> existing = clubDAO.loadClubsWithRights();
        // If no local clubs with rights exist, the download is forced regardless of the last
        // update time.
        if (existing.isEmpty()) {
            updateInterval = Constants.UPDATE_FORCE;
        }

        LastUpdateDAO lastUpdateDAO = new LastUpdateDAO();
        LastUpdate lastUpdate = lastUpdateDAO.load(LastUpdate.fromType(LastUpdate.CLUB_LIST));
        if (lastUpdate.shouldUpdate(updateInterval)) {
            // Without a network nothing is downloaded, and the stored clubs are returned as they
            // are.
            if (NetworkUtils.isNetworkAvailable(context)) {
                MemberService.downloadUserProfile(context);
                ClubService.downloadClubs(context);
            }
        }

        List<Club> list = clubDAO.loadList(false);
        // With no clubs, the selection is reset to 0 and null is returned, which onPostExecute
        // treats like an empty list.
        if (list.isEmpty()) {
            PrefUtils.saveSelectedClub(0L);
            return null;
        }

        if (selectDefaultClub) {
            // Mark first club selected if none is selected
            long selectedClubId = PrefUtils.loadSelectedClub();
            boolean clubSelected = false;
            for (Club club : list) {
                if (club.getId() == selectedClubId) {
                    clubSelected = true;
                }
            }

            // Example: a stored selection of 7 with clubs of ids 3 and 5 finds no match, so 3, the
            // first club loaded, becomes selected.
            if (!clubSelected) {
                PrefUtils.saveSelectedClub(list.get(0).getId());
            }
        }

        return list;
    }

    @Override
    protected void onPostExecute(List<Club> clubs) {
        super.onPostExecute(clubs);

        // Posted on every completion, including when no clubs were found.
        EventBus.getDefault().post(new BusEvents.BusEventClubsDownloaded());

        if (downloadClubProfiles && !Utils.isEmpty(clubs)) {
            for (Club club : clubs) {
                // Only clubs where the user is eligible get a profile download, each with the
                // interval decided in doInBackground.
                if (club.isUserEligible()) {
                    ClubDownloadService.start(context, club.getId(), updateInterval);
                }
            }
        }
    }
}
