// Stand-in for the unserved Flurry analytics SDK: only what this app calls. Nothing is sent anywhere.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

/**
 * Keeps the user id and version name; events and errors are dropped.
 */
public final class FlurryAgent {
    private static String sUserId;
    private static String sVersionName;

    private FlurryAgent() {
    }

    public static void logEvent(String eventId) {
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
    }

    public static void onError(String errorId, String message, Throwable throwable) {
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void setVersionName(String versionName) {
        sVersionName = versionName;
    }

    public static class Builder {

        public Builder withLogEnabled(boolean logEnabled) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean captureUncaughtExceptions) {
            return this;
        }

        public Builder withContinueSessionMillis(long continueSessionMillis) {
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            return this;
        }

        public void build(Context context, String apiKey) {
        }
    }
}
