/*
 * Holds the status strings for attendance marks: unmarked, attended, attended late, and missed
 * because of sickness, with an explanation, or without one.
 */
package com.pelnenix.android.easycoach.utils;

public class ReasonState {
    public static String unmarkedState = "unmarked";
    public static String attendedState = "attended";
    public static String attended_LateState = "attended_late";
    public static String missed_SickState = "missed_sick";
    public static String missed_explainedState = "missed_explained";
    public static String missed_unexplainedState = "missed_unexplained";
}
