/*
 * Where the chosen workout lies in time relative to now.
 */
package com.pelnenix.android.easycoach.home;

public enum RelevantWorkout {
    PREVIOUS,
    CURRENT,
    NEXT
}
