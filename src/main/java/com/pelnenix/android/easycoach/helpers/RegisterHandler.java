/*
 * Drives sign-up and reports each step through RegisterListener. registerWithGoogle asks
 * GoogleAuth for the user's profile, which comes back through onProfileReceived with the Google
 * token set on the user, so the screen can complete it. registerUser then posts the user to the
 * auth API in RegisterTask, off the main thread. On success the task stores the user id and
 * agreement, releases the social login and starts a profile download, and onPostExecute turns
 * server error codes into messages or into an existing-user callback. The activity must forward
 * onActivityResult and call cleanUp.
 */
package com.pelnenix.android.easycoach.helpers;

import android.content.Intent;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.api.services.MemberService;
import com.pelnenix.android.easycoach.data.Authentication;
import com.pelnenix.android.easycoach.data.User;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.Logger;
import com.pelnenix.android.library.utils.NetworkUtils;

public class RegisterHandler implements SocialAuthentication.SocialProfileListener {

    private static final String TAG = "RegisterHandler";

    private SocialAuthentication mSocialAuth;

    private RegisterListener mRegisterListener;

    /**
     * Context for network checks and strings, and the activity whose UI thread receives the social
     * callbacks.
     */
    private FragmentActivity mContext;

    public RegisterHandler(RegisterListener registerListener, FragmentActivity context) {
        mRegisterListener = registerListener;
        mContext = context;
    }

    public void registerWithGoogle() {
        // Any earlier social login is cleaned up before a new one starts.
        cleanUpSocialAuthentication();
        authenticate(new GoogleAuth(mContext, this));
    }

    private void authenticate(SocialAuthentication authentication) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            if (mRegisterListener != null) {
                mRegisterListener.onRegisterNetworkUnavailable();
            }
        } else {
            mSocialAuth = authentication;
            // Asks for a profile rather than a token; results come back through the
            // SocialProfileListener methods below.
            mSocialAuth.getProfile();
        }
    }

    public void registerUser(User user) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            if (mRegisterListener != null) {
                mRegisterListener.onRegisterNetworkUnavailable();
            }
        } else {
            // Logs the whole User object through its toString.
            Logger.d(TAG, "Register user: " + user);
            Utils.execute(new RegisterTask(user));
        }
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

    @Override
    public void onProfileReceived(final User user, String authToken) {
        if (mRegisterListener != null) {
            // The token is put on the user only for a Google login; runOnUiThread makes the
            // listener run on the UI thread whatever thread this callback arrives on.
            if (mSocialAuth instanceof GoogleAuth) {
                user.setGoogleToken(authToken);
            }

            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRegisterListener.onProfileReceived(user);
                }
            });
        }
    }

    @Override
    public void onUnspecificError(Throwable throwable) {
        // Sends the generic registration error; the throwable is neither logged nor passed on.
        if (mRegisterListener != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRegisterListener.onRegisterError(mContext.getString(R.string.register_error_unknown));
                }
            });
        }
    }

    @Override
    public void onUserCancelled(final String msg) {
        if (mRegisterListener != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRegisterListener.onRegisterError(msg);
                }
            });
        }
    }

    private class RegisterTask extends AsyncTask<Void, Void, Authentication> {

        private User user;

        private RegisterTask(User user) {
            this.user = user;
        }

        @Override
        protected Authentication doInBackground(Void... params) {
            try {
                Authentication auth = SyncUtils.executeApiCall(API.auth().register(user));

                if (auth != null && auth.wasAccepted()) {
                    saveAuthenticationToPrefs(auth);
                    cleanUpSocialAuthentication();
                    // Starts the user profile download with the activity as context, still on the
                    // background thread.
                    MemberService.downloadUserProfile(mContext);
                }

                return auth;
            } catch (NullPointerException e) {
                Logger.e(TAG, "Register failed", e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Authentication authentication) {
            super.onPostExecute(authentication);

            // Default message for a null result, a null error code, or a code not mapped below.
            String error = mContext.getString(R.string.register_error_unknown);

            if (authentication != null) {
                if (authentication.wasAccepted()) {
                    if (mRegisterListener != null) {
                        mRegisterListener.onRegisterSuccess(authentication);
                    }

                    return;
                } else if (authentication.getError() != null) {
                    // An existing email account goes to onRegisterUserExists with the email-exists
                    // message; with no listener set, nothing is reported at all.
                    if ("email_account_exists".equals(authentication.getError())) {
                        error = mContext.getString(R.string.register_error_email_exists);
                        if (mRegisterListener != null) {
                            mRegisterListener.onRegisterUserExists(user, error);
                            return;
                        }
                    } else if ("token_account_exists".equals(authentication.getError())) {
                        // For a Google sign-up an existing token account becomes a plain error;
                        // otherwise the user-exists callback gets the unknown-error message.
                        if (user.getGoogleToken() != null) {
                            error = mContext.getString(R.string.register_error_google_connected);
                        } else if (mRegisterListener != null) {
                            mRegisterListener.onRegisterUserExists(user, error);
                            return;
                        }
                    } else if ("invalid_email".equals(authentication.getError())) {
                        error = mContext.getString(R.string.register_error_invalid_email);
                    } else if ("invalid_password".equals(authentication.getError())) {
                        error = mContext.getString(R.string.register_error_invalid_password);
                    }
                }
            }

            if (mRegisterListener != null) {
                mRegisterListener.onRegisterError(error);
            }
        }
    }

    private void saveAuthenticationToPrefs(Authentication authentication) {
        PrefUtils.setUserApiId(authentication.getUserApiId());
        PrefUtils.setAgreement(authentication.getAgreement());
    }

    public interface RegisterListener {

        void onProfileReceived(User user);

        void onRegisterSuccess(Authentication authentication);

        void onRegisterError(String error);

        void onRegisterUserExists(User user, String error);

        void onRegisterNetworkUnavailable();
    }
}
