/*
 * Turns register-screen actions into RegisterHandler calls and the handler's listener callbacks
 * back into RegisterView updates. Form sign-up validates through the view, shows progress, fills a
 * User with trimmed values plus any stored UTM campaign and passes it to the handler. A received
 * profile prefills the form and is kept in mUser, so a later form sign-up updates that same
 * object. Success stores the logged-in flag and restarts the app; error paths hide progress and
 * show a dialog.
 */
package com.pelnenix.android.easycoach.welcome.ui.register;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.Authentication;
import com.pelnenix.android.easycoach.data.User;
import com.pelnenix.android.easycoach.data.UtmCampaign;
import com.pelnenix.android.easycoach.helpers.RegisterHandler;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.welcome.ui.main.WelcomePresenter;

public class RegisterPresenterImpl implements RegisterPresenter, RegisterHandler.RegisterListener {
    private RegisterHandler mRegisterHandler;
    private RegisterView mView;

    private WelcomePresenter mWelcomePresenter;

    /**
     * Profile from onProfileReceived or the last form attempt; null means populateUserWithData
     * creates a fresh User.
     */
    private User mUser;

    public RegisterPresenterImpl(FragmentActivity activity, WelcomePresenter welcomePresenter, RegisterView view) {
        mRegisterHandler = new RegisterHandler(this, activity);
        mView = view;
        this.mWelcomePresenter = welcomePresenter;
    }

    private RegisterView getView() {
        return mView;
    }

    @Override
    public void registerWithGoogle() {
        // Progress stays up until the handler answers through onProfileReceived or an error
        // callback.
        getView().showProgress();
        mRegisterHandler.registerWithGoogle();
    }

    @Override
    public void registerWithFields(String firstName, String lastName, String email, String password) {
        // A failed validation leaves progress hidden and sends nothing.
        if (getView().validateForm()) {
            getView().showProgress();
            // Reuses any received profile object, overwriting only names, email and password.
            mUser = populateUserWithData(mUser, firstName, lastName, email, password);

            UtmCampaign utmCampaign = PrefUtils.loadUtmCampaign();
            // A stored campaign is attached only when one exists; otherwise the User keeps
            // whatever it had.
            if (utmCampaign != null)
                mUser.setUtmCampaign(utmCampaign);

            mRegisterHandler.registerUser(mUser);
        }
    }

    private User populateUserWithData(User user, String firstName, String lastName, String email, String password) {
        if (user == null)
            user = new User();

        // Each value is trimmed, password included: "  Ann " is stored as "Ann" and " secret12 "
        // as "secret12".
        user.setFirstName(firstName.trim());
        user.setLastName(lastName.trim());
        user.setEmail(email.trim());
        user.setPassword(password.trim());
        return user;
    }

    @Override
    public void showLoginView() {
        mWelcomePresenter.showLoginView();
    }

    @Override
    public void onProfileReceived(User user) {
        // Progress is hidden even when no profile came back.
        getView().hideProgress();

        if (user != null) {
            getView().hideSocialButtons();
            getView().initNames(user.getFirstName(), user.getLastName());
            getView().initEmail(user.getEmail());
        }

        // Stored even when null, which makes the next form sign-up start from a new User.
        mUser = user;
    }

    @Override
    public void onRegisterError(String error) {
        getView().hideProgress();
        getView().showError(error);
    }

    @Override
    public void onRegisterNetworkUnavailable() {
        getView().hideProgress();
        getView().showNetworkUnavailableDialog();
    }

    @Override
    public void onRegisterSuccess(Authentication authentication) {
        // The flag is set before the restart so the app comes back logged in; progress is left
        // showing until then.
        PrefUtils.setLoggedIn(true);
        getView().restartApp();
    }

    @Override
    public void onRegisterUserExists(User user, String error) {
        getView().hideProgress();
        // Joins the handler's message and the back-to-login text on separate lines in one dialog.
        String message = error + "\n" + Res.string(R.string.register_back_to_login);
        getView().showError(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mRegisterHandler != null)
            mRegisterHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // The handler can be released while the fragment still exists; later register calls would
        // reuse it.
        if (mRegisterHandler != null)
            mRegisterHandler.cleanUp();
    }
}
