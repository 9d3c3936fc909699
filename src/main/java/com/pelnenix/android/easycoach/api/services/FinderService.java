/*
 * Wraps the club-finder server calls so callers get a plain result. Each method first checks
 * network availability and returns null or false when offline. It then runs the request built by
 * API.get() or API.post() through SyncUtils.executeApiCall and hands back the result. The two
 * boolean actions use a flag to pick between a pair of endpoints and reduce the response to
 * wasSuccessful(). A null response in those two ends up as false.
 */
package com.pelnenix.android.easycoach.api.services;

import android.content.Context;

import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.data.APIHelper;
import com.pelnenix.android.easycoach.data.Constants;
import com.pelnenix.android.easycoach.data.DeleteRequest;
import com.pelnenix.android.easycoach.data.UserGeolocation;
import com.pelnenix.android.easycoach.finder.data.ClubSearch;
import com.pelnenix.android.easycoach.settings.data.ClubInvitationAccept;
import com.pelnenix.android.library.utils.NetworkUtils;

public class FinderService {

    public static ClubSearch searchClubs(Context context, String query) {
        // Queries shorter than three characters are not searched
        if (!NetworkUtils.isNetworkAvailable(context) || query.length() < Constants.MINIMUM_CLUB_SEARCH_QUERY_LENGTH) {
            return null;
        }

        return SyncUtils.executeApiCall(API.get().searchClub(query));
    }

    /**
     * Geographic variant with no query-length check; latitude, longitude and the radius in miles
     * go to the API unchanged.
     */
    public static ClubSearch searchClubs(Context context, double latitude, double longitude, int miles) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return null;
        }

        return SyncUtils.executeApiCall(API.get().searchClub(latitude, longitude, miles));
    }

    /**
     * Asks for access to the club with server id apiId, or withdraws that request when
     * isCancelRequest is true; ids of 0 or below are rejected before any network call.
     */
    public static boolean requestAccess(Context context, long apiId, boolean isCancelRequest) {
        if (!NetworkUtils.isNetworkAvailable(context) || apiId <= 0) {
            return false;
        }

        try {
            APIHelper helper;

            if (isCancelRequest) {
                helper = SyncUtils.executeApiCall(API.post().removeClubAccessRequest(apiId, new DeleteRequest()));
            } else {
                helper = SyncUtils.executeApiCall(API.post().requestClubAccess(apiId));
            }

            // If executeApiCall yields null, this dereference throws NullPointerException, which
            // the catch turns into the false returned below.
            return helper.wasSuccessful();
        } catch (NullPointerException e) {
            // Nothing happens here.
        }

        return false;
    }

    /**
     * Accepts or declines the club invitation identified by apiId; each choice posts a different
     * request body to its own endpoint.
     */
    public static boolean respondClubInvitation(Context context, long apiId, boolean isAcceptance) {
        if (!NetworkUtils.isNetworkAvailable(context) || apiId <= 0) {
            return false;
        }

        try {
            APIHelper helper;

            if (isAcceptance) {
                helper = SyncUtils.executeApiCall(API.post().acceptClubInvitation(apiId, new ClubInvitationAccept()));
            } else {
                helper = SyncUtils.executeApiCall(API.post().declineClubInvitation(apiId, new DeleteRequest()));
            }

            // As in requestAccess, a null helper reaches the catch and ends as false.
            return helper.wasSuccessful();
        } catch (NullPointerException e) {
            // Nothing happens here.
        }

        return false;
    }

    /**
     * Returns null offline; otherwise whatever executeApiCall produces for the user geolocation
     * request.
     */
    public static UserGeolocation downloadUserGeolocation(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return null;
        }

        return SyncUtils.executeApiCall(API.get().userGeolocation());
    }
}
