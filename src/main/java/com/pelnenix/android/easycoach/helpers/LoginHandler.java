/*
 * Drives login by email and password or by Google, and reports the outcome through LoginListener.
 * Google login hands the work to a GoogleAuth, which calls back onTokenReceived. Both paths end in
 * AuthenticationTask, which posts the credentials to the auth API off the main thread, stores the
 * user id and agreement on success, and turns server error codes into string resources in
 * onPostExecute. The hosting activity must forward onActivityResult and call cleanUp when it is
 * done.
 */
package com.pelnenix.android.easycoach.helpers;

import android.content.Intent;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.data.Authentication;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.Logger;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginHandler implements SocialAuthentication.SocialTokenListener {

    private static final String TAG = "LoginHandler";

    /**
     * Also serves as the context for network checks, string lookups and GoogleAuth.
     */
    private FragmentActivity mContext;

    private LoginListener mLoginListener;

    /**
     * Social login in progress, or null; kept so activity results can be forwarded to it and it
     * can be cleaned up.
     */
    private SocialAuthentication mSocialAuth;

    public LoginHandler(FragmentActivity context, LoginListener loginListener) {
        mContext = context;
        mLoginListener = loginListener;
    }

    public void logInWithGoogle() {
        // Any earlier social login is released before a new one starts.
        cleanUpSocialAuthentication();
        authenticate(new GoogleAuth(mContext, this));
    }

    public void logInWithEmailPassword(String email, String password) {
        executeAuthentication(email, password, null);
    }

    private void authenticate(SocialAuthentication authentication) {
        // Without a network the listener is told at once, and the social login is neither stored
        // nor started.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            if (mLoginListener != null) {
                mLoginListener.onLoginNetworkUnavailable();
            }
        } else {
            mSocialAuth = authentication;
            mSocialAuth.authenticate();
        }
    }

    private void executeAuthentication(String email, String password, String googleToken) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            if (mLoginListener != null) {
                mLoginListener.onLoginNetworkUnavailable();
            }
        } else {
            Utils.execute(new AuthenticationTask(email, password, googleToken));
        }
    }

    @Override
    public void onTokenReceived(String token) {
        // Only a Google login passes its token on; for any other kind, email, password and token
        // would all be null.
        executeAuthentication(null, null, mSocialAuth instanceof GoogleAuth ? token : null);
    }

    @Override
    public void onUnspecificError(Throwable e) {
        if (mLoginListener != null) {
            mLoginListener.onLoginError(getString(R.string.login_error_unknown));
        }

        Logger.e(TAG, "Social authentication unhandled error", e);
    }

    @Override
    public void onUserCancelled(String error) {
        if (mLoginListener != null) {
            mLoginListener.onLoginError(error);
        }
    }

    private String getString(int resId) {
        return mContext.getString(resId);
    }

    /**
     * Stores the server's user id and agreement; called on the background thread after an accepted
     * login.
     */
    private void saveAuthenticationToPrefs(Authentication authentication) {
        PrefUtils.setUserApiId(authentication.getUserApiId());
        PrefUtils.setAgreement(authentication.getAgreement());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSocialAuth != null) {
            mSocialAuth.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void cleanUp() {
        cleanUpSocialAuthentication();
    }

    private void cleanUpSocialAuthentication() {
        if (mSocialAuth != null) {
            mSocialAuth.cleanUp();
            mSocialAuth = null;
        }
    }

    /**
     * Runs the login request: doInBackground off the main thread, onPostExecute on it.
     */
    private class AuthenticationTask extends AsyncTask<Void, Void, Authentication> {

        private String email, password, googleToken;

        private AuthenticationTask(String email, String password, String googleToken) {
            this.email = email;
            this.password = password;
            this.googleToken = googleToken;
        }

        @Override
        protected Authentication doInBackground(Void... params) {
            try {
                Map<String, String> loginData = new HashMap<>();
                // A token takes precedence; email and password are then not sent.
                if (googleToken != null) {
                    loginData.put("google_token", googleToken);
                } else {
                    loginData.put("email", email);
                    loginData.put("password", password);
                }

                Authentication auth = SyncUtils.executeApiCall(API.auth().login(loginData));

                if (auth != null && auth.wasAccepted()) {
                    saveAuthenticationToPrefs(auth);
                    // After success the social login is no longer needed and is released here,
                    // still on the background thread.
                    cleanUpSocialAuthentication();
                }

                return auth;
            } catch (NullPointerException e) {
                Logger.e(TAG, "Authentication failed", e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Authentication authentication) {
            super.onPostExecute(authentication);

            // Default message, kept for a null result, a null error code, or a code not matched
            // below.
            String error = getString(R.string.login_error_unknown);

            if (authentication != null) {
                if (authentication.wasAccepted()) {
                    if (mLoginListener != null) {
                        mLoginListener.onLoginSuccess(authentication);
                    }

                    return;
                } else if (authentication.getError() != null) {
                    if ("invalid_password".equals(authentication.getError())) {
                        error = getString(R.string.login_error_invalid_password);
                    } else if ("no_email_account".equals(authentication.getError())) {
                        error = getString(R.string.login_error_email_not_found);
                    } else if ("no_token_account".equals(authentication.getError())) {
                        // no_token_account without a Google token, and any invalid_token, both
                        // keep the unknown-error message.
                        if (googleToken != null) {
                            error = getString(R.string.login_error_google_not_connected);
                        }
                    } else if ("invalid_token".equals(authentication.getError())) {
                    }
                }
            }

            if (mLoginListener != null) {
                mLoginListener.onLoginError(error);
            }
        }
    }

    /**
     * Implemented by the login screen; the handler checks for null before each call, so with no
     * listener the results are dropped.
     */
    public interface LoginListener {

        void onLoginSuccess(Authentication authentication);

        void onLoginError(String error);

        void onLoginNetworkUnavailable();
    }
}
