/*
 * Lets a user view, add, edit and delete a club's locations on a map and in a list, storing
 * changes in a local DAO and then starting a sync. After the map is ready, stored locations become
 * map markers and list rows. A long press on the map, or a list edit event, enters edit mode. Edit
 * mode shows a child LocationEditFragment and one draggable "active" marker. The child reports
 * save, cancel, delete and address choice back through OnEditLocationListener. mEditMode,
 * mEditLocation and mActiveMarker are shared state that stopEditMode must reset together. With
 * ARG_ADD_MODE_ONLY set, existing locations are never shown, and leaving edit mode only removes
 * the active marker.
 */
package com.pelnenix.android.easycoach.settings.ui.club;

import android.animation.Animator;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachBaseActivity;
import com.pelnenix.android.easycoach.adapters.LocationAdapter;
import com.pelnenix.android.easycoach.api.services.ClubService;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.Location;
import com.pelnenix.android.easycoach.db.daos.ClubLocationDAO;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseLocationsFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.helpers.Geocoder;
import com.pelnenix.android.easycoach.services.SyncService;
import com.pelnenix.android.easycoach.settings.data.ClubLocation;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.animations.AnimatorListenerImpl;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ClubLocationsFragment extends EasyCoachBaseLocationsFragment implements
        GoogleMap.OnMapLongClickListener, LocationEditFragment.OnEditLocationListener, GoogleMap.OnMarkerDragListener,
        GoogleMap.OnMapClickListener, EasyCoachBaseActivity.OnBackPressedListener {
    /**
     * Argument flag: when true, stored locations are never loaded into the map or list, and ending
     * edit mode leaves the edit form in place.
     */
    public static final String ARG_ADD_MODE_ONLY = "add_mode_only";

    /**
     * Read from the "club_id" argument in onViewCreated; it stays 0 when the fragment has no
     * arguments.
     */
    private long mClubId;

    protected ListView mClubLocationsList;
    protected Button mShowListButton;
    protected Button mShowMapButton;
    protected View mEditFragmentContainer; //edit location container
    protected View mListContainer; //location list container
    protected ViewGroup mButtonsContainer;
    private ClubLocationDAO mLocationDAO;

    /**
     * True between entering add or edit mode and stopEditMode; map clicks move the active marker
     * and Back cancels only while this is set.
     */
    private boolean mEditMode;
    /**
     * Null while adding a new location; set to the list item being edited, or to the new object
     * once onSaveLocation creates it, so stopEditMode knows to reload.
     */
    private ClubLocation mEditLocation;
    /**
     * The single draggable marker used while editing; it is created lazily, reused by
     * initActiveMarker and removed in resetActiveMarker.
     */
    private Marker mActiveMarker;
    /**
     * Guards hideLocationList and showLocationList so that a second animation cannot start before
     * the first one's end listener runs.
     */
    private boolean mLocationsListAnimating;

    public static Fragment newInstance(long clubId, boolean addModeOnly) {
        Fragment fragment = new ClubLocationsFragment();
        Bundle args = new Bundle();
        args.putLong("club_id", clubId);
        args.putBoolean(ARG_ADD_MODE_ONLY, addModeOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        mClubLocationsList = view.findViewById(R.id.clubLocationsList);
        mListContainer = view.findViewById(R.id.clubLocationsListContainer);
        mEditFragmentContainer = view.findViewById(R.id.clubLocationsEditFragmentContainer);
        mButtonsContainer = view.findViewById(R.id.clubLocationsButtonContainer);
        mShowListButton = view.findViewById(R.id.clubLocationsShowListButton);
        mShowMapButton = view.findViewById(R.id.clubLocationsShowMapButton);

        mShowMapButton.setOnClickListener(view1 -> handleShowMapClick());
        mShowListButton.setOnClickListener(view12 -> handleShowListClick());

        mLocationDAO = new ClubLocationDAO();

        // Without arguments mClubId keeps its default of 0.
        if (getArguments() != null) {
            mClubId = getArguments().getLong("club_id");
        }

        initViews();
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.CLUB_LOCATIONS.toEvent();
    }

    /**
     * A zero pivot makes the list container shrink toward its top-left corner when
     * hideLocationList scales it down.
     */
    private void initViews() {
        mListContainer.setPivotX(0);
        mListContainer.setPivotY(0);
    }

    @Override
    public void onGoogleMapReady() {
        // The locations are read before the add-only check so that an empty club can still centre
        // the map on the current position.
        List<ClubLocation> locations = mLocationDAO.loadForClub(mClubId);

        if (locations.isEmpty()) {
            centerMapOnCurrentLocation();
        }

        if (getGoogleMap() != null) {
            getGoogleMap().setOnMapClickListener(this);
            getGoogleMap().setOnMapLongClickListener(this);
            getGoogleMap().setOnMarkerDragListener(this);
        }

        // The list and markers are filled only outside add-only mode; otherwise the list adapter
        // is never set.
        if (getArguments() == null || !getArguments().getBoolean(ARG_ADD_MODE_ONLY)) {
            initLocations(locations);
        }
    }

    @Override
    public void onGoogleMapTouchEvent() {
        hideLocationList(true);
    }

    private void initLocations(List<ClubLocation> locations) {
        setMapCentre(locations);
        addMarkers(locations);

        // The empty view is attached only on the first fill, when the container is also made
        // visible; later refreshes just replace the adapter.
        mClubLocationsList.setAdapter(new LocationAdapter(requireContext(), locations));
        if (mClubLocationsList.getEmptyView() == null) {
            mListContainer.setVisibility(View.VISIBLE);
            mClubLocationsList.setEmptyView(EmptyViewFactory.buildForList(this, mClubLocationsList));
        }

        mClubLocationsList.setOnItemClickListener((adapterView, view, i, l) -> handleClubLocationClick(adapterView, i));
    }

    /**
     * Clears every map object before drawing one marker per location and stores each marker on its
     * location, so that startEditMode can later find and remove it.
     */
    private void addMarkers(List<ClubLocation> locations) {
        if (getGoogleMap() == null) {
            return;
        }
        //remove previous markers
        getGoogleMap().clear();

        // The map is cleared even for an empty or null list, so a refresh that returns nothing
        // leaves no stale pins.
        if (Utils.isEmpty(locations)) {
            return;
        }

        for (ClubLocation location : locations) {
            Marker marker = addMarker(location);
            location.setMarker(marker);
        }
    }

    private Marker addMarker(ClubLocation location) {
        if (getGoogleMap() == null) {
            return null;
        }
        return getGoogleMap().addMarker(new MarkerOptions()
                .position(location.toLatLng())
                .title(location.getName())
                .snippet(location.getAddress())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin_2)));
    }

    private Marker addMarker(LatLng latLng) {
        if (getGoogleMap() == null) {
            return null;
        }
        return getGoogleMap().addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin_2)));
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        handleAddLocation(latLng);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Outside edit mode a tap on the map does nothing here.
        if (mEditMode) {
            handleMarkerMoved(latLng);
        }
    }

    /**
     * Shared by map taps and the end of a drag; the marker moves and its new coordinates are sent
     * to reverseGeocode so the address field can be refilled.
     */
    private void handleMarkerMoved(LatLng latLng) {
        if (mActiveMarker != null) {
            mActiveMarker.setPosition(latLng);
            //reverse geocode
            reverseGeocode(latLng);
        }
    }

    @Override
    public void onSelectLocation(Location location) {
        // Called when the user picks an address suggestion; suggestions without coordinates are
        // ignored, and the map is re-centred only when a geometry is present.
        if (getGoogleMap() != null && location.hasCoordinates()) {
            initActiveMarker(location.toLatLng());

            if (location.getGeometry() != null) {
                setMapCentre(location.getGeometry(), location.toLatLng());
            }
        }
    }

    public void handleClubLocationClick(AdapterView<?> adapterView, int position) {
        ClubLocation item = (ClubLocation) adapterView.getItemAtPosition(position);
        setMapCentre(item);
        hideLocationList(true);
    }

    /**
     * Enter add location mode
     *
     * @param latLng coordinates of marker
     */
    private void handleAddLocation(LatLng latLng) {
        if (getGoogleMap() == null) {
            return;
        }

        // A null mEditLocation marks add mode, so onSaveLocation will create a new ClubLocation,
        // and the form opens with its delete button hidden.
        mEditMode = true;
        mEditLocation = null;
        showEditLocationFragment(null, null);

        // A null position falls back to the current camera target, so the marker appears at the
        // centre of the view.
        if (latLng == null) {
            latLng = getGoogleMap().getCameraPosition().target;
        }

        initActiveMarker(latLng);
        reverseGeocode(latLng);
        // mActiveMarker is used without a null check here; getGoogleMap() was non-null above, so
        // addMarker had a map to add to.
        setMapCentre(mActiveMarker.getPosition());
    }

    /**
     * Reuses the existing active marker by moving it; only the first call creates it, making it
     * draggable and giving it a distinct icon and drag-hint texts.
     */
    private void initActiveMarker(LatLng latLng) {
        if (mEditMode) {
            Toaster.showLong(requireContext(), getString(R.string.fragment_club_locations_marker_move_toast));
        }

        if (mActiveMarker == null) {
            mActiveMarker = addMarker(latLng);
            if (mActiveMarker != null) {
                mActiveMarker.setDraggable(true);
                mActiveMarker.setTitle(getString(R.string.fragment_club_locations_marker_drag_title));
                mActiveMarker.setSnippet(getString(R.string.fragment_club_locations_marker_drag_snippet));
                mActiveMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin));
            }
        } else {
            mActiveMarker.setPosition(latLng);
        }
    }

    /**
     * Shows location edit fragment
     * {@link LocationEditFragment}
     *
     * @param name    name of location, shown in edit text
     * @param address address of location
     */
    private void showEditLocationFragment(String name, String address) {
        // The delete button is offered only when an existing location is being edited.
        LocationEditFragment fragment = LocationEditFragment.newInstance(name, address, mEditLocation != null);

        fragment.setOnEditClubLocationListener(this);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.clubLocationsEditFragmentContainer, fragment)
                .commit();

        //hide list
        hideLocationList(false);
        ViewUtils.setVisibility(View.VISIBLE, mEditFragmentContainer);
        ViewUtils.setVisibility(View.GONE, mButtonsContainer);
    }

    private void hideEditLocationFragment() {
        LocationEditFragment fragment = getLocationEditFragment();

        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commit();
        }

        ViewUtils.setVisibility(View.GONE, mEditFragmentContainer);
        ViewUtils.setVisibility(View.VISIBLE, mButtonsContainer);
    }

    @Override
    public void onSaveLocation(String name, String address) {
        // Without an active marker both coordinates become 0.
        LatLng latLng = mActiveMarker == null ? null : mActiveMarker.getPosition();
        double latitude = latLng == null ? 0 : latLng.latitude;
        double longitude = latLng == null ? 0 : latLng.longitude;

        if (mEditLocation == null) {
            //we are in add mode
            mEditLocation = new ClubLocation(mClubId, name, address, latitude, longitude);
        } else {
            //we are in edit mode
            mEditLocation.setName(name);
            mEditLocation.setAddress(address);

            // Both coordinates must be non-zero to overwrite the stored ones; for example, with no
            // active marker (0, 0) the previous latitude and longitude are kept.
            if (latitude != 0 && longitude != 0) {
                //user changed marker, otherwise coordinates have to stay same
                mEditLocation.setLatitude(latitude);
                mEditLocation.setLongitude(longitude);
            }
        }

        // Saves first and then starts the CLUB_LOCATIONS sync. stopEditMode runs last because it
        // reloads from the DAO and clears mEditLocation.
        saveClubLocation(mEditLocation);
        SyncService.start(requireContext(), SyncService.SyncAction.CLUB_LOCATIONS);
        stopEditMode();
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        // Only the end of a drag triggers reverse geocoding; intermediate drag events are ignored.
        handleMarkerMoved(marker.getPosition());
    }

    @Override
    protected void onReverseGeocodeResult(List<Geocoder.GeocoderResultItem> results) {
        // Only the first result is used; if it cannot be turned into a ClubLocation, or the edit
        // form is gone, the address field keeps its text.
        if (!Utils.isEmpty(results)) {
            ClubLocation location = ClubLocation.fromGeocoder(results.get(0));
            if (location != null) {
                LocationEditFragment fragment = getLocationEditFragment();
                if (fragment != null) {
                    fragment.setAddress(location.getAddress());
                }
            }
        }
    }

    private LocationEditFragment getLocationEditFragment() {
        return (LocationEditFragment) getChildFragmentManager()
                .findFragmentById(R.id.clubLocationsEditFragmentContainer);
    }

    @Override
    public void onDeleteLocation() {

        AlertDialog.Builder alertDialog = AlertDialogBuilder.newInstance(
                requireContext(),
                R.string.fragment_club_locations_delete_location_title,
                R.string.fragment_club_locations_delete_location_msg,
                R.string.delete,
                R.string.cancel,
                new AlertDialogBuilder.AlertDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        // In add mode nothing has been stored yet, so confirming only leaves edit
                        // mode.
                        if (mEditLocation != null) {
                            // After the delete, a DELETE_REQUESTS sync is started rather than
                            // CLUB_LOCATIONS.
                            mLocationDAO.delete(mEditLocation, mEditLocation.getClubId(), false);
                            SyncService.start(requireContext(), SyncService.SyncAction.DELETE_REQUESTS);
                        }
                        //return to regular club locations mode
                        onCancelLocationEdit();
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
        alertDialog.show();
    }

    @Override
    public void onCancelLocationEdit() {
        stopEditMode();
    }

    /**
     * Common exit for save, cancel, delete and Back.
     */
    private void stopEditMode() {
        mEditMode = false;

        // In add-only mode the form is not hidden and the list is not shown; only the active
        // marker and mEditLocation are reset below.
        if (getArguments() == null || !getArguments().getBoolean(ARG_ADD_MODE_ONLY)) {
            //in normal location mode, refresh google map, so we stay on par
            if (mEditLocation != null) {
                //if we have edited location or cancelled, but we edited location before, we need to refresh
                List<ClubLocation> locations = mLocationDAO.loadForClub(mClubId);
                initLocations(locations);
            }

            hideEditLocationFragment();
            showLocationList(false);
        }

        //reset active marker and location
        resetActiveMarker();
        mEditLocation = null;
    }

    private void resetActiveMarker() {
        if (mActiveMarker != null) {
            mActiveMarker.remove();
            mActiveMarker = null;
        }
    }

    private void saveClubLocation(final ClubLocation clubLocation) {
        // The state is set to 0 before every save, for both new and edited locations.
        clubLocation.setState(0);
        mLocationDAO.save(clubLocation);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.add(Menu.NONE, R.id.menu_refresh, Menu.NONE, R.string.menu_refresh);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            handleRefresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs DownloadClubLocationsTask when a network is available; otherwise it shows the
     * no-connection dialog and does not start the task.
     */
    private void handleRefresh() {
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            Utils.execute(new DownloadClubLocationsTask(requireContext(), mClubId));
        } else {
            NetworkUtils.showNoNetworkConnectionDialog(requireContext());
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_club_locations;
    }

    @Override
    public int getGoogleMapContainer() {
        return R.id.clubLocationsMapContainer;
    }

    @Override
    public boolean onBackPressedConsumed() {
        // In edit mode Back cancels the edit and is consumed; otherwise it is passed on.
        if (mEditMode) {
            onCancelLocationEdit();
            return true;
        } else {
            return false;
        }
    }

    public void handleShowMapClick() {
        hideLocationList(true);
    }

    /**
     * Collapses the list container onto the "show map" button's size and position, then hides it
     * and swaps in the "show list" button. For example, with a 100 px button and a 500 px
     * container, scaleX is 0.2. The call does nothing if the list is already hidden or an
     * animation is running.
     */
    public void hideLocationList(boolean animate) {
        if (mListContainer.getVisibility() == View.VISIBLE && !mLocationsListAnimating) {
            mLocationsListAnimating = true;
            float scaleX = (float) mShowMapButton.getWidth() / mListContainer.getWidth();
            float scaleY = (float) mShowMapButton.getHeight() / mListContainer.getHeight();

            mListContainer.animate()
                    .setInterpolator(new AccelerateInterpolator())
                    .scaleX(scaleX)
                    .scaleY(scaleY)
                    .translationX(mButtonsContainer.getLeft())
                    .translationY(mButtonsContainer.getTop() - mListContainer.getTop())
                    .setListener(new AnimatorListenerImpl() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ViewUtils.setVisibility(View.GONE, mShowMapButton, mListContainer);
                            ViewUtils.setVisibility(mShowListButton, View.VISIBLE);
                            mLocationsListAnimating = false;
                        }
                    })
                    .setDuration(animate ? 300 : 0)
                    .start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back listener is registered only while the fragment is resumed and is removed again
        // in onPause.
        addOnBackPressedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        removeOnBackPressedListener(this);
    }

    public void handleShowListClick() {
        showLocationList(true);
    }

    public void showLocationList(boolean animate) {
        if (mListContainer.getVisibility() == View.GONE && !mLocationsListAnimating) {
            mLocationsListAnimating = true;
            // The container is made visible before animating so that the growth back to full size
            // and zero translation can be seen.
            mListContainer.setVisibility(View.VISIBLE);
            mListContainer.animate()
                    .setInterpolator(new AccelerateInterpolator())
                    .scaleX(1f)
                    .scaleY(1f)
                    .translationY(0)
                    .translationX(0)
                    .setListener(new AnimatorListenerImpl() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mLocationsListAnimating = false;
                            ViewUtils.setVisibility(mShowMapButton, View.VISIBLE);
                            ViewUtils.setVisibility(mShowListButton, View.GONE);
                        }
                    })
                    .setDuration(animate ? 300 : 0)
                    .start();
        }
    }

    /**
     * Receives a list position from the event bus and starts editing that adapter item; it does
     * nothing if the list was never filled, as in add-only mode.
     */
    @Subscribe
    public void onEventMainThread(BusEvents.BusEventLocationEditSelected event) {
        if (mClubLocationsList.getAdapter() != null) {
            startEditMode((ClubLocation) mClubLocationsList.getAdapter().getItem(event.listPosition));
        }
    }

    /**
     * Moves the location onto the draggable active marker. Its own marker is removed and replaced,
     * so a later save with unchanged coordinates still keeps the old position.
     */
    private void startEditMode(ClubLocation location) {
        mEditMode = true;
        mEditLocation = location;

        showEditLocationFragment(mEditLocation.getName(), mEditLocation.getAddress());

        if (getGoogleMap() != null) {
            if (mEditLocation.getMarker() != null) {
                initActiveMarker(mEditLocation.getMarker().getPosition());
                //remove old marker
                mEditLocation.getMarker().remove();
            } else {
                // A location without a marker starts from the current camera centre.
                initActiveMarker(getGoogleMap().getCameraPosition().target);
            }
        }

        if (mActiveMarker != null) {
            //set active marker to location
            mEditLocation.setMarker(mActiveMarker);
        }

        setMapCentre(mEditLocation);
    }

    /**
     * Downloads the club profile when online, then always returns the locally stored locations, so
     * a failed or skipped download still refreshes from local data.
     */
    private class DownloadClubLocationsTask extends AsyncTask<Void, Void, List<ClubLocation>> {
        private final Context context;
        private final long clubId;

        private DownloadClubLocationsTask(Context context, long clubId) {
            this.context = context;
            this.clubId = clubId;
        }

        @Override
        protected List<ClubLocation> doInBackground(Void... voids) {
            // The network is checked again on the background thread because it may have dropped
            // since handleRefresh checked it.
            if (NetworkUtils.isNetworkAvailable(context)) {
                ClubService.downloadClubProfile(context, clubId);
            }

            ClubLocationDAO locationDAO = new ClubLocationDAO();
            return locationDAO.loadForClub(clubId);
        }

        @Override
        protected void onPostExecute(List<ClubLocation> clubLocations) {
            super.onPostExecute(clubLocations);
            // isAdded() prevents touching views after the fragment has been detached while the
            // task ran; add-only mode is respected here as well.
            if (isAdded() && (getArguments() == null || !getArguments().getBoolean(ARG_ADD_MODE_ONLY))) {
                initLocations(clubLocations);
            }
        }
    }
}
