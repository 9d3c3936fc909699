/*
 * Fetches onboarding highlight numbers from the public API. It returns null without a request when
 * no network is available, and otherwise whatever SyncUtils.executeApiCall yields.
 */
package com.pelnenix.android.easycoach.api.services;

import android.content.Context;

import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.welcome.data.OnboardingNumbers;
import com.pelnenix.android.library.utils.NetworkUtils;

public class PublicService {

    public static OnboardingNumbers downloadHighlights(Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            return SyncUtils.executeApiCall(API.get().highlights());
        }
        return null;
    }
}
