package com.pelnenix.android.easycoach.calendar.ui.availability;

import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.services.ClubService;
import com.pelnenix.android.easycoach.calendar.ui.invitees.GroupWorkoutInviteesFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.settings.data.Club;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.Arrays;

import standin.PaidClubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The availability list across the calendar, from Home. */
public class CalendarAvailabilityFragmentTest extends AppTestCase {

    @Test
    public void paidClubListsTheComingWorkoutsAndOpensTheirInvitees() throws Exception {
        Club club = signUpClub("Juniors");
        PaidClubs.markClubPaid(sServer.getStore(), club.getApiId());
        ClubService.downloadClubApps(app(), club.getId());
        FragmentActivity main = openMain();
        main.findViewById(R.id.homeAvailabilityButton).performClick();
        idle();
        ListView list = findFragment(main.getSupportFragmentManager(), CalendarAvailabilityFragment.class).getView()
                .findViewById(R.id.calendarListView);
        assertTrue(texts(list).contains("Juniors - Aerobics"));
        // Going and declined counts of the first workout, none answered yet.
        assertEquals(Arrays.asList("0", "0"), texts(list).subList(0, 2));

        Opened opened = new Opened();
        EventBus.getDefault().register(opened);
        list.performItemClick(null, 0, list.getAdapter().getItemId(0));
        EventBus.getDefault().unregister(opened);

        assertEquals(list.getAdapter().getItem(0), opened.event.workout);
        assertEquals(GroupWorkoutInviteesFragment.class, opened.event.redirect);
    }

    /**
     * Takes the request to open the workout before the main screen does: the workout screen's
     * Invitees tab is tested in CalendarEntryInviteesFragmentTest, and its status spinner
     * re-selects itself without end under Robolectric's spinner.
     */
    public static class Opened {
        BusEvents.BusEventGroupWorkoutSelected event;

        @Subscribe(priority = 1)
        public void onEvent(BusEvents.BusEventGroupWorkoutSelected event) {
            this.event = event;
            EventBus.getDefault().cancelEventDelivery(event);
        }
    }
}
