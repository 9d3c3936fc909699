/*
 * Tests the club finder on the clubs screen against clubs that another coach signs up on the test
 * server. Helpers create such clubs, log that coach out and open the clubs screen as a new coach,
 * and wait for text to appear because the list filters on another thread. Server requests are
 * counted before and after each action, so each check reads as "this action made n requests". The
 * map test builds the map's search task through reflection with a fixed visible region and runs
 * its background step directly, then posts a marker selection to the event bus to reach the marker
 * overlay.
 */
package com.pelnenix.android.easycoach.finder.ui.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.gson.JsonArray;
import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.ClubManagementActivity;
import com.pelnenix.android.easycoach.activities.LauncherActivity;
import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.api.services.ClubService;
import com.pelnenix.android.easycoach.api.services.FinderService;
import com.pelnenix.android.easycoach.api.services.MemberService;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.data.Authentication;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.User;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.data.ClubLocation;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.views.club.AbsClubManagementView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The club finder on the clubs screen, against clubs other coaches made on the stand-in (a tall screen shows every row). */
@Config(qualifiers = "h2000dp")
public class SearchClubFragmentTest extends AppTestCase {

    /**
     * A short base-36 suffix taken from the clock, added to club names and the e-mail address, so
     * the searches here match only the clubs this run made.
     */
    private static final String UNIQUE = Long.toString(System.nanoTime() % 1000000, 36);

    /** Another coach signs up a club; with an e-mail, the coach adds a member without account who has it. */
    private static Club otherCoachClub(String name, String memberEmail) {
        Club club = signUpClub(name);
        // Without an e-mail only the club is created; with one, the member profile is posted
        // straight to the API.
        if (memberEmail != null) {
            MemberProfile member = new MemberProfile("Rita", "Rower");
            member.setEmail(memberEmail);
            SyncUtils.executeApiCall(API.post().memberProfiles(club.getApiId(), Collections.singletonList(member)));
        }
        return club;
    }

    /** Logs the other coach out, then a coach with a club of their own opens the clubs screen. */
    private static ClubManagementActivity openClubsAsNewCoach() throws Exception {
        // Logging out ends the other coach's session; the new coach then signs up their own club.
        app().logOut();
        signUpClub("Mine");
        // Clears the selected club before the launcher runs; `startNext` then starts whichever
        // activity the launcher asked for.
        PrefUtils.saveSelectedClub(0);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        return startNext();
    }

