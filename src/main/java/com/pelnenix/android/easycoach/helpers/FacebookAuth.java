/*
 * Runs a Facebook SDK login and hands the result to whichever listener the constructor received: a
 * token listener gets the access-token string, and a profile listener gets a User built from a
 * Graph "me" request. authenticate, and getProfile which delegates to it, initialises the SDK and
 * a fresh CallbackManager, then either returns a cached unexpired token at once or registers a
 * login callback and opens the login dialog. The hosting activity must forward onActivityResult so
 * the CallbackManager can route the dialog result to that callback. Failures go to the inherited
 * mAuthenticationListener when it is non-null, and cleanUp drops the activity and listener
 * references.
 */
package com.pelnenix.android.easycoach.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Gender;
import com.pelnenix.android.easycoach.data.User;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.Logger;

import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONObject;

/**
 * Provides means to authenticate using Facebook.
 */
public class FacebookAuth extends SocialAuthentication {
    private static final String TAG = FacebookAuth.class.getSimpleName();

    /**
     * Requested only in the profile flow, and also printed in the cancel log.
     */
    private static final String[] PERMISSIONS = {"public_profile", "email"};

    /**
     * Stays null until configure runs, so onActivityResult relies on authenticate having been
     * called first.
     */
    private CallbackManager mCallbackManager;
    /**
     * Application context used for SDK initialisation; it stays set after cleanUp nulls mActivity.
     */
    private Context mAppContext;

    /**
     * Each constructor sets exactly one of these two listeners and leaves the other null; the null
     * checks below use this to choose between the token flow and the profile flow.
     */
    private SocialTokenListener mSocialTokenListener;
    private SocialProfileListener mSocialProfileListener;

    protected FacebookAuth(Activity activity, SocialTokenListener socialTokenListener) {
        super(activity, socialTokenListener);
        mAppContext = activity.getApplicationContext();
        mSocialTokenListener = socialTokenListener;
    }

    protected FacebookAuth(Activity activity, SocialProfileListener socialProfileListener) {
        super(activity, socialProfileListener);
        mAppContext = activity.getApplicationContext();
        mSocialProfileListener = socialProfileListener;
    }

    //region - Auth

    @Override
    public void authenticate() {
        configure();
        login();
    }

    @Override
    public void getProfile() {
        // The profile is loaded only because this instance holds a profile listener; with a token
        // listener this call just yields a token.
        authenticate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK is initialised again here before the result is dispatched to the
        // CallbackManager.
        FacebookSdk.sdkInitialize(mAppContext);
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void cleanUp() {
        // Once these are null, any callback that still fires skips its listener calls because of
        // the null checks.
        mActivity = null;
        mAuthenticationListener = null;
        mSocialTokenListener = null;
        mSocialProfileListener = null;
    }

    //endregion

    //region - Authentication

    private void configure() {
        FacebookSdk.sdkInitialize(mAppContext);
        // Each authenticate creates a new CallbackManager, so onActivityResult dispatches to the
        // one from the latest call.
        mCallbackManager = CallbackManager.Factory.create();
    }

    private void login() {
        // Only the token flow can reuse a cached session; the profile flow always goes through the
        // login dialog, because a Graph request is started only from onSuccess.
        if (mSocialTokenListener != null && AccessToken.getCurrentAccessToken() != null
                && !AccessToken.getCurrentAccessToken().isExpired()) {
            // User is already logged in.
            mSocialTokenListener.onTokenReceived(AccessToken.getCurrentAccessToken().getToken());
        } else {
            LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    if (mSocialTokenListener != null) {
                        String token = loginResult.getAccessToken().getToken();
                        mSocialTokenListener.onTokenReceived(token);
                    }

                    if (mSocialProfileListener != null) {
                        loadProfile(loginResult.getAccessToken());
                    }

                    Logger.d(TAG, "Facebook token received");
                }

                // For a token request, a cancelled dialog still delivers the token if an unexpired
                // session exists; otherwise it reports a cancellation using a string from
                // mActivity.
                @Override
                public void onCancel() {
                    // Cancelling the dialog still counts as success for token requests if an
                    // unexpired session already exists.
                    if (mSocialTokenListener != null && AccessToken.getCurrentAccessToken() != null
                            && !AccessToken.getCurrentAccessToken().isExpired()) {
                        mSocialTokenListener.onTokenReceived(AccessToken.getCurrentAccessToken().getToken());
                    } else {
                        if (mAuthenticationListener != null) {
                            mAuthenticationListener.onUserCancelled(
                                    mActivity.getString(R.string.social_authentication_facebook_permissions_not_accepted));
                        }

                        Logger.w(TAG, String.format("Didn't accept permissions: %s", Arrays.toString(PERMISSIONS)));
                    }
                }

                @Override
                public void onError(FacebookException error) {
                    handleUnspecificError(error);
                }
            });

