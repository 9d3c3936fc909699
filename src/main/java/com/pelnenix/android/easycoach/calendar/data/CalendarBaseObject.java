/*
 * Base for calendar items, which are told apart by a type string that is one of the three TYPE
 * constants. Dates and times are kept as the strings received from JSON and parsed lazily into
 * LocalDate and Time caches. The date setters update both the string and the cache, while the
 * time-string setters clear the cache so the next read parses again. One constructor rebuilds an
 * item from stored values and a location JSON string. The other creates a new local item with a
 * generated API id, state 0 and a one-hour default span.
 */
package com.pelnenix.android.easycoach.calendar.data;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.data.GsonProvider;
import com.pelnenix.android.easycoach.data.Location;
import com.pelnenix.android.easycoach.db.data.CalendarEntryLocationDataModel;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.Time;
import com.pelnenix.android.library.utils.DateUtils;

import java.util.Comparator;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public abstract class CalendarBaseObject extends APIObject {

    public static final String TYPE_COMPETITION = "competitions";
    public static final String TYPE_EVENT = "events";
    public static final String TYPE_GROUP_WORKOUT = "trainings";

    /**
     * Orders by API id descending, so API ids 5 and 3 sort as 5 then 3; equal ids compare as 0.
     */
    public static final Comparator<CalendarBaseObject> SECONDARY_COMPARATOR = new Comparator<CalendarBaseObject>() {
        @Override
        public int compare(CalendarBaseObject calendarBaseObject, CalendarBaseObject t1) {
            if (calendarBaseObject.getApiId() > t1.getApiId()) {
                return -1;
            } else if (calendarBaseObject.getApiId() < t1.getApiId()) {
                return 1;
            }
            return 0;
        }
    };

    @SerializedName("kind")
    @Expose
    private String type;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("starts_at")
    @Expose
    private String startDateString;

    @SerializedName("ends_at")
    @Expose
    private String endDateString;

    @SerializedName("start_time")
    @Expose
    private String startTimeString;

    @SerializedName("end_time")
    @Expose
    private String endTimeString;

    /**
     * Parse caches for the date and time strings; null means the value is not parsed yet.
     */
    private LocalDate startDate, endDate;
    private Time startTime, endTime;

    @SerializedName("location")
    @Expose
    private Location location;

    private long clubId;

    private int color;

    private boolean userCanEdit;

    public boolean userCanEdit() {
        return userCanEdit;
    }

    public void setUserCanEdit(boolean userCanEdit) {
        this.userCanEdit = userCanEdit;
    }

    public CalendarBaseObject(long id, long apiId, int state, long clubId, String type, String name, String startDateString, String endDateString, String startTimeString, String endTimeString, String locationJSON) {
        super(id, apiId, state);
        this.type = type;
        this.clubId = clubId;
        this.name = name;
        this.startDateString = startDateString;
        this.endDateString = endDateString;
        this.startTimeString = startTimeString;
        this.endTimeString = endTimeString;

        // The location JSON is read as CalendarEntryLocationDataModel and converted. Malformed
        // JSON or a NullPointerException during conversion leaves location null instead of failing
        // construction.
        if (locationJSON != null) {
            try {
                this.location = GsonProvider.get().fromJson(locationJSON, CalendarEntryLocationDataModel.class).toLocation();
            } catch (JsonSyntaxException | NullPointerException e) {
            }
        }
    }

    public CalendarBaseObject(long clubId, String type, String name, DateTime startDateTime) {
        // A new local item gets local id 0, state 0 and an API id from generateApiId.
        super(0, generateApiId(), 0);
        this.clubId = clubId;
        this.type = type;
        this.name = name;
        userCanEdit = true;

        if (startDateTime == null) {
            // With no start given it uses the current time with minutes set to 0, so 14:37 becomes
            // 14:00.
            startDateTime = DateTime.now().withMinuteOfHour(0);
        }

        // Start and end always fall on the same date.
        this.endDateString = this.startDateString = startDateTime.toString("yyyy-MM-dd");

        this.startTimeString = startDateTime.toString("HH:mm");
        DateTime endTime = startDateTime.plusHours(1);
        // The end time is one hour after the start, unless that crosses midnight. A 23:30 start
        // would give 00:30 on the next day, so the end time becomes DateUtils.toEndOfDay of the
        // start day instead.
        if (Utils.equalDates(startDateTime, endTime)) {
            this.endTimeString = endTime.toString("HH:mm");
        } else {
            this.endTimeString = DateUtils.toEndOfDay(startDateTime).toString("HH:mm");
        }
    }

    public CalendarBaseObject() {

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    /**
     * The eventCutType argument is unused here; the plain name is returned.
     */
    public String getTitleName(String eventCutType) {
        return getName();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDateString() {
        return startDateString;
    }

    /**
     * Writes the ISO string and the cache together so getStartDate and getStartDateString agree.
     */
    public void setStartDate(LocalDate startDate) {
        this.startDateString = DateUtils.isoDate(startDate);
        this.startDate = startDate;
    }

    public String getEndDateString() {
        return endDateString;
    }

    public void setEndDate(LocalDate endDate) {
        this.endDateString = DateUtils.isoDate(endDate);
        this.endDate = endDate;
    }

    public String getStartTimeString() {
        return startTimeString;
    }

    /**
     * Clearing the cache forces getStartTime to parse the new string on its next call.
     */
    public void setStartTimeString(String startTimeString) {
        this.startTimeString = startTimeString;
        this.startTime = null;
    }

    public String getEndTimeString() {
        return endTimeString;
    }

    public void setEndTimeString(String endTimeString) {
        this.endTimeString = endTimeString;
        this.endTime = null;
    }

    public LocalDate getStartDate() {
        if (startDate == null) {
            startDate = LocalDate.parse(getStartDateString());
        }
        return startDate;
    }

    public LocalDate getEndDate() {
        if (endDate == null) {
            endDate = LocalDate.parse(getEndDateString());
        }
        return endDate;
    }

    /**
     * A null time string means start of day. Any exception from parsing or conversion yields the
     * current moment instead of propagating, but a failure in getStartDate on the null-time path
     * is not caught.
     */
    public DateTime getStartDateTime() {
        if (getStartTimeString() == null) {
            return getStartDate().toDateTimeAtStartOfDay();
        }
        try {
            return getStartDate().toDateTime(getStartTime().toLocalTime());
        } catch (Exception e) {
            return new DateTime();
        }
    }

    /**
     * Same rules as getStartDateTime, applied to the end date and end time.
     */
    public DateTime getEndDateTime() {
        if (getEndTimeString() == null) {
            return getEndDate().toDateTimeAtStartOfDay();
        }
        try {
            return getEndDate().toDateTime(getEndTime().toLocalTime());
        } catch (Exception e) {
            return new DateTime();
        }
    }

    public int getColor() {
        return color;
    }

    public boolean isWorkout() {
        return TYPE_GROUP_WORKOUT.equals(type);
    }

    public boolean isCompetition() {
        return TYPE_COMPETITION.equals(type);
    }

    public boolean isEvent() {
        return TYPE_EVENT.equals(type);
    }

    public abstract int getDefaultColorRes();

    public abstract int getIconRes();

    /**
     * A stored color of 0 counts as unset and falls back to the subclass's default color resource.
     */
    public int getColor(Context context) {
        if (getColor() == 0) {
            return ContextCompat.getColor(context, getDefaultColorRes());
        }
        return getColor();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Time getStartTime() {
        if (startTime == null) {
            // Parsed with 0, 0 as Time.parse's extra arguments, where getEndTime passes 23, 59.
            startTime = Time.parse(getStartTimeString(), 0, 0);
        }
        return startTime;
    }

    public Time getEndTime() {
        if (endTime == null) {
            endTime = Time.parse(getEndTimeString(), 23, 59);
        }
        return endTime;
    }

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Equality adds the type to APIObject's equality, so objects that match there but have
     * different types are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CalendarBaseObject)) return false;
        if (!super.equals(o)) return false;

        CalendarBaseObject that = (CalendarBaseObject) o;

        return type != null ? type.equals(that.type) : that.type == null;

    }

    @Override
    public int hashCode() {
        // Mixes the type's hash into the base hash, keeping hashCode consistent with equals.
        int result = super.hashCode();
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    public @interface CalendarType {}
}
