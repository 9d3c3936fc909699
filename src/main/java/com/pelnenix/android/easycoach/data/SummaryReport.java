/*
 * Holds one attendance report row as plain data. The constructor stores each argument in a field
 * exactly as given, with no parsing or checks, and the class has no setters. Dates and times
 * arrive both as strings and as parsed LocalDate and Time objects, and both forms are kept side by
 * side. The type checks, the location name and the joined manager names are worked out from the
 * stored fields each time they are called.
 */
package com.pelnenix.android.easycoach.data;

import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.Time;

import org.joda.time.LocalDate;

import java.util.List;

/**
 * One row of a member's attendance report: a calendar entry together with the member's attendance
 * and feedback on it. id is the entry's API id and type one of the CalendarBaseObject TYPE_ values.
 */
public class SummaryReport {

    private String liked_feedback;
    private String comment_feedback;
    private String attendance_status;
    private String attendance_comment;
    private String description;
    private List<String> managerNames;
    /**
     * These string forms are kept next to startDate, endDate, startTime and endTime below. Nothing
     * converts one form into the other, so each getter returns exactly what the constructor was
     * given.
     */
    private String startDateString;
    private String endDateString;
    private String startTimeString;
    private String endTimeString;
    private String type;
    private Location location;
    private LocalDate startDate;
    private LocalDate endDate;
    private Time startTime;
    private Time endTime;
    private String name;
    private String color;
    private long id;
    private int intensity;
    /**
     * Boxed, so it can be null; a caller must check for null before unboxing getIsDone().
     */
    private Boolean isDone;
    private String groupName;

    /**
     * Every argument is stored as passed, nulls included. managerNames and location keep the
     * caller's references, so later changes to those objects show through the getters.
     */
    public SummaryReport(String likedFeedback, String commentFeedback, String attendanceStatus,
                         String attendanceComment, String description, List<String> managerNames,
                         String startDateString, String endDateString, String startTimeString,
                         String endTimeString, String type, Location location, LocalDate startDate,
                         LocalDate endDate, Time startTime, Time endTime, String name, String color,
                         long id, int intensity, Boolean isDone, String groupName) {
        this.liked_feedback = likedFeedback;
        this.comment_feedback = commentFeedback;
        this.attendance_status = attendanceStatus;
        this.attendance_comment = attendanceComment;
        this.description = description;
        this.managerNames = managerNames;
        this.startDateString = startDateString;
        this.endDateString = endDateString;
        this.startTimeString = startTimeString;
        this.endTimeString = endTimeString;
        this.type = type;
        this.location = location;
        this.startDate = startDate;
        this.endDate = endDate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.name = name;
        this.color = color;
        this.id = id;
        this.intensity = intensity;
        this.isDone = isDone;
        this.groupName = groupName;
    }

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public boolean isWorkout() {
        // The constant is the receiver of equals, so a null type returns false here and in the two
        // checks below instead of throwing.
        return CalendarBaseObject.TYPE_GROUP_WORKOUT.equals(type);
    }

    public boolean isEvent() {
        return CalendarBaseObject.TYPE_EVENT.equals(type);
    }

    public boolean isCompetition() {
        return CalendarBaseObject.TYPE_COMPETITION.equals(type);
    }

    public String getName() {
        return name;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getColor() {
        return color;
    }

    public String getDescription() {
        return description;
    }

    public String getLiked_feedback() {
        return liked_feedback;
    }

    public String getAttendance_status() {
        return attendance_status;
    }

    public String getAttendance_comment() {
        return attendance_comment;
    }

    public int getIntensity() {
        return intensity;
    }

    public Boolean getIsDone() {
        return isDone;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public String getStartTimeString() {
        return startTimeString;
    }

    /**
     * Null when the entry has no location.
     */
    public String getLocationName() {
        // The name is read from the stored Location on each call, so a later setName on that
        // object changes the result.
        return location == null ? null : location.getName();
    }

    /**
     * The managers' names joined with ", "; null or empty names are skipped.
     */
    public String getManagerNames() {
        // A null list returns null without calling Utils.join.
        return managerNames == null ? null : Utils.join(", ", managerNames);
    }
}
