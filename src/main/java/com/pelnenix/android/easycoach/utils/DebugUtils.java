/*
 * Empty debug hooks: each method does nothing, getDebugMenu returns null and
 * onDebugMenuItemClicked returns false. Callers therefore get no debug menu, no extra network
 * interceptor and no handled menu clicks.
 */
package com.pelnenix.android.easycoach.utils;

import android.app.Application;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pelnenix.android.library.views.ProgressView;

import okhttp3.OkHttpClient;

public class DebugUtils {

    private DebugUtils() {}

    public static void init(Application application) {
    }

    public static void appendNetworkInterceptor(OkHttpClient.Builder builder) {
    }

    public static ProgressView getDebugMenu(Context context, View anchor) {
        return null;
    }

    public static void initDebugMenu(Menu menu) {
    }

    public static boolean onDebugMenuItemClicked(MenuItem menuItem) {
        return false;
    }

}
