/*
 * Gson target for a calendar response, carrying entry kinds, group workouts, events and
 * competitions, each as a list that stays null when the key is absent.
 */
package com.pelnenix.android.easycoach.calendar.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalendarAPIResult {

    /**
     * The JSON key "kinds" fills this field, which is read through getTypes.
     */
    @SerializedName("kinds")
    @Expose
    private List<String> types;

    /**
     * The JSON key "trainings" is exposed through getGroupWorkouts.
     */
    @SerializedName("trainings")
    @Expose
    private List<GroupWorkout> trainings;

    @SerializedName("events")
    @Expose
    private List<Event> events;

    @SerializedName("competitions")
    @Expose
    private List<Competition> competitions;

    public List<String> getTypes() {
        return types;
    }

    public List<Event> getEvents() {
        return events;
    }

    public List<Competition> getCompetitions() {
        return competitions;
    }

    public List<GroupWorkout> getGroupWorkouts() {
        return trainings;
    }
}
