/*
 * Describes one entry in a member's attendance list, deserialized from API JSON. The kind string
 * tells apart trainings, events and competitions. Getters derive display values. getName joins
 * activity and group for trainings. getColor picks the group colour or a resource colour. getApiId
 * strips the one-character prefix from the string id. getStartDate parses the start date once and
 * caches it. isExpanded is local-only state with no JSON mapping.
 */
package com.pelnenix.android.easycoach.crm.data;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.calendar.data.Reason;
import com.pelnenix.android.easycoach.data.Location;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class MemberAttendance {

    private static final String TAG = "MemberAttendance";

    /**
     * String id made of a one-character prefix followed by the number that getApiId returns.
     */
    @Expose @SerializedName("id")
    private String kindApiId;

    /**
     * Only "trainings", "events" and "competitions" are recognised; any other value makes all
     * three is-kind checks false.
     */
    @Expose @SerializedName("kind")
    private String kind;

    @Expose @SerializedName("name")
    private String name;

    @Expose @SerializedName("starts_at")
    private String startDateString;

    @Expose @SerializedName("start_time")
    private String startTimeString;

    @Expose @SerializedName("location")
    private Location location;

    @Expose @SerializedName("description")
    private String description;

    @Expose @SerializedName("group")
    private GroupProfile group;

    @Expose @SerializedName("activity")
    private Discipline activity;

    @Expose @SerializedName("managers")
    private List<Member> managers;

    @Expose @SerializedName("has_participated")
    private boolean participated;

    @Expose @SerializedName("is_attendance_marked")
    private boolean isAttendanceMarked;

    @Expose @SerializedName("reasons")
    private List<Reason> reasons;

    /**
     * Cache filled by getStartDate. startDateString has no setter, so the cache never goes stale.
     */
    private LocalDate startDate;

    private boolean isExpanded;


    public List<Reason> getReasons() {
        return reasons;
    }

    public void setReasons(List<Reason> reasons) {
        this.reasons = reasons;
    }

    /**
     * A training uses the activity and group names joined with " - "; if either object is missing,
     * or the kind is not a training, the plain name field is returned.
     */
    public String getName() {

        if(isWorkout() && activity != null && group != null) {
            return Utils.join(" - ", activity.getName(), group.getName());
        }

        return name;
    }

    public String getKind() {
        return kind;
    }

    public String getStartDateString() {
        return startDateString;
    }

    public String getStartTimeString() {
        return startTimeString;
    }

    public String getLocationName() {
        return location == null ? null : location.getName();
    }

    public boolean hasParticipated() {
        return participated;
    }

    /**
     * Parses startDateString with LocalDate.parse on the first call and reuses the result
     * afterwards.
     */
    public LocalDate getStartDate() {

        if(startDate == null)
            startDate = LocalDate.parse(startDateString);

        return startDate;
    }

    /**
     * Return true if attendance is of type workouts
     */
    public boolean isWorkout() {
        return "trainings".equals(kind);
    }

    public boolean isEvent() {
        return "events".equals(kind);
    }

    public boolean isCompetition() {
        return "competitions".equals(kind);
    }

    /**
     * Return color to be used for this attendance.
     * Based on attendance kind and assigned group color

     * @return parsed color
     */
    public int getColor(Context context) {

        // A training whose group colour is missing or unparseable drops through to the accent
        // colour; so does any unrecognised kind.
        if(isWorkout()) {
            if(group != null && !TextUtils.isEmpty(group.getColor())) {
                try {
                    return Color.parseColor(group.getColor());
                } catch(IllegalArgumentException e) {
                    Logger.e(TAG, "Could not parse color: " + group.getColor());
                }
            }
        } else if(isEvent()) {
            return ContextCompat.getColor(context, R.color.calendar_event);
        } else if(isCompetition()) {
            return ContextCompat.getColor(context, R.color.calendar_competition);
        }

        return ContextCompat.getColor(context, R.color.accent);
    }

    /**
     * Null or empty id returns 0 before substring runs. Otherwise the first character is dropped,
     * so "e123" becomes "123" and Utils.parseLong yields 123, with 0 passed as its fallback.
     */
    public long getApiId() {

        if(TextUtils.isEmpty(kindApiId))
            return 0;

        // extract id from a string such as "e123"
        return Utils.parseLong(kindApiId.substring(1, kindApiId.length()), 0);
    }

    /**
     * Returns null when Utils.isEmpty(managers) holds; otherwise the names are joined by ", " in
     * list order.
     */
    public String getManagerNames() {

        if(Utils.isEmpty(managers))
            return null;

        List<String> names = new ArrayList<>(managers.size());

        for(Member manager : managers)
            names.add(manager.getName());

        return Utils.join(", ", names);
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public String getDescription() {
        return description;
    }

    public boolean isAttendanceMarked() {
        return isAttendanceMarked;
    }
}
