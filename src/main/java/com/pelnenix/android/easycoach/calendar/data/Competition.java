/*
 * Calendar entry for a competition, tagged with the type string "competitions", that adds a
 * priority level and a discipline. The full constructor hands the shared entry fields to
 * CalendarEntry, then builds the discipline from its id and name through ActivityProvider and
 * stores the priority. The short constructor starts a new entry at a given time with a localized
 * default name and Priority.DEFAULT. Priority turns the stored int into a letter through a fixed
 * four-entry table.
 */
package com.pelnenix.android.easycoach.calendar.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.ActivityProvider;
import com.pelnenix.android.easycoach.utils.Res;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.joda.time.DateTime;

public class Competition extends CalendarEntry {

    @SerializedName("priority")
    @Expose
    private int priority;

    @SerializedName("activity")
    @Expose
    private Discipline activity;

    /**
     * Takes the discipline as a separate id and name rather than a Discipline object, and resolves
     * it after the super call.
     */
    public Competition(long id, long serverId, int syncStatus, long calendarId, String name, String startDate, String startTime, String endDate, String endTime, boolean allDay, boolean repeats, String location, int priority, int activityId, String activityName, String description, String notes, String color) {
        super(id, serverId, syncStatus, calendarId, "competitions", name, startDate, startTime, endDate, endTime, allDay, repeats, location, description, notes, color);
        setActivity(ActivityProvider.get(activityId, activityName));
        setPriority(priority);
    }

    public Competition(long syncDb, DateTime dateTime) {
        super(syncDb, "competitions", Res.string(R.string.fragment_competition_details_new_competition_name), dateTime);
        setPriority(Priority.DEFAULT);
    }

    public Competition() {}

    public int getPriority() {
        return priority;
    }

    /**
     * Returns null for any priority outside 1 to 4, such as 0 or 5, because the map lookup finds
     * no key.
     */
    public String getPriorityString() {
        return Priority.getPriorityString(priority);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Discipline getActivity() {
        return activity;
    }

    public void setActivity(Discipline activity) {
        this.activity = activity;
    }

    @Override
    public int getDefaultColorRes() {
        return R.color.calendar_competition;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_stopwatch_dark;
    }

    public static abstract class Priority {
        public static final int DEFAULT = 1;

        public static String getPriorityString(int priority) {
            return PRIORITY_MAP.get(priority);
        }

        public static Map<Integer, String> getPriorityMap() {
            return Collections.unmodifiableMap(PRIORITY_MAP);
        }

        /**
         * Insertion order 1 to 4 fixes the iteration order A, B, C, D seen through getPriorityMap;
         * DEFAULT 1 maps to "A".
         */
        private static final Map<Integer, String> PRIORITY_MAP = new LinkedHashMap<Integer, String>(4) {
            {
                put(1, "A");
                put(2, "B");
                put(3, "C");
                put(4, "D");
            }
        };
    }
}
