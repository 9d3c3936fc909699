/*
 * Shared numeric limits, update levels and date-time pattern strings.
 */
package com.pelnenix.android.easycoach.data;

public abstract class Constants {

    // Update parameters
    public static final int UPDATE_IGNORE = -1;
    public static final int UPDATE_FORCE = 0;
    public static final int UPDATE_SHORT = 1;
    public static final int UPDATE_LONG = 24;
    /**
     * Works out to 14 x 24 = 336, in the same unit as UPDATE_LONG.
     */
    public static final int UPDATE_EXTRA_LONG = 14 * UPDATE_LONG;

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "HH:mm";
    public static final String DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Uses a space between date and time instead of the quoted T in DATETIME_FORMAT.
     */
    public static final String DATETIME_FORMAT_API = "yyyy-MM-dd HH:mm:ss";
    /**
     * The quoted 'Z' is a literal character, not a zone field, so formatting writes Z without
     * converting the time to UTC.
     */
    public static final String DATETIME_FORMAT_UTC = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    public static final int MINIMUM_TRAINING_LENGTH = 10;
    public static final int MAXIMUM_TRAINING_LENGTH = 180;
    public static final int MINIMUM_TRAINING_PART_LENGTH = 5;
    public static final int DEFAULT_TRAINING_PART_LENGTH = 5;
    public static final int MINIMUM_CLUB_SEARCH_QUERY_LENGTH = 3;
    public static final int GROUP_PICTURE_WIDTH = 390;
    public static final int GROUP_PICTURE_HEIGHT = 286;
    public static final int MEMBER_PICTURE_SIZE = 440;

    public static final int DEFAULT_BIRTHDAY_YEARS = 15;

    public static final int COMMUNITY_POSTS_LIMIT = 49;

    /**
     * Binary kilobyte: for example, 2048 bytes divided by this gives 2.
     */
    public static final int BYTES_PER_KB = 1024;
}
