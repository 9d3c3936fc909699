/*
 * Links one training part into a workout with a duration and a specific flag, shaped for Gson:
 * only trainingPartId, duration and is_specific carry @Expose, so the two local ids are left out
 * when Gson is built to require that annotation. The flag is kept as an int, 1 or 0, to match that
 * field. The cached TrainingPart object is optional, and setTrainingPart keeps trainingPartId in
 * step with it.
 */
package com.pelnenix.android.easycoach.calendar.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkoutTrainingPart {

    @SerializedName("workout_training_part_ignore_for_api_1")
    private long id;
    @SerializedName("workout_training_part_ignore_for_api_2")
    private long workoutId;
    @Expose
    @SerializedName("training_part_id")
    private long trainingPartId;
    @Expose
    @SerializedName("duration")
    private int duration;
    @Expose
    @SerializedName("is_specific")
    private int specific;

    /**
     * Not part of equals or hashCode; left null by the constructor that takes only ids.
     */
    private TrainingPart trainingPart;

    public WorkoutTrainingPart(long id, long workoutId, long trainingPartId, int duration, boolean specific) {
        this.id = id;
        this.workoutId = workoutId;
        this.trainingPartId = trainingPartId;
        this.duration = duration;
        setSpecific(specific);
    }

    public WorkoutTrainingPart(long workoutId, int duration, boolean specific, TrainingPart trainingPart) {
        this.workoutId = workoutId;
        // Copies the part's current id, so a part from TrainingPart.getAll still gives 0 here
        // unless setId was called on it first.
        this.trainingPartId = trainingPart.getId();
        this.duration = duration;
        setSpecific(specific);
        this.trainingPart = trainingPart;
    }

    public WorkoutTrainingPart(TrainingPart trainingPart) {
        // Workout id 0, duration 0 and not specific.
        this(0L, 0, false, trainingPart);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getWorkoutId() {
        return workoutId;
    }

    public void setWorkoutId(long workoutId) {
        this.workoutId = workoutId;
    }

    public long getTrainingPartId() {
        return trainingPartId;
    }

    public void setTrainingPartId(long trainingPartId) {
        this.trainingPartId = trainingPartId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isSpecific() {
        return specific == 1;
    }

    public void setSpecific(boolean specific) {
        this.specific = specific ? 1 : 0;
    }

    public TrainingPart getTrainingPart() {
        return trainingPart;
    }

    /**
     * Needs a TrainingPart to be set, otherwise getType is called on null and throws
     * NullPointerException.
     */
    public boolean isLast() {
        return TrainingPart.LAST_PART.equals(trainingPart.getType());
    }

    public void setTrainingPart(TrainingPart trainingPart) {
        this.trainingPart = trainingPart;
        this.trainingPartId = trainingPart.getId();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WorkoutTrainingPart)) return false;

        WorkoutTrainingPart that = (WorkoutTrainingPart) o;

        if (duration != that.duration) return false;
        if (id != that.id) return false;
        if (specific != that.specific) return false;
        if (trainingPartId != that.trainingPartId) return false;
        if (workoutId != that.workoutId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds each long into an int by XOR of its high and low halves (id 1 gives 1), then
        // combines the same fields equals uses with the factor 31.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (workoutId ^ (workoutId >>> 32));
        result = 31 * result + (int) (trainingPartId ^ (trainingPartId >>> 32));
        result = 31 * result + duration;
        result = 31 * result + specific;
        return result;
    }
}
