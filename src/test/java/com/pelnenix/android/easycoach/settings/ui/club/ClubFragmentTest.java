/*
 * Robolectric tests for the club screen, which is opened by clicking the Home header, and for its
 * Profile, Coaches, Admins and Locations tabs. openTab opens the main activity, runs background
 * services against the test server sServer, clicks the header and keeps the ClubFragment in mClub.
 * selectTab then fires the navigation menu item with the matching title and returns mClub's
 * content fragment, so a test must call openTab before selectTab. Profile tests type into
 * TextPickerDialogFragment dialogs, and staff tests first set crew roles in the server store.
 * Location tests install fake Google Maps objects built with java.lang.reflect.Proxy and post the
 * map-ready event. They then add, edit and delete locations and compare the server store with
 * ClubLocationDAO.
 */
package com.pelnenix.android.easycoach.settings.ui.club;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.db.daos.ClubLocationDAO;
import com.pelnenix.android.easycoach.pickers.TextPickerDialogFragment;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.views.NavigationView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The club screen, opened from the Home header. */
public class ClubFragmentTest extends AppTestCase {

    /**
     * Both fields are set by openTab; selectTab and the tests read them afterwards.
     */
    private FragmentActivity mMain;
    private ClubFragment mClub;

    /** Taps the Home header, then the tab with this label; returns the tab's fragment. */
    private Fragment openTab(String label) throws Exception {
        mMain = openMain();
        // Runs pending background services against sServer before the club screen is opened.
        runServices();
        mMain.findViewById(R.id.homeHeaderContainer).performClick();
        idle();
        // The cast requires the header click to have put a ClubFragment in fragment_container;
        // anything else throws ClassCastException.
        mClub = (ClubFragment) mMain.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return selectTab(label);
    }

