package com.pelnenix.android.easycoach.calendar.ui.details;

import android.widget.GridView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.EntryTestCase;
import com.pelnenix.android.easycoach.calendar.data.WorkoutTrainingPart;
import com.pelnenix.android.easycoach.calendar.ui.details.workout.abilitymanager.WorkoutAbilityManagerFragment;
import com.pelnenix.android.easycoach.calendar.ui.details.workout.abilitymanager.WorkoutTimelineEditDialogFragment;
import com.pelnenix.android.easycoach.calendar.ui.entry.CalendarEntryFragment;
import com.pelnenix.android.easycoach.views.WorkoutTimelineEditView;
import com.pelnenix.android.easycoach.views.WorkoutTimelineTrainingPartContainer;

import org.junit.Test;
import java.util.List;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import org.robolectric.annotation.Config;

/** The workout timeline of training parts and abilities, in landscape only. */
@Config(qualifiers = "land")
public class TimelineTest extends EntryTestCase {

    @Test
    public void landscapeDetailsShowTheTimeline() throws Exception {
        startMain();
        CalendarEntryFragment screen = open(workout(false));
        tab(screen, "Details");
        // the workout's 1:30 h and the abilities its training parts add up to
        List<String> timeline = texts(find(WorkoutAbilityManagerFragment.class).requireView());
        assertTrue(timeline.toString(), timeline.contains("1:30:00") && timeline.contains("Endurance"));
        // Edit opens the dialog with the catalogue of training parts to add from
        find(WorkoutAbilityManagerFragment.class).requireView().findViewById(R.id.workoutTimelineEditPartsButton).performClick();
        idle();
        GridView parts = find(WorkoutTimelineEditDialogFragment.class).requireDialog().findViewById(R.id.workoutTimelineEditSelectTrainingPartGrid);
        assertTrue(texts(parts).contains("Warm-up"));

        // a part's Edit opens the catalogue for that part, and the part picked replaces it, also
        // after a second tap on Edit
        WorkoutTimelineEditView edit = find(WorkoutTimelineEditDialogFragment.class).requireDialog().findViewById(R.id.workoutTimelineEdit);
        WorkoutTimelineTrainingPartContainer container = edit.getTrainingPartContainer();
        container.getChildAt(0).findViewById(R.id.workoutTimelineTrainingPartAddButton).performClick();
        idle();
        parts.performItemClick(null, 0, parts.getItemIdAtPosition(0));
        idle();
        assertEquals(1, container.getTrainingParts().size());
        for (int i = 0; i < 2; i++) {
            container.getChildAt(0).findViewById(R.id.workoutTimelineTrainingPartEditButton).performClick();
            idle();
        }
        parts.performItemClick(null, 1, parts.getItemIdAtPosition(1));
        idle();
        List<WorkoutTrainingPart> after = container.getTrainingParts();
        assertEquals(1, after.size());
        assertEquals(parts.getItemAtPosition(1), after.get(0).getTrainingPart());
    }
}
