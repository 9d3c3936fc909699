/*
 * Checks what the main screen's resume sync does with the server's state. Pending local edits are
 * uploaded. A selected club the user was removed from gives way to another club, with a restart
 * through the launcher. Losing the last club logs out with a toast. Each test prepares the server
 * or the local database first, then opens main through the launcher and runs the queued services,
 * so the sync has finished before the asserts.
 */
package com.pelnenix.android.easycoach.activities;

import com.google.gson.JsonObject;
import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.api.services.ClubService;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.model.GroupModelImpl;
import com.pelnenix.android.easycoach.data.ActivityProvider;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.db.daos.GroupDAO;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.signup.data.SignUpData;
import com.pelnenix.android.easycoach.utils.PrefUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full background sync the main screen starts each time it comes to the foreground. */
public class MainActivitySyncTest extends AppTestCase {

    /** The main screen as the launcher opens it; its onResume starts the sync, run here. */
    private static EasyCoachMainActivity resumeMain() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        EasyCoachMainActivity main = startNext();
        runServices();
        return main;
    }

    /** On the server, a club manager takes the user out of the club. */
    private static void removeUserFromClub(Club club) {
        // The request path uses the club's server id, not its local row id, and the body asks the
        // server to delete the user's own membership.
        long apiId = new ClubDAO().loadApiId(club.getId());
        String body = "[{\"id\": " + PrefUtils.getUserApiId() + ", \"delete\": true}]";
        // The tests count on the sync that resumeMain runs to bring this removal to the phone.
        SyncUtils.executeApiCall(API.post().delete("club/" + apiId + "/crm/members",
                RequestBody.create(MediaType.parse("application/json"), body)));
    }

    @Test
    public void resumeUploadsPendingChanges() throws Exception {
        Club club = signUpClub("Sync Juniors");
        long groupId = new GroupDAO().loadList(club.getId(), false).get(0).getId();
        Group group = new GroupDAO().loadById(groupId, false, true);
        group.setName("Sync Seniors");
        new GroupModelImpl().saveChanges(group);
        // State 0 flags the group as changed but not uploaded; after the sync the test expects
        // state 1, showing the upload was recorded.
        new GroupDAO().saveState(groupId, 0);

        resumeMain();

        JsonObject sent = sServer.getStore().describeClub(new ClubDAO().loadApiId(club.getId()))
                .getAsJsonArray("groups").get(0).getAsJsonObject();
        assertEquals("Sync Seniors", sent.get("name").getAsString());
        assertEquals(1, new GroupDAO().loadState(groupId));
    }

    @Test
    public void vanishedSelectedClubSelectsTheFirstAndRestarts() throws Exception {
        Club gone = signUpClub("Vanishing Juniors");
        SignUpData data = new SignUpData();
        data.setGroupName("Staying Seniors");
        data.setPhone("+372 5123 4568");
        data.setGroupActivity(ActivityProvider.getValues().get(0));
        // A second club gives the sync a club to fall back to once the user is removed from the
        // first.
        Club staying = ClubService.createClub(app(), data);
        removeUserFromClub(gone);

        EasyCoachMainActivity main = resumeMain();

        // The surviving club becomes the selection, and main finishes so the launcher can open
        // again with it.
        assertEquals(staying.getId(), PrefUtils.loadSelectedClub());
        assertTrue(main.isFinishing());
        assertEquals(LauncherActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noClubsLeftLogsOutWithToast() throws Exception {
        Club club = signUpClub("Last Juniors");
        removeUserFromClub(club);

        EasyCoachMainActivity main = resumeMain();

        assertEquals(main.getString(R.string.no_clubs_found_error), ShadowToast.getTextOfLatestToast());
        // With no club left, the selection is cleared to 0, the local club row is deleted and the
        // launcher is started, as in the vanished-club case.
        assertEquals(0, PrefUtils.loadSelectedClub());
        assertNull(new ClubDAO().loadById(club.getId(), false));
        assertTrue(main.isFinishing());
        assertEquals(LauncherActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
