/*
 * Gson model for three onboarding counts: coaches, athletes and workouts. Each field maps to a
 * JSON key of the same name and is marked for exposure.
 */
package com.pelnenix.android.easycoach.welcome.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnboardingNumbers {

    /**
     * Expose only matters when Gson is set to skip fields without that annotation.
     */
    @SerializedName("coaches")
    @Expose
    private int coaches;

    @SerializedName("athletes")
    @Expose
    private int athletes;

    @SerializedName("workouts")
    @Expose
    private int workouts;

    public OnboardingNumbers(int coaches, int athletes, int workouts) {
        this.coaches = coaches;
        this.athletes = athletes;
        this.workouts = workouts;
    }

    public int getCoaches() {
        return coaches;
    }

    public int getAthletes() {
        return athletes;
    }

    public int getWorkouts() {
        return workouts;
    }
}
