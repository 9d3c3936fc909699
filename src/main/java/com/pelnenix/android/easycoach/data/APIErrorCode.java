package com.pelnenix.android.easycoach.data;

/**
 * Utility class to hold some hardcoded API error codes.
 */

public class APIErrorCode {

    private APIErrorCode() {
        throw new UnsupportedOperationException("no instances");
    }

    /**
     * Kept as a string because it is compared with the "code" field of an API response, not with
     * an HTTP status number.
     */
    public static final String FORBIDDEN = "403";

    public static final String NOT_PREMIUM = "not-premium";
    public static final String GROUP_LIMIT_EXCEEDED = "group-limit-exceeded";



}
