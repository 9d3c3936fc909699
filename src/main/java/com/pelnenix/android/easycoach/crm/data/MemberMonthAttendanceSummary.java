/*
 * Immutable snapshot of one month's attendance counts: attended against planned, a percentage,
 * counts by kind (workouts, events, competitions) and counts by absence type (late, sick, excused,
 * unexcused), plus an API id.
 */
package com.pelnenix.android.easycoach.crm.data;

public class MemberMonthAttendanceSummary {

    private final int attended;
    private final int planned;
    private final double percentage;
    private final int workouts;
    private final int events;
    private final int competitions;
    private final long ApiId;

    private final int late;
    private final int sick;
    private final int excused;
    private final int unExcused;


    /**
     * Many arguments share the int type, so swapping two of them still compiles. percentage is
     * stored as passed, not computed from attended and planned, so nothing here keeps the three
     * consistent.
     */
    public MemberMonthAttendanceSummary(int attended, int planned, double percentage, int workouts,
                                        int events, int competitions, long apiId,
                                        int late, int sick, int excused, int unExcused) {
        this.attended = attended;
        this.planned = planned;
        this.percentage = percentage;
        this.workouts = workouts;
        this.events = events;
        this.competitions = competitions;
        this.ApiId = apiId;

        this.late = late;
        this.sick = sick;
        this.excused = excused;
        this.unExcused = unExcused;
    }

    public int getAttended() {
        return attended;
    }

    public int getPlanned() {
        return planned;
    }

    public double getPercentage() {
        return percentage;
    }

    public int getWorkouts() {
        return workouts;
    }

    public int getEvents() {
        return events;
    }

    public int getCompetitions() {
        return competitions;
    }

    public long getApiId() {
        return ApiId;
    }

    public int getLate() {
        return late;
    }

    public int getSick() {
        return sick;
    }

    public int getExcused() {
        return excused;
    }

    public int getUnExcused() {
        return unExcused;
    }
}
