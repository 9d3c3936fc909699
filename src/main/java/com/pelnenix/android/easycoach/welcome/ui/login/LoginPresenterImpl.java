/*
 * Presenter that checks the login input, starts email or Google login through LoginHandler and
 * turns its callbacks into view updates. The view shows progress before each login starts. On an
 * error or a missing network the view shows a message and then hides the progress. On success it
 * downloads the clubs, then marks the user as logged in and restarts the app. Activity results and
 * teardown from the fragment are passed to the handler.
 */
package com.pelnenix.android.easycoach.welcome.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.Authentication;
import com.pelnenix.android.easycoach.finder.data.DownloadClubsTask;
import com.pelnenix.android.easycoach.helpers.LoginHandler;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.welcome.ui.main.WelcomePresenter;

import java.util.List;

public class LoginPresenterImpl implements LoginPresenter, LoginHandler.LoginListener {

    /************************************/
    /*             Fields               */
    /************************************/
    private LoginView mView;
    private LoginHandler mLoginHandler;
    private WelcomePresenter mWelcomePresenter;

    /************************************/
    /*          Constructors            */
    /************************************/
    public LoginPresenterImpl(FragmentActivity hostActivity, WelcomePresenter welcomePresenter, LoginView view) {
        mView = view;
        mWelcomePresenter = welcomePresenter;
        // The handler reports its results back to this presenter through the LoginListener
        // callbacks.
        mLoginHandler = new LoginHandler(hostActivity, this);
    }

    /************************************/
    /*        Getters & Setters         */
    /************************************/
    private LoginView getView() {
        return mView;
    }

    /************************************/
    /*              Methods             */
    /************************************/
    @Override
    public void login(String email, String password) {
        // Progress is shown only when the login really starts; invalid input goes straight to an
        // error message.
        if (validateCredentials(email, password)) {
            getView().showProgress();
            mLoginHandler.logInWithEmailPassword(email, password);
        } else {
            getView().showError(Res.string(R.string.activity_login_credentials_empty));
        }
    }

    private boolean validateCredentials(String email, String password) {
        // Blank-only values fail. For example, an email of "  " trims to an empty string, so the
        // result is false and no request is made.
        return !TextUtils.isEmpty(email.trim()) && !TextUtils.isEmpty(password.trim());
    }

    @Override
    public void loginGoogle() {
        getView().showProgress();
        mLoginHandler.logInWithGoogle();
    }

    @Override
    public void forgotPassword() {
        // Opens the password reset page in whatever app handles view intents, usually a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.coachapp.example/auth/forgot-password"));
        getView().startForgotPasswordIntent(intent);
    }

    @Override
    public void openSignup() {
        // Switching to sign-up is handled by the welcome screen's presenter, not by this fragment.
        mWelcomePresenter.showRegisterView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mLoginHandler != null) {
            mLoginHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        if (mLoginHandler != null) {
            mLoginHandler.cleanUp();
        }
    }

    @Override
    public void onLoginSuccess(Authentication auth) {
        // The downloaded clubs are not used here. The task serves to finish the download before
        // the logged-in flag is set and the app restarts.
        Utils.execute(new DownloadClubsTask(App.getContext(), false, false) {
            @Override
            protected void onPostExecute(List<Club> clubs) {
                super.onPostExecute(clubs);

                // Runs only after the club download completes, so the restart happens with the
                // clubs already fetched.
                PrefUtils.setLoggedIn(true);
                getView().restartApp();
            }
        });
    }

    @Override
    public void onLoginError(String msg) {
        // The error is shown before progress is hidden. The view also clears the password field as
        // part of showError.
        getView().showError(msg);
        getView().hideProgress();
    }

    @Override
    public void onLoginNetworkUnavailable() {
        // Uses the network dialog instead of the error dialog, and likewise returns the form after
        // showing it.
        getView().showNetworkUnavailableDialog();
        getView().hideProgress();
    }
}