    /** Runs the main looper until the text shows (the list filter works on its own thread). */
    private static View await(View root, String text) throws InterruptedException {
        // Polls at most 250 times with 20 ms sleeps, about five seconds, and returns null if the
        // text never shows.
        for (int i = 0; i < 250 && viewWithText(root, text) == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return viewWithText(root, text);
    }

    private static View row(View root, String clubName) throws InterruptedException {
        View view = await(root, clubName);
        // Climbs from the matching text view to the enclosing club row, so buttons are looked up
        // within that club's row only.
        while (!(view instanceof AbsClubManagementView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static int count(String request) {
        return Collections.frequency(sServer.getRequests(), request);
    }

    @Test
    public void searchFromThreeCharactersThenRequestAccessAndCancelIt() throws Exception {
        String name = "Quay" + UNIQUE;
        Club other = otherCoachClub(name, null);
        ClubManagementActivity activity = openClubsAsNewCoach();
        View root = activity.findViewById(R.id.searchClubMainClubsList);
        EditText search = activity.findViewById(R.id.searchClubSearchView);
        String access = "POST club/" + other.getApiId() + "/access";

        // Requests are counted from here, because earlier setup may already have searched.
        int searches = count("GET clubs/search");
        search.setText("Qu");
        // "Qu" has two characters; after 200 ms and an idle loop no search request has been made,
        // since searching starts at three.
        Thread.sleep(200);
        idle();
        assertEquals(searches, count("GET clubs/search"));

        search.setText(name);
        // The full name finds the other coach's club under the "Search results" heading.
        assertTrue(await(root, name) != null);
        assertTrue(texts(root).contains("Search results"));
        viewWithText(row(root, name), "Request access").performClick();
        idle();
        // Requesting access posts once to the club's access endpoint.
        assertEquals(1, count(access));
        assertTrue(await(row(root, name), "Waiting for approval") != null);

        viewWithText(row(root, name), "Cancel request").performClick();
        idle();
        // Cancelling posts to the same access endpoint, so the count goes from 1 to 2.
        assertEquals(2, count(access));
        // Polls until the waiting state disappears from the list, with the same limits as `await`.
        for (int i = 0; i < 250 && viewWithText(root, "Waiting for approval") != null; i++) {
            Thread.sleep(20);
            idle();
        }
        // Back among the search results, to be asked for again.
        assertTrue(viewWithText(row(root, name), "Request access") != null);
    }

    @Test
    public void invitationsAreAcceptedOrDeclined() throws Exception {
        // Both clubs are given a member with Rita's e-mail, so registering with that address makes
        // her invited to both.
        String email = "rita" + UNIQUE + "@club.test";
        Club rowing = otherCoachClub("Rowing" + UNIQUE, email);
        Club sailing = otherCoachClub("Sailing" + UNIQUE, email);
        app().logOut();
        User user = new User();
        user.setFirstName("Rita");
        user.setLastName("Rower");
        user.setEmail(email);
        user.setPassword("secret123");
        // Registration goes straight through the API; the stored user id, agreement, profile and
        // clubs then stand in for a completed login before the launcher runs.
        Authentication auth = SyncUtils.executeApiCall(API.auth().register(user));
        PrefUtils.setUserApiId(auth.getUserApiId());
        PrefUtils.setAgreement(auth.getAgreement());
        MemberService.downloadUserProfile(app());
        ClubService.downloadClubs(app());
        PrefUtils.setLoggedIn(true);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        ClubManagementActivity activity = startNext();
        View root = activity.findViewById(R.id.searchClubMainClubsList);
        // The downloaded clubs include the invitation, shown as "Invited" in Rowing's row.
        assertTrue(viewWithText(row(root, "Rowing" + UNIQUE), "Invited") != null);

        String dashboard = "GET club/" + rowing.getApiId() + "/crm";
        // The club's dashboard downloads are counted first, so the accept can be shown to trigger
        // exactly one more.
        int downloads = count(dashboard);
        viewWithText(row(root, "Rowing" + UNIQUE), "Accept").performClick();
        idle();
        runServices();
        assertEquals(1, count("POST club/" + rowing.getApiId() + "/invitation"));
        // Accepting posts to the invitation endpoint once and downloads the club's dashboard once,
        // after which the row shows Rita's role.
        assertEquals(downloads + 1, count(dashboard));
        assertTrue(await(row(root, "Rowing" + UNIQUE), "You are: athlete") != null);

        viewWithText(row(root, "Sailing" + UNIQUE), "Decline").performClick();
        idle();
        // Declining posts to the same invitation endpoint and removes Sailing's row from the list.
        assertEquals(1, count("POST club/" + sailing.getApiId() + "/invitation"));
        assertNull(viewWithText(root, "Sailing" + UNIQUE));
    }

    @Test
    public void mapSearchesRoundTheViewUpToTheMapsEdgeAndMarkerClubsOpenTheDirectory() throws Exception {
        String name = "Fjord" + UNIQUE;
        Club fjord = otherCoachClub(name, null);
        // The far location goes first: had the search not kept to the view, it would be the first marker.
        ClubService.uploadClubLocations(app(), Arrays.asList(
                new ClubLocation(fjord.getId(), "Winter hall", "Valley road 2", 69.0, 20.0),
                new ClubLocation(fjord.getId(), "Boathouse", "Pier 1", 69.65, 18.96)));
        // The server keeps locations in upload order, so index 1 is the Boathouse at 69.65, 18.96.
        JsonArray stored = sServer.getStore().describeClub(fjord.getApiId()).getAsJsonArray("locations");
        long nearId = stored.get(1).getAsJsonObject().get("id").getAsLong();
        ClubManagementActivity activity = openClubsAsNewCoach();
        SearchClubLocationsFragment map = (SearchClubLocationsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.searchClubLocationsFragment);

        // The camera change the map would report: a view some 4 km across round the boathouse.
        LatLngBounds bounds = new LatLngBounds(new LatLng(69.63, 18.90), new LatLng(69.67, 19.02));
        // VisibleRegion takes near-left, near-right, far-left and far-right corners, then the
        // bounds: here south-west, south-east, north-west and north-east of 69.63–69.67 north and
        // 18.90–19.02 east.
        VisibleRegion region = new VisibleRegion(bounds.southwest, new LatLng(69.63, 19.02),
                new LatLng(69.67, 18.90), bounds.northeast, bounds);
        // The search task is a private inner class, so its constructor takes the enclosing
        // fragment first, then the context and the region.
        Constructor<?> make = Class.forName(SearchClubLocationsFragment.class.getName() + "$SearchClubsTask")
                .getDeclaredConstructor(SearchClubLocationsFragment.class, Context.class, VisibleRegion.class);
        make.setAccessible(true);
        Object task = make.newInstance(map, activity, region);
        Method search = task.getClass().getDeclaredMethod("doInBackground", Void[].class);
        search.setAccessible(true);
        int searches = count("GET clubs/search");
        try {
            // Running `doInBackground` directly performs the search on this thread; it gets as far
            // as creating a marker icon, which needs Maps to be initialized.
            search.invoke(task, (Object) new Void[0]);
            fail("the marker icon needs the Maps service");
        } catch (InvocationTargetException edge) {
            // The failure is expected and must come from the uninitialized icon factory, not from
            // the search itself.
            assertTrue(edge.getCause().getMessage().contains("IBitmapDescriptorFactory is not initialized"));
        }
        // One search request was made before the failure.
        assertEquals(searches + 1, count("GET clubs/search"));
        Field added = SearchClubLocationsFragment.class.getDeclaredField("mAddedLocations");
        added.setAccessible(true);
        // Only the Boathouse id was added: it lies inside the region, while the Winter hall at
        // 69.0, 20.0 lies outside it.
        assertEquals(Collections.singletonList(nearId), added.get(map));

        // A tap on that marker lists the clubs found there.
        Club found = null;
        // The club is fetched through the finder service so it carries its locations and directory
        // link as the finder returns them.
        for (Club club : FinderService.searchClubs(activity, 69.65, 18.96, 3).getClubs(activity)) {
            if (name.equals(club.getName())) found = club;
        }
        ClubLocation location = found.getLocations().get(0);
        // The location is linked back to its club, which the marker overlay reads to list the
        // club.
        location.setClub(found);
        EventBus.getDefault().post(new BusEvents.BusEventClubLocationMarkerSelected(Collections.singletonList(location)));
        idle();
        View overlay = activity.findViewById(R.id.searchClubMarkerClubsListContainer);
        // The overlay heading counts the clubs and names the location's address.
        assertTrue(texts(overlay).containsAll(Arrays.asList("1 club near Pier 1", name, "Request access")));
        viewWithText(overlay, "Open in the club directory").performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(found.getDirectoryLink(), intent.getDataString());
        // The directory link opens as a VIEW intent under the test server's directory path.
        assertTrue(intent.getDataString().startsWith(sServer.getUrl() + "directory/clubs/"));
    }
}
