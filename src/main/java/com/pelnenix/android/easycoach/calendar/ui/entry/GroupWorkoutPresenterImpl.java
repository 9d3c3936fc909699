/*
 * Builds the GroupWorkout that the base presenter works on, and narrows the base presenter's entry
 * and model to workout types. Unlike the event presenter, it saves a new workout right away and
 * passes on a null result from the model as is.
 */
package com.pelnenix.android.easycoach.calendar.ui.entry;

import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.calendar.model.GroupWorkoutModel;

import org.joda.time.DateTime;

public class GroupWorkoutPresenterImpl extends CalendarEntryPresenterImpl {

    public GroupWorkoutPresenterImpl(CalendarEntryView view, GroupWorkoutModel model, long id, long clubId, String dateTime, long groupId, Discipline discipline, boolean loadDetails) {
        super(view, model, loadOrCreate(model, id, groupId, clubId, discipline, dateTime, loadDetails));
    }

    /**
     * Static so it can run inside the super call. Id 0 creates a workout from the club, group,
     * discipline and parsed date (null when there is no date) and saves it at once. Any other id
     * loads the workout with or without details and sets its edit right.
     */
    private static GroupWorkout loadOrCreate(GroupWorkoutModel model, long id, long groupId, long clubId, Discipline discipline, String dateTime, boolean loadDetails) {
        GroupWorkout workout;
        if (id == 0) {
            DateTime dateTimeObj = dateTime == null ? null : new DateTime(dateTime);
            workout = model.createNew(clubId, groupId, discipline, dateTimeObj);

            if (workout != null) {
                model.saveChanges(workout);
            }
        } else {
            workout = model.loadById(id, loadDetails);

            if (workout != null) {
                workout.setUserCanEdit(model.userHasRights(workout));
            }
        }

        return workout;
    }

    @Override
    public GroupWorkout getCalendarEntry() {
        // Covariant override; the cast holds because the constructor only ever hands the base
        // presenter a GroupWorkout or null.
        return (GroupWorkout) super.getCalendarEntry();
    }

    @Override
    GroupWorkoutModel getModel() {
        return (GroupWorkoutModel) super.getModel();
    }

    @Override
    boolean isAttendanceMarked(int group) {
        // Answers from the whole workout's hasAttendanceMarked; the group argument is not
        // consulted.
        return getCalendarEntry().hasAttendanceMarked();
    }

}
