package com.pelnenix.android.easycoach.calendar;

import android.os.Looper;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonElement;
import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.activities.LauncherActivity;
import com.pelnenix.android.easycoach.api.services.ClubService;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.calendar.model.CalendarEntryModel;
import com.pelnenix.android.easycoach.calendar.model.CompetitionModelImpl;
import com.pelnenix.android.easycoach.calendar.model.EventModelImpl;
import com.pelnenix.android.easycoach.calendar.ui.entry.CalendarEntryFragment;
import com.pelnenix.android.easycoach.fragments.SelectCalendarEntryInviteesFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.db.daos.GroupDAO;
import com.pelnenix.android.easycoach.db.daos.GroupWorkoutDAO;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.views.NavigationView;
import com.pelnenix.android.library.data.DateRange;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.PaidClubs;

import static org.robolectric.Shadows.shadowOf;

/** A signed-up coach on the main screen, opening calendar entries as the app does. */
public abstract class EntryTestCase extends AppTestCase {

    protected Club mClub;
    protected EasyCoachMainActivity mMain;
    protected ActivityController<EasyCoachMainActivity> mMainController;

    protected void startMain() throws Exception {
        mClub = signUpClub("Juniors");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        mMainController = Robolectric.buildActivity(EasyCoachMainActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        mMain = mMainController.get();
        idle();
        runServices();
    }

    /** A scheduled workout of the club: the last one before today, or the first one after it. */
    protected GroupWorkout workout(boolean past) {
        List<GroupWorkout> workouts = new GroupWorkoutDAO().loadForClubDateRange(mClub.getId(),
                new DateRange(LocalDate.now().minusDays(8), LocalDate.now().plusDays(8)));
        GroupWorkout found = null;
        for (GroupWorkout workout : workouts) {
            boolean before = workout.getStartDate().isBefore(LocalDate.now());
            if (past && before) {
                found = workout;
            } else if (!past && workout.getStartDate().isAfter(LocalDate.now()) && found == null) {
                found = workout;
            }
        }
        return found;
    }

    /** An event or competition of the club's group, saved as the create screens save one. */
    @SuppressWarnings("unchecked")
    protected <T extends CalendarEntry> T entry(boolean event, String name, DateTime start) {
        CalendarEntryModel model = event ? new EventModelImpl() : new CompetitionModelImpl();
        CalendarEntry entry = event ? new EventModelImpl().createNew(mClub.getId(), start)
                : new CompetitionModelImpl().createNew(mClub.getId(), start);
        entry.setName(name);
        entry.setGroups(new GroupDAO().loadList(mClub.getId(), false));
        model.saveChanges(entry);
        return (T) entry;
    }

    protected CalendarEntryFragment open(CalendarEntry entry) {
        if (entry instanceof GroupWorkout) {
            EventBus.getDefault().post(new BusEvents.BusEventGroupWorkoutSelected((GroupWorkout) entry));
        } else if (entry instanceof Event) {
            EventBus.getDefault().post(new BusEvents.BusEventCalendarEventSelected((Event) entry));
        } else {
            EventBus.getDefault().post(new BusEvents.BusEventCompetitionSelected((Competition) entry));
        }
        idle();
        return (CalendarEntryFragment) mMain.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps the entry's navigation item with this label; returns the content fragment shown. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T tab(CalendarEntryFragment entry, String label) {
        NavigationView navigation = entry.requireView().findViewById(R.id.containerNavigation);
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            MenuItem item = navigation.getMenu().getItem(i);
            if (label.contentEquals(item.getTitle())) {
                navigation.getMenu().performIdentifierAction(item.getItemId(), 0);
                idle();
                return (T) entry.getContentFragment();
            }
        }
        throw new AssertionError("no tab " + label);
    }

    /** The labels and badges of the entry's navigation items. */
    protected static String badges(CalendarEntryFragment entry) {
        NavigationView navigation = entry.requireView().findViewById(R.id.containerNavigation);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            MenuItem item = navigation.getMenu().getItem(i);
            text.append(item.getTitle());
            if (item.getActionView() != null) {
                text.append(texts(item.getActionView()));
            }
            text.append('|');
        }
        return text.toString();
    }

    /** The shown fragment of this type, searched through every fragment manager of the screen. */
    protected <T extends Fragment> T find(Class<T> type) {
        return find(mMain.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Ticks the club's group in the Invitees tab's picker and saves it, as a coach does. */
    protected void inviteTheGroup(Fragment invitees) {
        invitees.requireView().findViewById(R.id.calendarEntryInviteeEditInvitees).performClick();
        idle();
        SelectCalendarEntryInviteesFragment picker = find(SelectCalendarEntryInviteesFragment.class);
        ExpandableListView groups = picker.requireView().findViewById(R.id.selectMembersList);
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0);
        picker.requireView().findViewById(R.id.saveButton).performClick();
        idle();
        runServices();
    }

    /** Lets the deferred upload run (30 s after a change) and the sync service send it. */
    protected static void upload() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        runServices();
    }

    /** What the stand-in holds of the club's calendar entries. */
    protected String serverEntries() {
        return sServer.getStore().describeClub(mClub.getApiId()).get("entries").toString();
    }

    /** The club pays (on the stand-in only); the app then downloads its apps again. */
    protected void payClub() {
        PaidClubs.markClubPaid(sServer.getStore(), mClub.getApiId());
        ClubService.downloadClubApps(app(), mClub.getId());
    }

    /** The texts of every row of a list, as its adapter makes them. */
    protected static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }

    /** What the stand-in holds of one calendar entry, by its server id. */
    protected String serverEntry(long apiId) {
        for (JsonElement entry : sServer.getStore().describeClub(mClub.getApiId()).getAsJsonArray("entries")) {
            if (entry.getAsJsonObject().get("id").getAsLong() == apiId) {
                return entry.toString();
            }
        }
        return null;
    }
}
