/*
 * Drives the welcome screen's sign-up form in Robolectric against the test server in sServer.
 * openSignUp() reaches the form through the launcher, signUp() fills its four fields and taps the
 * button, and the results are read from the server's account store and requests, the stored login
 * state, the local database, field errors and the dialogs gathered by dialogs(). The Google test
 * reaches the presenter's RegisterHandler through reflection and hands it a profile and token as
 * if Google had answered. The name field is overloaded: field(int) finds a form view,
 * field(Object, String) reads a private field.
 */
package com.pelnenix.android.easycoach.welcome.ui.register;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.LauncherActivity;
import com.pelnenix.android.easycoach.activities.SignUpStepsActivity;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.db.daos.MemberProfileDAO;
import com.pelnenix.android.easycoach.data.User;
import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.helpers.GooglePlayReferralReceiverTest;
import com.pelnenix.android.easycoach.helpers.RegisterHandler;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.welcome.ui.main.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing up from the welcome screen, by e-mail and with Google. */
public class RegisterFragmentTest extends AppTestCase {

    /**
     * Set by openSignUp(); the helpers read their views from it, so openSignUp() must run first.
     */
    private WelcomeActivity mActivity;

    /** The welcome screen as the launcher opens it on a fresh install, with "Sign up" tapped. */
    private void openSignUp() throws Exception {
        // The launcher starts the welcome screen on a fresh install; startNext() builds it, and
        // the "Sign up" tap opens the form.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        mActivity = startNext();
        mActivity.findViewById(R.id.welcomeSignUpButton).performClick();
        idle();
    }

    private TextView field(int id) {
        return mActivity.findViewById(id);
    }

    /**
     * Sets all four fields each time, so a call also overwrites what an earlier call typed.
     */
    private void signUp(String firstName, String lastName, String email, String password) {
        field(R.id.registerFirstName).setText(firstName);
        field(R.id.registerLastName).setText(lastName);
        field(R.id.registerEmail).setText(email);
        field(R.id.registerPassword).setText(password);
        mActivity.findViewById(R.id.registerSignUpButton).performClick();
        idle();
    }

    /** The app went back through the launcher, which opens the next screen. */
    private static Class<?> restartedInto() throws Exception {
        // peek leaves the intent queued: the first startNext() builds the launcher, the second the
        // screen it routes to.
        assertEquals(LauncherActivity.class.getName(), shadowOf(app()).peekNextStartedActivity().getComponent().getClassName());
        startNext();
        return startNext().getClass();
    }

    @Test
    public void emailSignUpSendsTheInstallCampaignAndRestartsIntoTheWizard() throws Exception {
        // The install referrer is sent before sign-up; its utm values must reach the server with
        // the new account.
        GooglePlayReferralReceiverTest.sendReferrer("?utm_source=newsletter&utm_campaign=spring");
        openSignUp();
        assertTrue(texts(mActivity.getWindow().getDecorView()).containsAll(List.of("Sign up", "Sign up with Google")));

        // The spaces around "Ann" check trimming: the profile saved locally below has the first
        // name "Ann".
        signUp(" Ann ", "Athlete", "ann@club.test", "secret123");

        JsonObject account = sServer.getStore().describeAccount("ann@club.test");
        JsonObject utm = account.getAsJsonObject("utm");
        assertEquals("newsletter", utm.get("utm_source").getAsString());
        assertEquals("spring", utm.get("utm_campaign").getAsString());
        assertEquals(account.get("id").getAsLong(), PrefUtils.getUserApiId());
        assertTrue(PrefUtils.isUserLoggedIn());
        assertTrue(sServer.getRequests().contains("GET user/profile"));
        // The server id is mapped to the local member id, whose profile gives the saved first
        // name.
        assertEquals("Ann", new MemberProfileDAO().loadById(new MemberDAO().loadId(PrefUtils.getUserApiId())).getFirstName());
        assertEquals(SignUpStepsActivity.class, restartedInto());
    }

