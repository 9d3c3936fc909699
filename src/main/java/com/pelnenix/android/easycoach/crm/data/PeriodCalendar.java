/*
 * A recurring calendar entry that Gson fills from JSON, the app builds from local values, and
 * Android passes between components as a Parcelable. Gson reads and writes only the @Expose
 * fields, under their given keys. The flat-value constructor rebuilds the activity and location
 * objects and then hands off to the main constructor. The third constructor creates a fresh entry
 * from Utils.generateRandomNegativeInteger() and generateApiId(). scheduleId and userHasConfirmed
 * are not exposed, so they never travel in JSON, only through constructors, setters and parcels.
 */
package com.pelnenix.android.easycoach.crm.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.data.ActivityProvider;
import com.pelnenix.android.easycoach.settings.data.ClubLocation;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.List;

import org.joda.time.LocalDate;

public class PeriodCalendar extends APIObject {

    @Expose
    @SerializedName("starts_at")
    private String startsAt;

    @Expose
    @SerializedName("start_time")
    private String startTime;

    @Expose
    @SerializedName("duration")
    private int duration;

    @Expose
    @SerializedName("activity")
    private Discipline activity;

    @Expose
    @SerializedName("location")
    private ClubLocation location;

    @Expose
    @SerializedName("coaches")
    private List<Member> coaches;

    /**
     * The JSON key "delete" maps to this flag, and equals and hashCode include it.
     */
    @Expose
    @SerializedName("delete")
    private boolean deleted;

    /**
     * Not exposed to Gson and not compared in this class's equals or hashCode, so two entries that
     * differ only here compare equal.
     */
    private long scheduleId;

    /**
     * Local-only flag: it is written to and read from parcels but never to JSON, and equals
     * ignores it.
     */
    private boolean userHasConfirmed;

    public PeriodCalendar(long localId, long apiId, int state, long scheduleId, String startsAt, String startTime,
                          int duration, Discipline activity, ClubLocation location) {
        super(localId, apiId, state);
        this.scheduleId = scheduleId;
        this.startsAt = startsAt;
        this.startTime = startTime;
        this.duration = duration;
        this.activity = activity;
        this.location = location;
    }

    /**
     * Builds the activity through ActivityProvider.get(activityId, activityName).
     */
    public PeriodCalendar(long localId, long apiId, int state, long scheduleId, String startsAt, String startTime,
                          int duration, long locationId, String locationName, int activityId, String activityName) {
        // The location becomes null only when the id is 0 and the name is null or empty. For
        // example, (0, "") gives null, while (0, "Hall") gives a ClubLocation with id 0.
        this(localId, apiId, state, scheduleId, startsAt, startTime, duration,
                ActivityProvider.get(activityId, activityName),
                locationId == 0 && TextUtils.isEmpty(locationName) ? null : new ClubLocation(locationId, locationName));
    }

    /**
     * State and scheduleId start at 0. Coaches are set after delegation because the main
     * constructor does not take them, so the other two constructors leave coaches null.
     */
    public PeriodCalendar(String startsAt, String startTime, int duration, Discipline activity, ClubLocation location,
                          List<Member> coaches) {
        this(Utils.generateRandomNegativeInteger(), generateApiId(), 0, 0, startsAt, startTime,
                duration, activity, location);
        this.coaches = coaches;
    }

    public long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getStartsAt() {
        return startsAt;
    }

    public void setStartsAt(String startsAt) {
        this.startsAt = startsAt;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public Discipline getActivity() {
        return activity;
    }

    public void setActivity(Discipline activity) {
        this.activity = activity;
    }

    public ClubLocation getLocation() {
        return location;
    }

    public void setLocation(ClubLocation location) {
        this.location = location;
    }

    public void setDeleted(boolean delete) {
        this.deleted = delete;
    }

    public List<Member> getCoaches() {
        return coaches;
    }

    public void setCoaches(List<Member> coaches) {
        this.coaches = coaches;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Returns the Joda ISO weekday, from 1 for Monday to 7 for Sunday. A null or empty startsAt
     * falls back to 1. new LocalDate(String) parses an ISO date string and throws
     * IllegalArgumentException on text it cannot parse.
     */
    public int getDayOfWeek() {
        if (TextUtils.isEmpty(startsAt)) {
            return 1;
        }
        LocalDate startDate = new LocalDate(startsAt);
        return startDate.getDayOfWeek(); // Monday 1
    }

    /**
     * Besides super.equals, compares every exposed field. The coaches lists are compared with
     * List.equals, so the same coaches in a different order make two entries unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PeriodCalendar)) return false;
        if (!super.equals(o)) return false;

        PeriodCalendar that = (PeriodCalendar) o;

        if (duration != that.duration) return false;
        if (deleted != that.deleted) return false;
        if (startsAt != null ? !startsAt.equals(that.startsAt) : that.startsAt != null) return false;
        if (startTime != null ? !startTime.equals(that.startTime) : that.startTime != null) return false;
        if (activity != null ? !activity.equals(that.activity) : that.activity != null) return false;
        if (location != null ? !location.equals(that.location) : that.location != null) return false;
        return !(coaches != null ? !coaches.equals(that.coaches) : that.coaches != null);

    }

    /**
     * Hashes the same fields that equals compares, so objects that are equal under this class's
     * fields get the same hash, given that super keeps that rule too.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (startsAt != null ? startsAt.hashCode() : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + duration;
        result = 31 * result + (activity != null ? activity.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (coaches != null ? coaches.hashCode() : 0);
        result = 31 * result + (deleted ? 1 : 0);
        return result;
    }

    public boolean hasUserConfirmed() {
        return userHasConfirmed;
    }

    public void setUserHasConfirmed(boolean userHasConfirmed) {
        this.userHasConfirmed = userHasConfirmed;
    }

    /**
     * coaches is not written, so a copy rebuilt from the parcel has null coaches. Any field added
     * here must be read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.startsAt);
        dest.writeString(this.startTime);
        dest.writeInt(this.duration);
        dest.writeParcelable(this.activity, 0);
        dest.writeValue(this.location);
        dest.writeByte(deleted ? (byte) 1 : (byte) 0);
        dest.writeLong(this.scheduleId);
        dest.writeByte(userHasConfirmed ? (byte) 1 : (byte) 0);
    }

    /**
     * super(in) must run first to consume the base fields. The reads then follow writeToParcel's
     * order exactly, and a mismatch would shift every value after it.
     */
    protected PeriodCalendar(Parcel in) {
        super(in);
        this.startsAt = in.readString();
        this.startTime = in.readString();
        this.duration = in.readInt();
        this.activity = in.readParcelable(Discipline.class.getClassLoader());
        this.location = (ClubLocation) in.readValue(ClubLocation.class.getClassLoader());
        this.deleted = in.readByte() != 0;
        this.scheduleId = in.readLong();
        this.userHasConfirmed = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PeriodCalendar> CREATOR = new
            Parcelable.Creator<PeriodCalendar>() {
                public PeriodCalendar createFromParcel(Parcel source) {
                    return new PeriodCalendar(source);
                }

                public PeriodCalendar[] newArray(int size) {
                    return new PeriodCalendar[size];
                }
            };

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
