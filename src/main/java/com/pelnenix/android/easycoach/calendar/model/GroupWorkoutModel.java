/*
 * Extends the shared calendar-entry model with group-workout queries: loading by id with or
 * without the plan, counting group members, creating a workout for a group, listing workouts by
 * group or ability manager over a date range, and mapping a workout's abilities by string key.
 */
package com.pelnenix.android.easycoach.calendar.model;

import com.pelnenix.android.easycoach.calendar.data.Ability;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.library.data.DateRange;

import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public interface GroupWorkoutModel extends CalendarEntryModel<GroupWorkout> {

    GroupWorkout loadById(long workoutId, boolean loadPlan);

    int loadGroupMembersCount(long groupId);

    /**
     * Creates a workout tied to a group and discipline instead of taking only a club and date.
     */
    GroupWorkout createNew(long clubId, long groupId, Discipline discipline, DateTime date);

    List<GroupWorkout> loadForGroupDateRange(long groupId, DateRange range);

    List<GroupWorkout> loadForAbilityManager(long clubId, DateRange range, int groupType);

    Map<String, Ability> loadAbilities(long workoutId);

}
