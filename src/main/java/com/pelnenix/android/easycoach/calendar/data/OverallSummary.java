/*
 * Holds attendance totals for trainings, competitions and events, one int per JSON key named in
 * @SerializedName. Trainings break down into attended, attended late, three kinds of missed,
 * unmarked and an overall count. Competitions and events each carry attended, attended late and an
 * overall count. No field is derived from another, and nothing checks that the parts add up to a
 * total. A key absent from the JSON leaves its field at 0.
 */
package com.pelnenix.android.easycoach.calendar.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OverallSummary {

    /**
     * Trainings are split by outcome. The late count sits beside the attended count, and nothing
     * here shows whether one includes the other.
     */
    @SerializedName("trainings_attended_count")
    @Expose
    private int trainingsAttendedCount;
    @SerializedName("trainings_attended_late_count")
    @Expose
    private int trainingsAttendedLateCount;
    /**
     * Missed trainings come in three separate counters, for explained, sick and unexplained
     * absences, each read from its own JSON key.
     */
    @SerializedName("trainings_missed_explained_count")
    @Expose
    private int trainingsMissedExplainedCount;
    @SerializedName("trainings_missed_sick_count")
    @Expose
    private int trainingsMissedSickCount;
    @SerializedName("trainings_missed_unexplained_count")
    @Expose
    private int trainingsMissedUnexplainedCount;
    /**
     * Unmarked trainings are counted apart from the attended and missed groups.
     */
    @SerializedName("trainings_unmarked_count")
    @Expose
    private int trainingsUnmarkedCount;
    /**
     * Competitions report an attended count, an overall count under competitions_count, and a late
     * count.
     */
    @SerializedName("competitions_attended_count")
    @Expose
    private int competitionsAttendedCount;
    @SerializedName("competitions_count")
    @Expose
    private int competitionsCount;
    @SerializedName("competitions_attended_late_count")
    @Expose
    private int competitionsAttendedLateCount;
    /**
     * Events follow the same three-counter pattern as competitions.
     */
    @SerializedName("events_attended_count")
    @Expose
    private int eventsAttendedCount;
    @SerializedName("events_count")
    @Expose
    private int eventsCount;
    @SerializedName("events_attended_late_count")
    @Expose
    private int eventsAttendedLateCount;
    /**
     * The training total maps to trainings_count. Unlike the other fields, it keeps that
     * snake_case spelling in its Java name and in getTrainings_count and setTrainings_count.
     */
    @SerializedName("trainings_count")
    @Expose
    private int trainings_count;

    public int getTrainingsAttendedCount() {
        return trainingsAttendedCount;
    }

    public void setTrainingsAttendedCount(int trainingsAttendedCount) {
        this.trainingsAttendedCount = trainingsAttendedCount;
    }

    public int getTrainingsAttendedLateCount() {
        return trainingsAttendedLateCount;
    }

    public void setTrainingsAttendedLateCount(int trainingsAttendedLateCount) {
        this.trainingsAttendedLateCount = trainingsAttendedLateCount;
    }

    public int getTrainingsMissedExplainedCount() {
        return trainingsMissedExplainedCount;
    }

    public void setTrainingsMissedExplainedCount(int trainingsMissedExplainedCount) {
        this.trainingsMissedExplainedCount = trainingsMissedExplainedCount;
    }

    public int getTrainingsMissedSickCount() {
        return trainingsMissedSickCount;
    }

    public void setTrainingsMissedSickCount(int trainingsMissedSickCount) {
        this.trainingsMissedSickCount = trainingsMissedSickCount;
    }

    public int getTrainingsMissedUnexplainedCount() {
        return trainingsMissedUnexplainedCount;
    }

    public void setTrainingsMissedUnexplainedCount(int trainingsMissedUnexplainedCount) {
        this.trainingsMissedUnexplainedCount = trainingsMissedUnexplainedCount;
    }

    public int getTrainingsUnmarkedCount() {
        return trainingsUnmarkedCount;
    }

    public void setTrainingsUnmarkedCount(int trainingsUnmarkedCount) {
        this.trainingsUnmarkedCount = trainingsUnmarkedCount;
    }

    public int getCompetitionsAttendedCount() {
        return competitionsAttendedCount;
    }

    public void setCompetitionsAttendedCount(int competitionsAttendedCount) {
        this.competitionsAttendedCount = competitionsAttendedCount;
    }

    public int getCompetitionsCount() {
        return competitionsCount;
    }

    public void setCompetitionsCount(int competitionsCount) {
        this.competitionsCount = competitionsCount;
    }

    public int getCompetitionsAttendedLateCount() {
        return competitionsAttendedLateCount;
    }

    public void setCompetitionsAttendedLateCount(int competitionsAttendedLateCount) {
        this.competitionsAttendedLateCount = competitionsAttendedLateCount;
    }

    public int getEventsAttendedCount() {
        return eventsAttendedCount;
    }

    public void setEventsAttendedCount(int eventsAttendedCount) {
        this.eventsAttendedCount = eventsAttendedCount;
    }

    public int getEventsCount() {
        return eventsCount;
    }

    public void setEventsCount(int eventsCount) {
        this.eventsCount = eventsCount;
    }

    public int getEventsAttendedLateCount() {
        return eventsAttendedLateCount;
    }

    public void setEventsAttendedLateCount(int eventsAttendedLateCount) {
        this.eventsAttendedLateCount = eventsAttendedLateCount;
    }

    public int getTrainings_count() {
        return trainings_count;
    }

    public void setTrainings_count(int trainings_count) {
        this.trainings_count = trainings_count;
    }
}
