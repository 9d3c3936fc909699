/*
 * Two integer request codes, 3 and 4, named for video recording and playback.
 */
package com.pelnenix.android.easycoach.data;

public class ActivityRequest {

    public static final int REQUEST_VIDEO_RECORDING = 3;
    public static final int REQUEST_VIDEO_PLAYBACK = 4;
}