    private Fragment selectTab(String label) {
        Menu menu = ((NavigationView) mClub.getView().findViewById(R.id.containerNavigation)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // contentEquals compares against the title's CharSequence. Every item with that title
            // is performed; an unknown label performs none, and the tab already shown is returned.
            if (label.contentEquals(menu.getItem(i).getTitle())) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            }
        }
        idle();
        return mClub.getContentFragment();
    }

    /** Taps a profile row and types the value into its dialog; returns the dialog's Save button. */
    private View typeInRow(Fragment profile, int row, String value) {
        profile.getView().findViewById(row).performClick();
        idle();
        // The picker is found as a fragment in the support manager, and its dialog holds the text
        // field and buttons.
        Dialog dialog = findFragment(mMain.getSupportFragmentManager(), TextPickerDialogFragment.class).getDialog();
        ((EditText) dialog.findViewById(R.id.textPickerValue)).setText(value);
        // Save is returned without being clicked, so a test can check isEnabled before saving.
        return dialog.findViewById(R.id.saveButton);
    }

    @Test
    public void headerOpensProfileWhoseEditIsSavedAndQueuedButFullClubStaysLocal() throws Exception {
        Club club = signUpClub("Juniors");
        Fragment profile = openTab("Profile");
        assertTrue(texts(profile.getView()).toString(), texts(profile.getView()).contains(club.getName()));

        typeInRow(profile, R.id.clubProfileCity, "Tartu").performClick();
        idle();
        assertEquals("Changes are saved automatically", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(profile.getView()).contains("Tartu"));
        Club saved = new ClubDAO().loadById(club.getId(), true);
        assertEquals("Tartu", saved.getCity());
        assertEquals(0, saved.getState());

        // The sync runs (CLUB_PROFILES), but uploads only lite clubs.
        int before = sServer.getRequests().size();
        runServices();
        // The sync is expected to run without posting this club's profile, while the local city
        // edit survives it.
        assertFalse(sServer.getRequests().subList(before, sServer.getRequests().size())
                .contains("POST club/" + club.getApiId() + "/profile"));
        assertEquals("Tartu", new ClubDAO().loadById(club.getId(), true).getCity());
    }

    @Test
    public void onlyTheNameMayNotBeLeftEmpty() throws Exception {
        signUpClub("Juniors");
        Fragment profile = openTab("Profile");
        // Two spaces must leave Save disabled, so whitespace alone counts as empty for the name,
        // while an empty one-liner below keeps Save enabled.
        View save = typeInRow(profile, R.id.clubProfileName, "  ");
        assertFalse(save.isEnabled());
        // Cancel closes the name dialog before the next row is tapped.
        save.getRootView().findViewById(R.id.cancelButton).performClick();
        idle();
        assertTrue(typeInRow(profile, R.id.clubProfileOneliner, "").isEnabled());
    }

    /** The stand-in id of the club member with this first name. */
    private static long memberApiId(Club club, String firstName) {
        // Scans the members array of the server's club description. The first member whose
        // firstname matches exactly wins, and the AssertionError below carries the first name that
        // was not found.
        for (JsonElement member : sServer.getStore().describeClub(club.getApiId()).getAsJsonArray("members")) {
            if (firstName.equals(member.getAsJsonObject().get("firstname").getAsString())) {
                return member.getAsJsonObject().get("id").getAsLong();
            }
        }
        throw new AssertionError(firstName);
    }

    private List<String> staffShown(Fragment tab) {
        // Each adapter item must be a Member; the list keeps the adapter's order and any
        // duplicates.
        GridView grid = tab.getView().findViewById(R.id.clubCoachesList);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((Member) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void coachesAndAdminsTabsShowTheStaffRefreshedFromTheServer() throws Exception {
        Club club = signUpClub("Juniors");
        // Ann is made staff with flags (true, false) and Bob with (false, true); the asserts below
        // expect Ann among Coaches only and Bob among Admins only.
        sServer.getStore().makeStaff(club.getApiId(), memberApiId(club, "Ann"), true, false);
        sServer.getStore().makeStaff(club.getApiId(), memberApiId(club, "Bob"), false, true);
        // Counted before the tab opens, so the crew GET made on opening can be found in the later
        // slice of requests.
        int before = sServer.getRequests().size();

        // Java evaluates the message argument first, so staffShown(openTab("Coaches")) opens the
        // tab before the second argument reads mClub's content fragment.
        assertTrue(staffShown(openTab("Coaches")).toString(), staffShown(mClub.getContentFragment()).contains("Ann Athlete"));
        assertTrue(sServer.getRequests().subList(before, sServer.getRequests().size()).contains("GET club/" + club.getApiId() + "/crew"));
        assertFalse(staffShown(mClub.getContentFragment()).contains("Bob Runner"));

        // selectTab below reuses mClub from openTab, so the back press must leave that same
        // ClubFragment on screen.
        mMain.onBackPressed();
        idle();
        List<String> admins = staffShown(selectTab("Admins"));
        assertTrue(admins.toString(), admins.contains("Bob Runner"));
        assertFalse(admins.contains("Ann Athlete"));
    }

    /**
     * The fixed position returned by every fake map call and used for each long click; the
     * uploaded latitude is compared with it.
     */
    private static final LatLng HERE = new LatLng(58.38, 26.72);

    /**
     * Maps needs Google Play services, absent here: the map the app is given answers every call
     * of the Maps SDK with a default (positions are HERE).
     */
    private static Object fakeMaps(Class<?> type) {
        // Builds a proxy for any interface whose handler answers by return type: LatLng gives
        // HERE, CameraPosition gives HERE at zoom 12, boolean gives false and other primitives
        // give zero. An interface type gives a fresh proxy (recursive), and anything else, void
        // included, gives null. For example, a delegate method returning another interface yields
        // a new proxy on each call.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            Class<?> answer = method.getReturnType();
            if (answer == LatLng.class) return HERE;
            if (answer == CameraPosition.class) return new CameraPosition(HERE, 12, 0, 0);
            if (answer == boolean.class) return false;
            // void is excluded so that it falls through to null below; float gets 0f, double gets
            // 0d and every other primitive gets the int 0.
            if (answer.isPrimitive() && answer != void.class) return answer == float.class ? 0f : answer == double.class ? 0d : 0;
            return answer.isInterface() ? fakeMaps(answer) : null;
        });
    }

    /** The map becomes ready, as GoogleMapFragment announces it. */
    private static void mapReady() throws Exception {
        // Calls each public static method of the two factories that takes one interface argument,
        // passing a fake of that interface, so the factories work without Play services.
        for (Class<?> factory : new Class<?>[] {BitmapDescriptorFactory.class, CameraUpdateFactory.class}) {
            for (Method init : factory.getMethods()) {
                if (Modifier.isStatic(init.getModifiers()) && init.getParameterCount() == 1 && init.getParameterTypes()[0].isInterface()) {
                    init.invoke(null, fakeMaps(init.getParameterTypes()[0]));
                }
            }
        }
        // Posts the ready event on the default EventBus with a GoogleMap around a fake delegate;
        // idle lets subscribers handle it before the test continues.
        EventBus.getDefault().post(new BusEvents.BusEventGoogleMapReady(new GoogleMap((IGoogleMapDelegate) fakeMaps(IGoogleMapDelegate.class))));
        idle();
    }

    private static void fillAndSave(Fragment locations, String name, String address) {
        View form = locations.getView().findViewById(R.id.clubLocationsEditFragmentContainer);
        ((EditText) form.findViewById(R.id.locationEditName)).setText(name);
        ((EditText) form.findViewById(R.id.locationEditAddress)).setText(address);
        // Save must be enabled once a name and an address are typed.
        assertTrue(form.findViewById(R.id.saveButton).isEnabled());
        form.findViewById(R.id.saveButton).performClick();
        idle();
        // Runs the services after saving, so the upload or update has reached sServer before the
        // caller checks the server store.
        runServices();
    }

    private static void editFirstRow(Fragment locations) {
        ListView list = locations.getView().findViewById(R.id.clubLocationsList);
        // populateItems makes the ListView create its child rows; without it getChildAt(0) would
        // return null.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.locationRowEditButton).performClick();
        idle();
    }

    /** The Locations tab, with Stadium added on the map and saved. */
    private ClubLocationsFragment locationsWithStadium() throws Exception {
        ClubLocationsFragment locations = (ClubLocationsFragment) openTab("Locations");
        mapReady();
        // A long click on the map at HERE opens the edit form for a new location.
        locations.onMapLongClick(HERE);
        idle();
        fillAndSave(locations, "Stadium", "Main St 1, Tartu");
        return locations;
    }

    private static JsonArray locationsOnServer(Club club) {
        return sServer.getStore().describeClub(club.getApiId()).getAsJsonArray("locations");
    }

    @Test
    public void locationAddedOnTheMapIsUploadedThenEditedAndDeleted() throws Exception {
        Club club = signUpClub("Juniors");
        ClubLocationsFragment locations = (ClubLocationsFragment) openTab("Locations");
        mapReady();
        assertTrue(texts(locations.getView()).contains("No locations"));
        View list = locations.getView().findViewById(R.id.clubLocationsListContainer);
        viewWithText(locations.getView(), "Show map").performClick();
        // Advances the main looper by one second, so delayed work behind the switch finishes
        // before visibility is read; the same is done after the List click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, list.getVisibility());
        viewWithText(locations.getView(), "List").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, list.getVisibility());

        locations.onMapLongClick(HERE);
        idle();
        View form = locations.getView().findViewById(R.id.clubLocationsEditFragmentContainer);
        // An empty form keeps Save disabled.
        assertFalse(form.findViewById(R.id.saveButton).isEnabled());
        fillAndSave(locations, "Stadium", "Main St 1, Tartu");
        assertEquals(View.GONE, form.getVisibility());
        assertEquals(1, locationsOnServer(club).size());
        JsonObject sent = locationsOnServer(club).get(0).getAsJsonObject();
        assertEquals("Stadium", sent.get("name").getAsString());
        assertEquals(HERE.latitude, sent.get("latitude").getAsDouble(), 1e-9);
        // A positive api id on the local row shows that the server's id was stored after the
        // upload.
        assertTrue(new ClubLocationDAO().loadForClub(club.getId()).get(0).getApiId() > 0);

        editFirstRow(locations);
        assertEquals("Stadium", ((EditText) form.findViewById(R.id.locationEditName)).getText().toString());
        fillAndSave(locations, "Arena", "Main St 1, Tartu");
        // Still one location on the server, so saving an edited row updates it instead of adding a
        // second one.
        assertEquals(1, locationsOnServer(club).size());
        assertEquals("Arena", locationsOnServer(club).get(0).getAsJsonObject().get("name").getAsString());
        ListView rows = locations.getView().findViewById(R.id.clubLocationsList);
        shadowOf(rows).populateItems();
        assertTrue(texts(rows).toString(), texts(rows).contains("Arena"));

        editFirstRow(locations);
        form.findViewById(R.id.locationEditDeleteButton).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        runServices();
        assertEquals(0, locationsOnServer(club).size());
        assertTrue(new ClubLocationDAO().loadForClub(club.getId()).isEmpty());
    }

    @Test
    public void locationAddedWhileEditingAnotherIsStoredBesideIt() throws Exception {
        Club club = signUpClub("Juniors");
        ClubLocationsFragment locations = locationsWithStadium();

        editFirstRow(locations);
        // A long click while Stadium is being edited must create a new location, so saving it
        // leaves both Stadium and Arena on the server and locally.
        locations.onMapLongClick(HERE);
        idle();
        fillAndSave(locations, "Arena", "Main St 2, Tartu");
        assertEquals(2, locationsOnServer(club).size());
        assertEquals(2, new ClubLocationDAO().loadForClub(club.getId()).size());
    }

    @Test
    public void refreshBringsBackTheLocationsTheServerHolds() throws Exception {
        Club club = signUpClub("Juniors");
        ClubLocationsFragment locations = locationsWithStadium();
        ClubLocationDAO dao = new ClubLocationDAO();
        // Removes Stadium from the local database; the refresh below must bring it back from the
        // server store.
        dao.delete(dao.loadForClub(club.getId()).get(0), club.getId(), true);

        shadowOf(mMain).clickMenuItem(R.id.menu_refresh);
        idle();
        assertEquals("Stadium", dao.loadForClub(club.getId()).get(0).getName());
        ListView rows = locations.getView().findViewById(R.id.clubLocationsList);
        // Exactly one row, so the refresh replaces the local data rather than adding a duplicate.
        assertEquals(1, rows.getAdapter().getCount());
        shadowOf(rows).populateItems();
        assertTrue(texts(rows).toString(), texts(rows).contains("Stadium"));
    }
}
