/*
 * Holds one month of group attendance, filled by GroupAttendanceDeserializer. Entries are the
 * table's event columns and participants are its rows, and each participant's attendances list
 * lines up by index with entries. GroupAttendanceEntry is read from JSON and derives its kind,
 * numeric API id, start date, type name and icon from an id string whose first letter marks the
 * kind. GroupAttendanceParticipant is a plain holder built from one table row.
 */
package com.pelnenix.android.easycoach.crm.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.data.ActivityProvider;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class GroupMonthAttendance {

    /**
     * Not set by the deserializer, so it stays null until setMonth is called.
     */
    private LocalDate month;

    /**
     * Both lists start empty so the deserializer can add to them directly.
     */
    private List<GroupAttendanceEntry> entries = new ArrayList<>();

    private List<GroupAttendanceParticipant> participants = new ArrayList<>();

    public List<GroupAttendanceEntry> getEntries() {
        return entries;
    }

    public List<GroupAttendanceParticipant> getParticipants() {
        return participants;
    }

    public LocalDate getMonth() {
        return month;
    }

    public void setMonth(LocalDate month) {
        this.month = month;
    }

    public static class GroupAttendanceEntry {

        @Expose
        @SerializedName("activity")
        private Discipline activity;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("starts_at")
        private String startDateString;

        private LocalDate startDate;

        @Expose
        @SerializedName("is_attendance_marked")
        private boolean isAttendanceMarked;

        /**
         * Holds the kind and the id together. The first character is t, e or c, and the rest is
         * the numeric id, so "t42" is a workout with API id 42.
         */
        @Expose
        @SerializedName("id")
        private String kindApiId;

        public Discipline getActivity() {
            return activity;
        }

        public String getName() {
            return name;
        }

        public LocalDate getStartDate() {
            if (startDate == null) {
                // Parsed on first call and then cached. Only the first 10 characters (the
                // yyyy-MM-dd part) are used, so any time part of the string is dropped.
                startDate = LocalDate.parse(startDateString.substring(0, 10));
            }
            return startDate;
        }

        public int getIconRes() {
            // Workouts use the discipline's icon when ActivityProvider returns one, and events and
            // competitions get fixed icons. Any other case, including a workout with no known
            // discipline, falls back to the generic activity icon.
            int iconRes = -1;
            if (isWorkout() && activity != null && activity.hasData()) {
                Discipline discipline = ActivityProvider.get(activity.getId(), activity.getName());
                if (discipline != null) {
                    iconRes = discipline.getIcon();
                }
            }
            else if (isEvent()) {
                iconRes = R.drawable.ic_event_large_dark;
            }
            else if (isCompetition()) {
                iconRes = R.drawable.ic_competition_large_dark;
            }

            if (iconRes == -1) {
                iconRes = R.drawable.ic_activity_dark;
            }

            return iconRes;
        }

        public boolean isWorkout() {
            return kindApiId.startsWith("t");
        }

        public boolean isEvent() {
            return kindApiId.startsWith("e");
        }

        public boolean isCompetition() {
            return kindApiId.startsWith("c");
        }

        public boolean isAttendanceMarked() {
            return isAttendanceMarked;
        }

        public long getApiId() {
            // Drops the kind letter and parses the rest, passing 0 as the fallback value. "e17"
            // gives 17.
            return Utils.parseLong(kindApiId.substring(1), 0);
        }

        public String getType() {
            // Maps the kind letter to a plural name and returns null for any other first
            // character.
            if (isWorkout()) {
                return "trainings";
            }
            if (isEvent()) {
                return "events";
            }
            if (isCompetition()) {
                return "competitions";
            }
            return null;
        }
    }

    public static class GroupAttendanceParticipant {

        private String name;
        /**
         * Has one value per entry, in the same order as getEntries.
         */
        private List<Boolean> attendances;
        private int attended;
        private int planned;
        /**
         * Taken as the server sends it and not computed from attended and planned.
         */
        private double percentage;
        private int workouts;
        private int events;
        private int competitions;

        public GroupAttendanceParticipant(String name, List<Boolean> attendances, int attended, int planned, double percentage, int workouts, int events, int competitions) {

            this.name = name;
            this.attendances = attendances;
            this.attended = attended;
            this.planned = planned;
            this.percentage = percentage;
            this.workouts = workouts;
            this.events = events;
            this.competitions = competitions;
        }

        public String getName() {
            return name;
        }

        public List<Boolean> getAttendances() {
            return attendances;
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
    }
}
