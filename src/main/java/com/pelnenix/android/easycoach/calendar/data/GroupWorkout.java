/*
 * Calendar entry for a group training session, tagged "trainings", that holds a group, a
 * discipline, a duration in seconds, a distance in meters, effort, attendance and training parts.
 * Its end is derived rather than stored. The end date mirrors the start date and setEndDate does
 * nothing. The end time is computed lazily as start time plus duration, so setDuration clears it,
 * setStartTimeString recomputes it, and setEndTimeString throws. Name, color and icon come from
 * the discipline and group.
 */
package com.pelnenix.android.easycoach.calendar.data;

import android.graphics.Color;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.model.MemberModelImpl;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.data.ActivityProvider;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.settings.data.ClubLocation;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.Format;
import com.pelnenix.android.library.utils.Logger;
import com.pelnenix.android.library.utils.UnitConversions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class GroupWorkout extends CalendarEntry {

    @SerializedName("calendar_id")
    private long periodCalendarId;

    @SerializedName("group")
    @Expose
    private Group group;

    @SerializedName("activity")
    @Expose
    private Discipline activity;

    /**
     * Stored in seconds: the minute accessors divide or multiply by 60, and the end time adds it
     * with plusSeconds.
     */
    @SerializedName("duration")
    @Expose
    private int duration;

    /**
     * Stored in meters as an int; getDistance(Format) converts it when read.
     */
    @SerializedName("distance")
    @Expose
    private int distance;

    @SerializedName("effort")
    @Expose
    private int effort;

    /**
     * NON SERIALIZABLE
     * Club information
     */
    private ClubLocation clubLocation;

    @SerializedName("attendance")
    @Expose
    private Attendance attendance;

    @SerializedName("training_parts")
    @Expose
    private List<WorkoutTrainingPart> trainingParts;

    private Map<String, Ability> abilities;

    public GroupWorkout(long id, long serverId, int syncStatus, long calendarId, long groupId, long periodCalendarId, long clubLocationId, String clubLocationName,
                        int activityId, String activityName, String startDate, String startTime, int duration, int distance, int effort, String endDate,
                        int intensity, String location, String description) {
        super(id, serverId, syncStatus, calendarId, "trainings", null, startDate, null,
                startTime, null, false, false, endDate, null, location, description);
        // Only the group id is known here, so the Group starts with a null name and this entry's
        // calendarId.
        this.group = new Group(groupId, null, calendarId);
        // Clears any location the super call set; the club location is stored separately on the
        // next line.
        this.setLocation(null);
        this.setClubLocation(new ClubLocation(clubLocationId, clubLocationName));
        this.activity = ActivityProvider.get(activityId, activityName);
        this.duration = duration;
        this.distance = distance;
        this.effort = effort;
        this.periodCalendarId = periodCalendarId;
        // Creates the Attendance object if none exists, so getAttendance is non-null after this
        // constructor.
        this.setAttendanceIntensity(intensity);
    }

    public GroupWorkout(long syncDbOrId, DateTime dateTime) {
        super(syncDbOrId, "trainings", null, dateTime);
    }

    public GroupWorkout(long syncDbOrId, Group group, Discipline discipline, DateTime dateTime, int duration) {
        this(syncDbOrId, dateTime);
        this.group = group;
        this.activity = discipline;
        // setDuration also clears the cached end time, so the next read recomputes it from the
        // start time.
        this.setDuration(duration);
        this.setTrainingParts(new ArrayList<WorkoutTrainingPart>());

        // Resolves the member for the user API id kept in preferences and makes that member the
        // only entry in managers.
        long memberId = new MemberDAO().loadId(PrefUtils.getUserApiId());
        Member member = new MemberModelImpl().loadById(memberId);
        CalendarEntryManager createdByManager = new CalendarEntryManager(member, true);
        ArrayList<CalendarEntryManager> managers = new ArrayList<>();
        managers.add(createdByManager);
        this.setManagers(managers);
    }

    @Override
    public void setEndDate(LocalDate endDate) {
        // empty implementation - end date is always the same as start date and it cannot be changed
    }

    /**
     * Sent under the JSON key "attendance". Intensity starts at NOT_SET (-1), which lies outside
     * Intensity's 0 to 10 table, so an untouched object reads as unmarked.
     */
    public static class Attendance extends APIObject {
        public static final int NOT_SET = -1;

        @Expose
        @SerializedName("intensity")
        private int intensity = NOT_SET;

        public int getIntensity() {
            return intensity;
        }

        public void setIntensity(int intensity) {
            this.intensity = intensity;
        }
    }

    public long getPeriodCalendarId() {
        return periodCalendarId;
    }

    public void setPeriodCalendarId(long periodCalendarId) {
        this.periodCalendarId = periodCalendarId;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Discipline getActivity() {
        return activity;
    }

    public void setActivity(Discipline activity) {
        this.activity = activity;
    }

    public int getDuration() {
        return duration;
    }

    public int getDurationMinutes() {
        // Integer division truncates: 5430 seconds gives 90 minutes, while setDurationMinutes(90)
        // stores 5400.
        return duration / 60;
    }

    public void setDuration(int duration) {
        this.duration = duration;
        // Calls the super setter because this class's setEndTimeString throws. Clearing the value
        // makes getEndTimeString recompute it with the new duration.
        super.setEndTimeString(null);
    }

    public void setDurationMinutes(int durationMinutes) {
        this.setDuration(durationMinutes * 60);
    }

    public int getDistance() {
        return distance;
    }

    public double getDistance(Format distanceFormat) {
        // A null format or null units returns the raw meter value. Units equal to "mi" give miles,
        // and any other units give kilometers.
        if(distanceFormat == null || distanceFormat.getUnits()==null){
            return distance;
        }
        else if(distanceFormat.getUnits().equals("mi")){
            return getDistanceMile();
        }
        else {
            return getDistanceKM();
        }
    }

    public double getDistanceKM() {
        return UnitConversions.distanceMeterToKilometer(distance);
    }

    public double getDistanceMile() {
        return UnitConversions.distanceMeterToMile(distance);
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getEffort() {
        return effort;
    }

    public void setEffort(int effort) {
        this.effort = effort;
    }

    public Attendance getAttendance() {
        return attendance;
    }

    public void setAttendance(Attendance attendance) {
        this.attendance = attendance;
    }

    public List<WorkoutTrainingPart> getTrainingParts() {
        return trainingParts;
    }

    public void setTrainingParts(List<WorkoutTrainingPart> trainingParts) {
        this.trainingParts = trainingParts;
    }

    public Map<String, Ability> getAbilities() {
        return abilities;
    }

    public void setAbilities(Map<String, Ability> abilities) {
        this.abilities = abilities;
    }

    public int getAttendanceIntensity() {
        // Reports NOT_SET when no Attendance exists, so hasAttendanceMarked is false both with no
        // object and with an untouched one.
        return attendance == null ? Attendance.NOT_SET : attendance.getIntensity();
    }

    public void setAttendanceIntensity(int intensity) {
        if(attendance == null)
            attendance = new Attendance();
        attendance.setIntensity(intensity);
    }

    @Override
    public boolean hasAttendanceMarked() {
        return getAttendanceIntensity() != Attendance.NOT_SET;
    }

    @Override
    public String getName() {
        // The workout's name is its discipline's name, or empty text when no discipline is set.
        return getActivity() == null ?  "" : getActivity().getName();
    }

    @Override
    public String getTitleName(String nameSeparator) {
        // Throws NullPointerException when no group is set. The group name comes first, then the
        // discipline name.
        return Utils.join(nameSeparator, this.getGroup().getName(), this.getName());
    }

    @Override
    public String getEndTimeString() {
        // Computes the end time on the first read after it was cleared; for example, a start of
        // 18:00 with a duration of 5400 seconds yields 19:30.
        if(super.getEndTimeString() == null)
            setEndTimeFromDuration();
        return super.getEndTimeString();
    }

    @Override
    public String getEndDateString() {
        // Mirrors the start date, matching the no-op setEndDate.
        return getStartDateString();
    }

    @Override
    public LocalDate getEndDate() {
        return super.getStartDate();
    }

    private void setEndTimeFromDuration() {
        // With no start time there is nothing to add the duration to, so the end time stays null
        // and isAllDay reports true.
        if (getStartTimeString() != null) {
            // duration of the workout is a timespan and we want to set the endTime in proper time format,
            // not numeric value as the duration field contains
            super.setEndTimeString(super.getStartTime().toLocalTime().plusSeconds(duration).toString("HH:mm"));
        } else {
            super.setEndTimeString(null);
        }
    }

    @Override
    public void setStartTimeString(String startTimeString) {
        super.setStartTimeString(startTimeString);
        // The start time must be stored first, because setEndTimeFromDuration reads it back
        // through getStartTime.
        setEndTimeFromDuration();
    }

    @Override
    public void setEndTimeString(String endTimeString) {
        // the end time of the workout is derived from its duration
        throw new IllegalArgumentException("Use setDuration for GroupWorkout instead");
    }

    @Override
    public int getColor() {
        // A group color that Color.parseColor accepts overwrites the stored color on every call. A
        // string it rejects is logged, and the previously stored color is returned.
        if(getGroup() != null && getGroup().getColor() != null) {
            try {
                super.setColor(Color.parseColor(getGroup().getColor()));
            } catch(IllegalArgumentException e) {
                Logger.w("GroupWorkout", "Could not parse group color: " + getGroup().getColor());
            }
        }
        return super.getColor();
    }

    @Override
    public int getIconRes() {
        Discipline discipline = this.getActivity();
        if(discipline != null)
            return discipline.getIcon();
        // Returns -1 when no discipline is set; otherwise it returns the discipline's icon, which
        // itself defaults to the aerobics drawable.
        return -1;
    }

    @Override
    public boolean isAllDay() {
        // All-day is derived, not stored: a workout without a start time is all-day.
        return getStartTimeString() == null;
    }

    public ClubLocation getClubLocation() {
        return clubLocation;
    }

    public void setClubLocation(ClubLocation clubLocation) {
        this.clubLocation = clubLocation;
    }

    @Override
    public int getDefaultColorRes() {
        return R.color.default_group_color;
    }
}