            // Stays null for token requests, so only profile requests pass PERMISSIONS to the
            // login call.
            List<String> permissions = null;

            if (mSocialProfileListener != null) {
                permissions = Arrays.asList(PERMISSIONS);
            }

            LoginManager.getInstance().logInWithReadPermissions(mActivity, permissions);
        }
    }

    private void handleUnspecificError(Exception e) {
        if (mAuthenticationListener != null) {
            mAuthenticationListener.onUnspecificError(e);
        }

        Logger.e(TAG, String.format("Facebook auth fail %s", e.getMessage()));
    }

    //endregion

    //region - Get profile

    private void loadProfile(AccessToken accessToken) {
        GraphRequest req = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // A Graph error takes precedence over any data. The JSONObject argument is not
                // used; the raw response text is parsed instead.
                FacebookRequestError error = response.getError();

                if (error != null) {
                    handleUnspecificError(error.getException());
                } else if (mSocialProfileListener != null) {
                    String rawResponse = response.getRawResponse();

                    if (rawResponse != null) {
                        try {
                            FacebookProfile profile = new Gson().fromJson(rawResponse, FacebookProfile.class);
                            // The token comes from the current session, not from the accessToken
                            // argument, and it may be null.
                            AccessToken token = AccessToken.getCurrentAccessToken();
                            onProfileReceived(profile, token == null ? null : token.getToken());
                        } catch (JsonSyntaxException e) {
                            handleUnspecificError(e);
                        }
                    } else {
                        // A missing body is reported as an unspecific error by wrapping it in a
                        // NullPointerException.
                        handleUnspecificError(new NullPointerException("Json response is null"));
                    }
                }
            }
        });

        // get first name, last name, gender, email, birth date and profile picture.
        FacebookPictureAttributes pictureAttributes = FacebookGraphAttributes.createPictureAttributes();
        // Asks for a 440 by 440 square picture, which is attached to the "picture" field below.
        pictureAttributes.setHeight(440);
        pictureAttributes.setWidth(440);
        pictureAttributes.setType(FacebookPictureAttributes.PictureType.SQUARE);

        // The builder collects the field names, plus the picture attributes, into the Bundle used
        // as the request parameters.
        Bundle params = new FacebookProfile.Properties.Builder()
                .add("first_name")
                .add("last_name")
                .add("gender")
                .add("email")
                .add("birthday")
                .add("picture", pictureAttributes)
                .build()
                .getBundle();

        req.setParameters(params);
        req.executeAsync();
    }

    private void onProfileReceived(FacebookProfile profile, String token) {
        User user = profileToUser(profile);

        if (mSocialProfileListener != null) {
            mSocialProfileListener.onProfileReceived(user, token);
        }

        Logger.i(TAG, "Facebook token received");
        Logger.d(TAG, "Facebook profile: " + user);
    }

    private static User profileToUser(FacebookProfile profile) {
        String gender = profile.getGender();
        // Comparison ignores case: "Male" becomes Gender.MALE's value, and any other value,
        // including null, becomes null.
        gender = "male".equalsIgnoreCase(gender) ? Gender.MALE.getValue() :
                 "female".equalsIgnoreCase(gender) ? Gender.FEMALE.getValue() : null;

        String birthDate = profile.getBirthday();

        // Converts Facebook's MM/dd/yyyy date to ISO form, so "03/25/1990" becomes "1990-03-25".
        // An empty string or the literal "null" skips this step and passes through unchanged.
        if (!TextUtils.isEmpty(birthDate) && !"null".equalsIgnoreCase(birthDate)) {
            try {
                DateTime date = DateTime.parse(birthDate, DateTimeFormat.forPattern("MM/dd/yyyy"));
                birthDate = date.toString("yyyy-MM-dd");
            } catch (IllegalArgumentException e) {
                Logger.e(TAG, "Could not parse birthday", e);
                // An unparseable date is dropped rather than passed on in the wrong format.
                birthDate = null;
            }
        }

        // The email is kept only if Utils.isEmailValid accepts it; otherwise the User gets null
        // for the email.
        return new User(
                profile.getFirstName(),
                profile.getLastName(),
                Utils.isEmailValid(profile.getEmail()) ? profile.getEmail() : null,
                gender,
                birthDate,
                profile.getPicture()
        );
    }

    //endregion
}
