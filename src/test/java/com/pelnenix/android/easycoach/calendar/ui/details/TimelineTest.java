package com.pelnenix.android.easycoach.calendar.ui.details;

import android.widget.GridView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.EntryTestCase;
import com.pelnenix.android.easycoach.calendar.ui.details.workout.abilitymanager.WorkoutAbilityManagerFragment;
import com.pelnenix.android.easycoach.calendar.ui.details.workout.abilitymanager.WorkoutTimelineEditDialogFragment;
import com.pelnenix.android.easycoach.calendar.ui.entry.CalendarEntryFragment;

import org.junit.Test;
import java.util.List;
import static org.junit.Assert.assertTrue;
import org.robolectric.annotation.Config;

/** J40: the workout timeline of training parts and abilities, in landscape only. */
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
        viewWithText(find(WorkoutAbilityManagerFragment.class).requireView(), "Edit").performClick();
        idle();
        GridView parts = find(WorkoutTimelineEditDialogFragment.class).requireDialog().findViewById(R.id.workoutTimelineEditSelectTrainingPartGrid);
        assertTrue(texts(parts).contains("Warm-up"));
    }
}
