/*
 * Opens the main screen's Home tab through the launcher and checks where its buttons, shortcuts
 * and menu items lead. Helpers click a view or menu item and then idle, read the fragment in the
 * main container, and read the next started activity's class name. A club is created fresh on the
 * test server; it counts as unpaid unless it is marked paid and downloaded again, and the premium
 * shortcuts behave differently in the two cases. Survey tests read the answer recorded on the
 * server under the user's API id.
 */
package com.pelnenix.android.easycoach.home;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.ClubManagementActivity;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.activities.LauncherActivity;
import com.pelnenix.android.easycoach.activities.SupportActivity;
import com.pelnenix.android.easycoach.calendar.ui.attendance.CalendarAttendanceFragment;
import com.pelnenix.android.easycoach.calendar.ui.entry.GroupWorkoutFragment;
import com.pelnenix.android.easycoach.crm.ui.member.MemberFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.messaging.ui.compose.ComposeMessageDialogFragment;
import com.pelnenix.android.easycoach.reports.attendance.ui.AttendanceReportFragment;
import com.pelnenix.android.easycoach.services.ClubDownloadService;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.tutorial.ui.notpremium.NotPremiumTutorialActivity;
import com.pelnenix.android.easycoach.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.PaidClubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab of the main screen, opened from the launcher. */
public class HomeFragmentTest extends AppTestCase {

    /**
     * Set by each test that opens the main screen; the helpers below act on it.
     */
    private EasyCoachMainActivity mMain;

    /**
     * Idles after the click so any fragment change or started activity has happened before the
     * assertions.
     */
    private void click(int id) {
        mMain.findViewById(id).performClick();
        idle();
    }

    private void menu(int id) {
        shadowOf(mMain).clickMenuItem(id);
        idle();
    }

