/*
 * Signs the user in with Google through GoogleApiClient. It reports either the ID token or a User
 * built from the account, depending on which listener type the constructor received. authenticate
 * and getProfile both start the same account-picker activity. The host must forward
 * onActivityResult here, where the RC_SIGN_IN result is decoded and sent to the right listener.
 * The client is auto-managed by the FragmentActivity. cleanUp detaches and disconnects it and
 * clears the activity and listener references.
 */
package com.pelnenix.android.easycoach.helpers;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.User;

import java.io.IOException;

public class GoogleAuth extends SocialAuthentication implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * The request code that links the picker activity's result back to onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;

    private GoogleApiClient mGoogleApiClient;

    /**
     * Each constructor sets exactly one of these. handleSignInResult checks the token listener
     * first.
     */
    private SocialTokenListener mSocialTokenListener;
    private SocialProfileListener mSocialProfileListener;

    /**
     * The token-only variant requests the ID token for the server OAuth client id.
     */
    public GoogleAuth(FragmentActivity activity, SocialTokenListener listener) {
        super(activity, listener);
        mSocialTokenListener = listener;
        init(activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.server_oauth_client_id))
                .build());
    }

    /**
     * The profile variant also requests the email, so profileToUser can fill the user's email.
     */
    public GoogleAuth(FragmentActivity activity, SocialProfileListener listener) {
        super(activity, listener);
        mSocialProfileListener = listener;
        init(activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(activity.getString(R.string.server_oauth_client_id))
                .build());
    }

    /**
     * enableAutoManage ties the client's connection to the activity's lifecycle and sends
     * connection failures to onConnectionFailed.
     */
    private void init(FragmentActivity activity, GoogleSignInOptions signInOptions) {
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .build();
    }

    @Override
    public void authenticate() {
        pickGoogleAccount();
    }

    @Override
    public void getProfile() {
        pickGoogleAccount();
    }

    /**
     * Any request code other than RC_SIGN_IN is reported as an IOException. The host should
     * therefore forward only results meant for this sign-in.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else if (mAuthenticationListener != null) {
            mAuthenticationListener.onUnspecificError(new IOException("Unknown or unhandled activity result"));
        }
    }

    @Override
    public void cleanUp() {
        if (mGoogleApiClient != null) {
            // Auto-management is stopped before disconnecting so the activity no longer drives the
            // client. The cast relies on mActivity holding the FragmentActivity passed to the
            // constructor.
            mGoogleApiClient.stopAutoManage((FragmentActivity) mActivity);
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }
        mActivity = null;
        mAuthenticationListener = null;
        mSocialProfileListener = null;
        mSocialTokenListener = null;
    }

    /**
     * Success needs both isSuccess and a non-null account. Any other status code than the cancel
     * code is reported as a NullPointerException.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        final GoogleSignInAccount signInAccount = result.getSignInAccount();
        if (result.isSuccess() && signInAccount != null) {
            final String token = signInAccount.getIdToken();
            if (mSocialTokenListener != null) {
                mSocialTokenListener.onTokenReceived(token);
            } else if (mSocialProfileListener != null) {
                final User user = profileToUser(signInAccount);
                mSocialProfileListener.onProfileReceived(user, token);
            }
        } else {
            // 12501: the user cancelled the sign-in
            if (result.getStatus().getStatusCode() == 12501) {
                mAuthenticationListener.onUserCancelled(mActivity.getString(R.string.social_authentication_google_account_not_picked));
            } else {
                mAuthenticationListener.onUnspecificError(new NullPointerException("No Google Sign In Account"));
            }
        }
    }

    /**
     * Both entry points come here. If no activity can handle the sign-in intent, the error goes to
     * the listener instead of propagating.
     */
    private void pickGoogleAccount() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        try {
            mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
        } catch (ActivityNotFoundException e) {
            if (mAuthenticationListener != null) {
                mAuthenticationListener.onUnspecificError(e);
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (mAuthenticationListener != null) {
            mAuthenticationListener.onUnspecificError(new IOException(result.getErrorMessage()));
        }
    }

    /**
     * Converts the photo Uri to a string, or null when there is none. Given name, family name and
     * email are passed straight through, and two User arguments are left null.
     */
    private static User profileToUser(GoogleSignInAccount account) {
        final String pictureURL = account.getPhotoUrl() == null ? null : account.getPhotoUrl().toString();
        return new User(account.getGivenName(), account.getFamilyName(), account.getEmail(), null, null, pictureURL);
    }
}
