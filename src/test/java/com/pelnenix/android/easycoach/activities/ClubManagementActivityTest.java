package com.pelnenix.android.easycoach.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.finder.ui.search.SearchClubFragment;
import com.pelnenix.android.easycoach.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's clubs on the clubs screen, as the app opens it, and its show-map button. */
public class ClubManagementActivityTest extends AppTestCase {

    /**
     * Saving 0 as the selected club after sign-up makes the launcher's next started activity the
     * clubs screen, which is the type startNext must return here.
     */
    private static ClubManagementActivity openClubs() throws Exception {
        signUpClub("Juniors");
        PrefUtils.saveSelectedClub(0);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        return startNext();
    }

    private static SearchClubFragment myClubs(ClubManagementActivity activity) {
        return (SearchClubFragment) activity.getSupportFragmentManager().findFragmentById(R.id.searchClubFragment);
    }

    @Test
    public void myClubsShowRoleAndDownloadStateRefreshAndSelectOpensMain() throws Exception {
        ClubManagementActivity activity = openClubs();
        View root = activity.getWindow().getDecorView();
        assertTrue(texts(root).containsAll(Arrays.asList("My clubs", "Juniors", "You are: coach, admin")));

        // The count is taken before refreshing, so the check below proves exactly one new
        // download, not the earlier ones made during sign-up.
        int downloads = Collections.frequency(sServer.getRequests(), "GET clubs");
        myClubs(activity).onRefresh();
        idle();
        assertEquals(downloads + 1, Collections.frequency(sServer.getRequests(), "GET clubs"));
        // The club's download is queued: Select waits for it.
        assertFalse(viewWithText(root, "Select").isEnabled());
        // Running the queued download service completes the club's download, which is what enables
        // Select.
        runServices();
        View select = viewWithText(root, "Select");
        assertTrue(select.isEnabled());

        select.performClick();
        idle();
        // Each startNext takes the next started activity in order. Select goes through the
        // launcher first, and the launcher then opens the main screen.
        assertEquals(LauncherActivity.class, startNext().getClass());
        assertEquals(EasyCoachMainActivity.class, startNext().getClass());
    }

    @Test
    public void showMapFoldsMyClubsAwayAndTheExpandButtonBringsThemBack() throws Exception {
        ClubManagementActivity activity = openClubs();
        View list = activity.findViewById(R.id.searchClubMainClubsListContainer);

        activity.findViewById(R.id.clubManagementShowMapButton).performClick();
        // idleFor moves the looper clock on by a second, so delayed work posted by the button also
        // runs; idle alone runs only work that is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, list.getVisibility());

        activity.findViewById(R.id.searchClubMainListExpandButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void offlineTheScreenWarnsAndPullToRefreshShowsNoConnection() throws Exception {
        signUpClub("Juniors");
        PrefUtils.saveSelectedClub(0);
        // Clearing the active network before the launcher runs makes the screen see no connection
        // from the start, hence the toast.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        ClubManagementActivity activity = startNext();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());

        int downloads = Collections.frequency(sServer.getRequests(), "GET clubs");
        myClubs(activity).onRefresh();
        idle();
        assertEquals("No internet connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // An unchanged count shows the refresh sent no request, while the club saved during
        // sign-up stays listed.
        assertEquals(downloads, Collections.frequency(sServer.getRequests(), "GET clubs"));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Juniors"));
    }
}
