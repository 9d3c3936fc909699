/*
 * Drives logout end to end through the real dialogs: a club is signed up, the launcher opens a
 * screen, background services run, then the logout control is tapped. Every path ends in one
 * shared check: the prefs, club table and member table are empty, and the launcher, once
 * restarted, hands over to the welcome screen. One path first leaves an athlete's profile edited
 * but not uploaded, so logout asks a second question. Answering yes uploads the edit and keeps the
 * user in; answering no logs out anyway.
 */
package com.pelnenix.android.easycoach.activities;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.db.daos.APIObjectDAO;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.db.daos.MemberProfileDAO;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.welcome.ui.main.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging out from the main screen and from the clubs screen empties the app and lands on the welcome screen. */
public class LogOutTest extends AppTestCase {

    /**
     * Returns the screen the launcher started, cast to whatever type the caller assigns it to; a
     * wrong target type fails with a ClassCastException at the call site.
     */
    private static <T extends EasyCoachBaseActivity> T launch() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        return startNext();
    }

    /** Shows the texts of the last dialog and taps one of its buttons. */
    private static List<String> answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The texts are read before the click because the tap dismisses the dialog; idle then lets
        // the work the click started run.
        List<String> texts = texts(dialog.getWindow().getDecorView());
        dialog.getButton(button).performClick();
        idle();
        return texts;
    }

    /** Edits an athlete's profile on the phone, as the profile screen saves it: not uploaded yet. */
    private static void renameAthlete(String firstName) {
        for (APIObject member : new MemberDAO().loadAPIObjectsMap().values()) {
            // Comparing API ids skips the logged-in coach, so only an athlete is renamed, and the
            // return stops after the first one found.
            if (member.getApiId() != PrefUtils.getUserApiId()) {
                MemberProfile profile = new MemberProfile(new Member(member.getId(), member.getApiId()), null);
                profile.setFirstName(firstName);
                profile.setLastName("Athlete");
                // State 0 marks the profile as not uploaded, which is what gives logout unsynced
                // data to warn about.
                profile.setState(0);
                new MemberProfileDAO().save(profile);
                return;
            }
        }
    }

    private static void requestLogOutFromHome(EasyCoachMainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_log_out);
        idle();
        // The first dialog must mention logging out, and its positive button is pressed to go on.
        assertTrue(answer(DialogInterface.BUTTON_POSITIVE).contains("Log out"));
    }

    private static void assertLoggedOutOnWelcome() throws Exception {
        assertFalse(PrefUtils.isUserLoggedIn());
        assertEquals(0, PrefUtils.getUserApiId());
        assertTrue(new ClubDAO().loadList(false).isEmpty());
        assertTrue(new MemberDAO().loadAPIObjectsMap().isEmpty());
        // Logout only starts the launcher; starting that launcher here is what then leads to the
        // welcome screen.
        assertEquals(LauncherActivity.class.getName(), shadowOf(app()).peekNextStartedActivity().getComponent().getClassName());
        startNext();
        assertEquals(WelcomeActivity.class, startNext().getClass());
    }

    @Test
    public void logOutFromHomeMenuEmptiesTheAppAndOpensWelcome() throws Exception {
        signUpClub("Juniors");
        EasyCoachMainActivity main = launch();
        runServices();
        requestLogOutFromHome(main);
        assertLoggedOutOnWelcome();
    }

    @Test
    public void unsyncedDataOffersSyncNowOrLogOutAnyway() throws Exception {
        Club club = signUpClub("Juniors");
        EasyCoachMainActivity main = launch();
        runServices();
        renameAthlete("Anna");

        requestLogOutFromHome(main);
        // With unsynced changes a second dialog follows, and its positive answer syncs before
        // doing anything else.
        assertTrue(answer(DialogInterface.BUTTON_POSITIVE).contains(main.getString(R.string.dialog_log_out_unsynced_data_title)));
        runServices();
        assertTrue(PrefUtils.isUserLoggedIn());
        assertTrue(sServer.getStore().describeClub(club.getApiId()).get("members").toString().contains("\"Anna\""));
        // Zero pending rows confirms the upload; the second rename then makes the data unsynced
        // again for the log-out-anyway path.
        assertEquals(0, APIObjectDAO.loadUnsyncedData());

        renameAthlete("Annie");
        requestLogOutFromHome(main);
        // Negative means log out without syncing, so the local rename to Annie goes with
        // everything else.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertLoggedOutOnWelcome();
    }

    @Test
    public void logOutButtonOnClubsEmptiesTheAppAndOpensWelcome() throws Exception {
        signUpClub("Juniors");
        // With no club selected the launcher opens the clubs screen, whose own log-out button is
        // the one tested here.
        PrefUtils.saveSelectedClub(0);
        ClubManagementActivity clubs = launch();
        runServices();
        clubs.findViewById(R.id.clubManagementLogOut).performClick();
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertLoggedOutOnWelcome();
    }
}
