/*
 * Drives the welcome screen's login form in Robolectric against the test server in sServer, whose
 * request log and account store the assertions read. Each test first registers any account it
 * needs straight through the API with account(), then opens the form with openLogin() and submits
 * it with logIn(). Outcomes are read from the stored login state, the server's requests, the
 * dialog texts collected by dialogs() and the screen the app restarts into. The Google tests
 * cannot get a token from Google, so they reach the presenter's LoginHandler through reflection
 * and hand it one.
 */
package com.pelnenix.android.easycoach.welcome.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.LauncherActivity;
import com.pelnenix.android.easycoach.activities.SignUpStepsActivity;
import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.data.User;
import com.pelnenix.android.easycoach.helpers.LoginHandler;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.welcome.ui.main.WelcomeActivity;
import com.pelnenix.android.easycoach.welcome.ui.register.RegisterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in from the welcome screen, by e-mail and with Google. */
public class LoginFragmentTest extends AppTestCase {

    /**
     * Set by openLogin(); every helper reads its views from this activity, so openLogin() has to
     * run first in each test.
     */
    private WelcomeActivity mActivity;

    /** The welcome screen as the launcher opens it on a fresh install, with "Log in" tapped. */
    private void openLogin() throws Exception {
        // On a fresh install the launcher only routes: it starts the welcome screen, and
        // startNext() then builds that started activity.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        mActivity = startNext();
        mActivity.findViewById(R.id.welcomeLogInButton).performClick();
        // The idle runs the pending work of the "Log in" tap, so the login form's views exist
        // before logIn() looks them up.
        idle();
    }

    private void logIn(String email, String password) {
        ((TextView) mActivity.findViewById(R.id.loginEmailEditText)).setText(email);
        ((TextView) mActivity.findViewById(R.id.loginPasswordEditText)).setText(password);
        // The click and the idle after it let the login request and any resulting dialog finish
        // before the caller asserts.
        mActivity.findViewById(R.id.loginLogInButton).performClick();
        idle();
    }

    /**
     * Registers the account through the API rather than the UI, always with the password
     * "secret123"; a null googleToken gives an account that can only log in by e-mail. The e-mail
     * is returned so a test can register and keep it in one line.
     */
    private static String account(String email, String googleToken) {
        User user = new User("Gail", "Google", email, null, null, null);
        user.setPassword("secret123");
        user.setGoogleToken(googleToken);
        SyncUtils.executeApiCall(API.auth().register(user));
        return email;
    }

    /** The texts of the dialogs shown since the last call, which closes them. */
    private static List<String> dialogs() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            texts.addAll(texts(dialog.getWindow().getDecorView()));
            dialog.dismiss();
        }
        // Resetting the shadow's list means the next call only returns dialogs shown after this
        // one; dismissing each dialog first leaves nothing covering the screen.
        ShadowDialog.reset();
        return texts;
    }

    /** The app went back through the launcher, which opens the next screen. */
    private static Class<?> restartedInto() throws Exception {
        // peek leaves the intent queued, so the first startNext() below builds the launcher and
        // the second builds the screen the launcher routes to, whose class is returned.
        assertEquals(LauncherActivity.class.getName(), shadowOf(app()).peekNextStartedActivity().getComponent().getClassName());
        startNext();
        return startNext().getClass();
    }

    @Test
    public void emailLoginRestartsIntoTheWizard() throws Exception {
        String email = account("login@club.test", null);
        openLogin();
        assertTrue(texts(mActivity.getWindow().getDecorView()).containsAll(List.of("Log in", "Forgot password?", "Log in with Google")));

        // The leading space checks that the form trims the e-mail; untrimmed, it would not match
        // the registered address.
        logIn(" " + email, "secret123");

        assertTrue(PrefUtils.isUserLoggedIn());
        // The user id stored on the device must be the id the server gave the account.
        assertEquals(sServer.getStore().describeAccount(email).get("id").getAsLong(), PrefUtils.getUserApiId());
        List<String> requests = sServer.getRequests();
        assertTrue(requests.contains("POST auth/login"));
        // Matched by prefix, so the profile request counts even if more follows its path.
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("GET user/profile")));
        assertEquals(SignUpStepsActivity.class, restartedInto());
    }

    @Test
    public void loginErrorsAreShownAndClearThePassword() throws Exception {
        String email = account("wrong@club.test", null);
        openLogin();
        // Request count taken before the blank attempt, so an unchanged count below proves nothing
        // was sent.
        int calls = sServer.getRequests().size();
        // A password of only spaces counts as empty: a dialog is shown and no request goes out.
        logIn(email, "   ");
        assertTrue(dialogs().contains("Please enter your e-mail and password"));
        assertEquals(calls, sServer.getRequests().size());

        logIn(email, "secret999");
        assertTrue(dialogs().contains("Wrong password"));
        // A failed login clears the password field.
        assertEquals("", ((TextView) mActivity.findViewById(R.id.loginPasswordEditText)).getText().toString());

        logIn("nobody@club.test", "secret123");
        assertTrue(dialogs().contains("No account found with this e-mail address"));
        // None of the three failed attempts may leave the user logged in.
        assertFalse(PrefUtils.isUserLoggedIn());
    }

    @Test
    public void forgotPasswordOpensTheWebPageAndNoAccountOpensSignUp() throws Exception {
        openLogin();
        mActivity.findViewById(R.id.loginForgotPassword).performClick();
        // The forgot-password link opens the web page with a view intent instead of a screen of
        // the app.
        Intent browser = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.coachapp.example/auth/forgot-password", browser.getDataString());

        mActivity.findViewById(R.id.loginNoAccount).performClick();
        idle();
        // "No account" swaps the sign-up form into the same container the login form used.
        assertTrue(mActivity.getSupportFragmentManager().findFragmentById(R.id.welcomeFragmentContainer) instanceof RegisterFragment);
    }

    @Test
    public void googleLoginStartsSignInAndLogsInTheAccountOfTheToken() throws Exception {
        String email = account("gail@club.test", "google-token-gail");
        openLogin();
        mActivity.findViewById(R.id.loginLogInGoogleButton).performClick();
        idle();
        // The Google button starts a sign-in activity for a result; the test does not finish it.
        assertNotNull(shadowOf(mActivity).getNextStartedActivityForResult());

        // Google hands back a token; here the test does it in Google's place. (Without Play
        // services the client's connection fails too, which shows "Logging in failed".)
        LoginHandler handler = field(field(fragment(), "mPresenter"), "mLoginHandler");
        // A token no account holds gives a dialog and no login.
        handler.onTokenReceived("google-token-unknown");
        idle();
        assertTrue(dialogs().contains("This Google account is not connected to an account yet"));

        handler.onTokenReceived("google-token-gail");
        idle();
        assertEquals(sServer.getStore().describeAccount(email).get("id").getAsLong(), PrefUtils.getUserApiId());
        assertTrue(PrefUtils.isUserLoggedIn());
        assertEquals(SignUpStepsActivity.class, restartedInto());
    }

    private LoginFragment fragment() {
        return (LoginFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.welcomeFragmentContainer);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // getDeclaredField only looks at the owner's own class, not its superclasses, and the cast
        // is unchecked, so a wrong type fails with a ClassCastException at the caller's
        // assignment.
        return (T) field.get(owner);
    }
}
