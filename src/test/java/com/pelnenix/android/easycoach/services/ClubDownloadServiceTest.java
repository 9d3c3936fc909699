/*
 * Runs one club's download through ClubDownloadService and checks the states it posts on the
 * EventBus and the requests it sends to the test server. Once a test registers the class, onEvent
 * appends every posted state to mStates. download clears that list, starts the service, checks
 * that QUEUED was posted before any service runs, then runs the services and returns only the
 * requests made since the start. The interval argument decides whether recent data is fetched
 * again: 0 forces the fetch, while 24 skips a club fetched moments ago.
 */
package com.pelnenix.android.easycoach.services;

import android.content.Context;
import android.net.ConnectivityManager;

import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.data.ClubDownloadState;
import com.pelnenix.android.easycoach.settings.model.ClubModelImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.PaidClubs;

import static com.pelnenix.android.easycoach.settings.data.ClubDownloadState.FINISHED;
import static com.pelnenix.android.easycoach.settings.data.ClubDownloadState.QUEUED;
import static com.pelnenix.android.easycoach.settings.data.ClubDownloadState.STARTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One club's download, the states it posts and what lands in the database. */
public class ClubDownloadServiceTest extends AppTestCase {

    /**
     * States in the order they were posted. download clears it before each run.
     */
    private final List<ClubDownloadState> mStates = new ArrayList<>();

    /**
     * Called only after a test registers this instance, so states posted before registration are
     * not recorded.
     */
    @Subscribe
    public void onEvent(BusEvents.BusEventClubDownload event) {
        mStates.add(event.downloadState);
    }

    private List<String> download(Club club, int interval) {
        mStates.clear();
        int before = sServer.getRequests().size();
        ClubDownloadService.start(app(), club.getId(), interval);
        // QUEUED arrives from start itself, before runServices lets the download proceed.
        assertEquals(Collections.singletonList(QUEUED), mStates);
        runServices();
        List<String> requests = sServer.getRequests();
        // Only the requests logged after the count taken before start are returned, so sign-up's
        // earlier requests are left out.
        return requests.subList(before, requests.size());
    }

    private static List<String> names(Club club) {
        List<String> names = new ArrayList<>();
        for (Member m : new MemberDAO().loadForAddressBook(club.getId(), false, false)) names.add(m.getName());
        return names;
    }

    @Test
    public void downloadBringsTheServersChangesIntoTheDatabase() {
        Club club = signUpClub("Download Juniors");
        long apiId = new ClubDAO().loadApiId(club.getId());
        // Meanwhile, on the server: another coach adds an athlete, and the club's licence is paid.
        SyncUtils.executeApiCall(API.post().memberProfiles(apiId, Collections.singletonList(new MemberProfile("Eve", "Newcomer"))));
        PaidClubs.markClubPaid(sServer.getStore(), apiId);
        assertFalse(names(club).contains("Eve Newcomer"));
        EventBus.getDefault().register(this);

        List<String> requests = download(club, 0);

        // A download that actually fetches posts all three states in order.
        assertEquals(Arrays.asList(QUEUED, STARTED, FINISHED), mStates);
        String prefix = "GET club/" + apiId;
        assertTrue(requests.toString(), requests.containsAll(Arrays.asList(prefix + "/crm", prefix + "/crm/groups/profiles",
                prefix + "/crm/members/profiles", prefix + "/apps", prefix + "/crew")));
        assertTrue(names(club).toString(), names(club).contains("Eve Newcomer"));
        // The paid mark, fetched with the club's apps, now makes the local club premium.
        assertTrue(new ClubModelImpl().loadPremiumClub(club.getId()));
    }

    @Test
    public void freshDataOrNoNetworkFetchesNothing() {
        Club club = signUpClub("Fresh Juniors");
        EventBus.getDefault().register(this);

        // Downloaded a moment ago: within the 24 h interval nothing is due.
        assertTrue(download(club, 24).isEmpty());
        // With no STARTED, a download that is not due goes straight from QUEUED to FINISHED.
        assertEquals(Arrays.asList(QUEUED, FINISHED), mStates);

        // Forced, but offline: the download starts and finishes without a call.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(download(club, 0).isEmpty());
        // Offline, the service still reports STARTED before FINISHED even though it sends no
        // request.
        assertEquals(Arrays.asList(QUEUED, STARTED, FINISHED), mStates);
    }
}
