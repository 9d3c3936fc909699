/*
 * Base for social sign-in helpers: a subclass keeps the hosting activity and a listener, starts
 * sign-in with authenticate, fetches the user with getProfile, takes platform results through
 * onActivityResult and releases resources in cleanUp. The listener interfaces nest, so the token
 * and profile listeners both also carry the cancel and error callbacks.
 */
package com.pelnenix.android.easycoach.helpers;

import android.app.Activity;
import android.content.Intent;

import com.pelnenix.android.easycoach.data.User;

public abstract class SocialAuthentication {

    /**
     * Listener for error or canceled authentication
     */
    public interface SocialAuthenticationListener {

        void onUserCancelled(String error);

        void onUnspecificError(Throwable error);
    }

    /**
     * Listener for token value when authentication is done
     */
    public interface SocialTokenListener extends SocialAuthenticationListener {
        void onTokenReceived(String tokenValue);
    }

    /**
     * Listener for profile data when it's fetched from social networks
     */
    public interface SocialProfileListener extends SocialAuthenticationListener {
        void onProfileReceived(User user, String socialId);
    }

    /**
     * Held as the base listener type, so a subclass must cast it to SocialTokenListener or
     * SocialProfileListener before it can deliver a token or a profile.
     */
    public SocialAuthenticationListener mAuthenticationListener;
    public Activity mActivity;

    protected SocialAuthentication(Activity activity, SocialAuthenticationListener authenticationListener) {
        mActivity = activity;
        mAuthenticationListener = authenticationListener;
    }

    public abstract void authenticate();

    public abstract void cleanUp();

    public abstract void getProfile();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