    /**
     * The Home tab and any screen it opens are shown in `fragment_container`.
     */
    private Fragment shown() {
        return mMain.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Robolectric's `getNextStartedActivity` removes the intent it returns, so each call reports
     * one new start, or null when nothing started.
     */
    private static String nextScreen() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static List<String> dialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void homeShowsClubHeaderAndExpiredTrialWhoseButtonLeadsToPremium() throws Exception {
        signUpClub("Juniors");
        mMain = openMain();
        List<String> texts = texts(mMain.findViewById(R.id.homeHeaderContainer).getRootView());
        assertTrue(texts.toString(), texts.contains("Juniors"));
        assertTrue(texts.contains("Your trial has ended"));
        assertTrue(texts.contains("Go premium"));

        click(R.id.homeTrialGoPremiumButton);
        assertEquals(NotPremiumTutorialActivity.class.getName(), nextScreen());
    }

    @Test
    public void selectedClubThatIsGoneIsClearedAndTheAppRestarts() throws Exception {
        signUpClub("Juniors");
        // 9999 is a club id that was never saved.
        PrefUtils.saveSelectedClub(9999);
        Robolectric.buildActivity(EasyCoachMainActivity.class).setup();
        idle();
        // Opening the main screen with a missing club clears the selection to 0 and sends the user
        // back to the launcher.
        assertEquals(0, PrefUtils.loadSelectedClub());
        assertEquals(LauncherActivity.class.getName(), nextScreen());
    }

    @Test
    public void relevantWorkoutButtonOpensTheWorkout() throws Exception {
        signUpClub("Juniors");
        mMain = openMain();
        // The button's label gives whether the workout is current, next or previous, then the
        // group name.
        String label = texts(mMain.findViewById(R.id.homeRelevantWorkoutButton)).get(0);
        assertTrue(label, label.matches("(Current|Next|Previous) workout\nJuniors, .+"));

        click(R.id.homeRelevantWorkoutButton);
        assertTrue(shown() instanceof GroupWorkoutFragment);
        assertTrue(shown().getArguments().getLong("workout_id") > 0);
    }

    @Test
    public void shortcutsOpenTabsAndReportAndSendUnpaidClubToPremiumTutorial() throws Exception {
        signUpClub("Juniors");
        mMain = openMain();
        click(R.id.homeScheduleButton);
        // These shortcuts switch the main screen's selected club app, which is kept in
        // preferences.
        assertEquals("calendar", PrefUtils.loadSelectedClubApp());
        click(R.id.homeMembersButton);
        assertEquals("members", PrefUtils.loadSelectedClubApp());

        // Each premium shortcut of an unpaid club opens the premium tutorial; because `nextScreen`
        // consumes the intent, each loop pass checks its own click.
        for (int premium : new int[] {R.id.homeAttendanceButton, R.id.homeAvailabilityButton, R.id.homeOutboxButton}) {
            click(premium);
            assertEquals(NotPremiumTutorialActivity.class.getName(), nextScreen());
        }
        click(R.id.homeSendMessageButton);
        // Messaging first asks for the message type; choosing e-mail is the step that needs
        // premium.
        ShadowDialog.getLatestDialog().findViewById(R.id.messageTypeChooserEmail).performClick();
        idle();
        assertEquals(NotPremiumTutorialActivity.class.getName(), nextScreen());

        click(R.id.homeAttendanceReportButton);
        assertTrue(shown() instanceof AttendanceReportFragment);
    }

    @Test
    public void paidClubGetsAttendanceAndTheComposer() throws Exception {
        Club club = signUpClub("Juniors");
        PaidClubs.markClubPaid(sServer.getStore(), club.getApiId());
        // The club's data is downloaded again after it is marked paid, so the app knows it is paid
        // before the main screen opens.
        ClubDownloadService.start(app(), club.getId(), 0);
        runServices();
        mMain = openMain();

        click(R.id.homeSendMessageButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.messageTypeChooserEmail).performClick();
        idle();
        // No activity starts for a paid club; the composer opens as a dialog fragment inside the
        // Home tab.
        assertNull(nextScreen());
        assertNotNull(shown().getChildFragmentManager().findFragmentByTag("compose_message"));
        assertTrue(shown().getChildFragmentManager().findFragmentByTag("compose_message") instanceof ComposeMessageDialogFragment);

        click(R.id.homeAttendanceButton);
        assertTrue(shown() instanceof CalendarAttendanceFragment);
    }

    @Test
    public void overflowMenuOpensClubsFeedbackAndLogOut() throws Exception {
        signUpClub("Juniors");
        mMain = openMain();
        menu(R.id.menu_my_clubs);
        assertEquals(ClubManagementActivity.class.getName(), nextScreen());
        menu(R.id.menu_feedback);
        assertEquals(SupportActivity.class.getName(), nextScreen());
        // Logging out only asks for confirmation here; dismissing the dialog leaves the user
        // logged in.
        menu(R.id.menu_log_out);
        assertTrue(dialogTexts().contains("Log out?"));
        ShadowDialog.getLatestDialog().dismiss();

        // Feedback needs a network: offline it only tells so.
        shadowOf((ConnectivityManager) app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Offline, feedback starts nothing and shows a toast instead.
        menu(R.id.menu_feedback);
        assertNull(nextScreen());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myProfileOpensTheUsersOwnMemberScreen() throws Exception {
        signUpClub("Juniors");
        mMain = openMain();
        menu(R.id.menu_user_my_profile);
        assertTrue(shown() instanceof MemberFragment);
        // The member screen opens on the member whose API id is the user's own.
        assertEquals(new MemberDAO().loadId(PrefUtils.getUserApiId()), shown().getArguments().getLong("member_id"));
        assertTrue(texts(shown().getView()).toString(), texts(shown().getView()).contains("Carl Coach"));
    }

    @Test
    public void surveyAcceptedOpensItsPageAndTheAnswerReachesTheServer() throws Exception {
        Club club = signUpClub("Juniors");
        mMain = openMain();
        assertTrue(dialogTexts().toString(), dialogTexts().get(0).startsWith("Help us make the app better"));
        ShadowDialog.getLatestDialog().findViewById(R.id.takeSurveyBtn).performClick();
        idle();

        Intent browser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith(sServer.getUrl() + "survey/"));
        // Accepting opens the survey page and records true on the server under the user's API id.
        assertTrue(answers(club).get(String.valueOf(PrefUtils.getUserApiId())).getAsBoolean());
    }

    @Test
    public void surveyDeclinedIsRecordedAndNotAskedAgain() throws Exception {
        Club club = signUpClub("Juniors");
        mMain = openMain();
        Dialog survey = ShadowDialog.getLatestDialog();
        survey.findViewById(R.id.notTakeSurveyIv).performClick();
        idle();
        // Declining opens nothing and records false.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(answers(club).get(String.valueOf(PrefUtils.getUserApiId())).getAsBoolean());

        mMain = openMain();
        // Reopening the main screen shows no new dialog: the latest is still the declined one.
        assertEquals(survey, ShadowDialog.getLatestDialog());
    }

    /** The screen turns while the survey is looked up again: the offer shows on the new screen. */
    @Test
    public void surveyLookupEndingAfterTheScreenTurnedIsOfferedOnTheNewScreen() throws Exception {
        signUpClub("Juniors");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        ActivityController<EasyCoachMainActivity> main = Robolectric.buildActivity(EasyCoachMainActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        idle();
        // The notification makes the Home tab look the survey up again; the screen is recreated
        // before the looper runs, so the lookup ends after the old screen is gone.
        EventBus.getDefault().post(new BusEvents.HomePageSelectedNotification());
        main.recreate();
        idle();
        assertTrue(dialogTexts().toString(), dialogTexts().get(0).startsWith("Help us make the app better"));
    }

    /**
     * Survey answers are kept in the club's stored data, keyed by user API id.
     */
    private static JsonObject answers(Club club) {
        return sServer.getStore().describeClub(club.getApiId()).getAsJsonObject("survey_answers");
    }
}