    @Test
    public void formShowsTheFirstInvalidFieldAndSendsNothing() throws Exception {
        openSignUp();
        int calls = sServer.getRequests().size();
        // Every field is wrong here, yet only the first name gets an error and the empty last name
        // gets none: the form flags just the first invalid field.
        signUp("   ", "", "bad@address", "short");
        assertEquals("Please enter your first name", field(R.id.registerFirstName).getError().toString());
        assertNull(field(R.id.registerLastName).getError());

        signUp("Ann", "Athlete", "bad@address", "short");
        assertEquals("Please enter a valid e-mail address", field(R.id.registerEmail).getError().toString());

        // " short   " is 9 characters as typed but 5 after trimming, so the length error shows the
        // password is trimmed before the 8-character check.
        signUp("Ann", "Athlete", "ann@club.test", " short   ");
        assertEquals("The password must be at least 8 characters long", field(R.id.registerPassword).getError().toString());
        // Three rejected forms must not have sent a single request.
        assertEquals(calls, sServer.getRequests().size());
    }

    @Test
    public void takenEmailShowsTheServerErrorWithTheWayBackToLogin() throws Exception {
        User taken = new User("Tom", "Taken", "taken@club.test", null, null, null);
        taken.setPassword("secret123");
        // The address is taken through the API first, so the form's sign-up hits a duplicate.
        SyncUtils.executeApiCall(API.auth().register(taken));
        openSignUp();
        signUp("Tim", "Taken", "taken@club.test", "secret456");

        // The server error and the hint to log in appear as two lines of one dialog.
        assertTrue(dialogs().contains("An account with this e-mail address already exists\nPlease go back and log in instead."));
        assertFalse(PrefUtils.isUserLoggedIn());
        // The fields stay visible after the error, so the user can change the address.
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.registerFieldsContainer).getVisibility());
    }

    @Test
    public void googleSignUpFillsTheFormAndRegistersWithTheToken() throws Exception {
        openSignUp();
        mActivity.findViewById(R.id.registerGoogleButton).performClick();
        idle();
        assertNotNull(shadowOf(mActivity).getNextStartedActivityForResult());

        // Google hands back the profile and token; here the test does it in Google's place.
        RegisterHandler handler = field(field(fragment(), "mPresenter"), "mRegisterHandler");
        // The profile stands in for what Google returns; the form is filled from it and the social
        // buttons hidden.
        handler.onProfileReceived(new User("Gus", "Google", "gus@club.test", null, null, null), "google-token-gus");
        idle();
        assertEquals("Gus", field(R.id.registerFirstName).getText().toString());
        assertEquals("gus@club.test", field(R.id.registerEmail).getText().toString());
        assertEquals(View.INVISIBLE, mActivity.findViewById(R.id.registerSocialButtonsLayout).getVisibility());

        // A Google sign-up still needs a password typed before the button sends it.
        field(R.id.registerPassword).setText("secret123");
        mActivity.findViewById(R.id.registerSignUpButton).performClick();
        idle();
        // The token passed to the handler is stored on the new account by the server.
        assertEquals("google-token-gus", sServer.getStore().describeAccount("gus@club.test").get("google_token").getAsString());
        assertEquals(SignUpStepsActivity.class, restartedInto());
    }

    private RegisterFragment fragment() {
        return (RegisterFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.welcomeFragmentContainer);
    }

    /** The texts of the dialogs shown since the last call, which closes them. */
    private static List<String> dialogs() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            texts.addAll(texts(dialog.getWindow().getDecorView()));
            dialog.dismiss();
        }
        // Clears the shadow's list, so the next call returns only dialogs shown after this one.
        ShadowDialog.reset();
        return texts;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // Only the owner's own class is searched, and the unchecked cast fails at the caller's
        // assignment if the type is wrong.
        return (T) field.get(owner);
    }
}
