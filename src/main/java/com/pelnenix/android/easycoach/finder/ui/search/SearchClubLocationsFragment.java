package com.pelnenix.android.easycoach.finder.ui.search;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import androidx.collection.LongSparseArray;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.services.FinderService;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.finder.data.ClubSearch;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseLocationsFragment;
import com.pelnenix.android.easycoach.helpers.Geocoder;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.data.ClubLocation;
import com.pelnenix.android.easycoach.settings.model.ClubModelImpl;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.Logger;
import com.pelnenix.android.library.utils.UnitConversions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Locations page of search clubs page
 */

public class SearchClubLocationsFragment extends EasyCoachBaseLocationsFragment implements GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMarkerClickListener, AdapterView.OnItemClickListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerDragListener {


    private static final String TAG = SearchClubLocationsFragment.class.getSimpleName();
    private ClubLocation mActiveLocation;
    private Marker mActiveMarker;
    private boolean mCreateMode;
    private long mPreviousQueryTimeStamp;
    /**
     * API ids of locations that already have a marker, so searches over overlapping regions never
     * add a second marker for the same location.
     */
    private List<Long> mAddedLocations;
    /**
     * Marker id to the position key used in mLocationMap; both maps are created together on the
     * first search.
     */
    private Map<String, LatLng> mMarkerMap;
    // Clubs of currently logged in user
    private LongSparseArray<Club> mExistingClubs;

    /**
     * Locations grouped by marker position, so several locations at identical coordinates open
     * together from one marker.
     */
    private Map<LatLng, List<ClubLocation>> mLocationMap;

    @Override
    public int getContentView() {
        return R.layout.fragment_search_club_locations;
    }

    /**
     * @return layout will contain map.
     */
    @Override
    public int getGoogleMapContainer() {
        return R.id.searchClubLocationsMapContainer;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        reloadClubs();

        initViews();
    }

    // Reload clubs from database to array where key is API ID of club
    public void reloadClubs() {
        // Loaded off the main thread and assigned in onPostExecute, so mExistingClubs is null
        // until this finishes. Marker clicks before then skip the database swap. A later club with
        // the same API id replaces an earlier one.
        Utils.execute(new AsyncTask<Void, Void, LongSparseArray<Club>>() {

            @Override
            protected LongSparseArray<Club> doInBackground(Void... params) {
                List<Club> list = new ClubModelImpl().loadClubs(false);
                LongSparseArray<Club> map = new LongSparseArray<>(list.size());

                for (Club club : list) {
                    map.put(club.getApiId(), club);
                }

                return map;
            }

            @Override
            protected void onPostExecute(LongSparseArray<Club> clubs) {
                super.onPostExecute(clubs);
                mExistingClubs = clubs;
            }
        });
    }

    private void initViews() {
    }

    @Override
    public void onReverseGeocodeResult(List<Geocoder.GeocoderResultItem> result) {

    }

    /*
     Event listeners
      */
    public void handleCreateClubClick() {
    }

    public void handleCreateClubContinueClick() {

    }

    public void handleCreateClubCancelClick() {
    }

    private void startCreateMode() {
    }

    private void cancelCreateMode() {
    }

    /**
     * Replacement of OnMapReadyCallback
     */
    @Override
    public void onGoogleMapReady() {
        // Listeners are attached only once the map exists, since getGoogleMap() is used directly.
        getGoogleMap().setOnCameraChangeListener(this);
        getGoogleMap().setOnMarkerClickListener(this);
        getGoogleMap().setOnMapClickListener(this);
        getGoogleMap().setOnMarkerDragListener(this);

        centerMapOnCurrentLocation();
    }

    @Override
    public void onGoogleMapTouchEvent() {

    }

    /**
     * Throttle: a query runs only if more than 500 ms have passed since the previous query,
     * because the stamp is updated only when a query runs. Changes at 0, 300 and 600 ms run
     * queries at 0 and 600, so steady panning keeps searching as the map moves.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Check timestamp to avoid querying too frequently
        if (System.currentTimeMillis() > mPreviousQueryTimeStamp + 500) {
            Utils.execute(new SearchClubsTask(getBaseActivity(), getGoogleMap().getProjection().getVisibleRegion()));
            mPreviousQueryTimeStamp = System.currentTimeMillis();
        }
    }

    /**
     * Swaps each API club for the database copy when the user already has that club. The API copy
     * is kept as the original so it can be restored if the club is no longer in the database after
     * a reload. Returning false keeps the map's default marker behaviour.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Retrieve clubLocation objects from marker id
        List<ClubLocation> clubLocations = mLocationMap.get(mMarkerMap.get(marker.getId()));

        if (clubLocations != null) {
            for (ClubLocation location : clubLocations) {
                // Fetch existing club locations and update club object
                if (mExistingClubs != null && location.getClub() != null) {
                    Club dbClub = mExistingClubs.get(location.getClub().getApiId());

                    // Replace club object with db object if this club is found in database
                    if (dbClub != null) {
                        if (location.getOriginalClub() == null) {
                            location.setOriginalClub(location.getClub());
                        }
                        location.setClub(dbClub);

                    } else {
                        // Club is not found in db, restore api club if found

                        if (location.getOriginalClub() != null) {
                            location.setClub(location.getOriginalClub());
                        }
                    }

                }
            }

            bus().post(new BusEvents.BusEventClubLocationMarkerSelected(clubLocations));
        }

        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    /**
     * Only one draggable marker exists: it is created on first use and moved afterwards. The map
     * is centred on it at zoom 16.
     */
    private Marker initActiveMarker(LatLng latLng) {
        if (mActiveMarker == null) {
            mActiveMarker = getGoogleMap().addMarker(new MarkerOptions()
                    .draggable(true)
                    .position(latLng)
                    .title(getString(R.string.fragment_search_club_locations_new_location_pin_title))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin)));
        }

        mActiveMarker.setPosition(latLng);

        setMapCentre(latLng, 16);

        return mActiveMarker;
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        if (mActiveMarker != null) {
            mActiveMarker.setPosition(marker.getPosition());
        }
    }

    // Retrieve clubs from API that are nearby map center
    private class SearchClubsTask extends AsyncTask<Void, Pair<ClubLocation, MarkerOptions>, List<Club>> {

        private Context context;
        private VisibleRegion region;

        private SearchClubsTask(Context context, VisibleRegion region) {
            this.context = context;
            this.region = region;
        }

        @Override
        protected List<Club> doInBackground(Void... params) {
            int radius = calculateVisibleRadius(region);

            LatLng cameraPosition = region.latLngBounds.getCenter();

            ClubSearch search = FinderService.searchClubs(context, cameraPosition.latitude, cameraPosition.longitude, radius);

            List<Club> results = null;
            if (search != null) {
                results = search.getClubs(context);
            }

            Logger.d(TAG, "Calculated radius: " + radius);

            // Runs on the background thread and updates mAddedLocations there; only marker
            // creation is deferred.
            clubsToMarkers(results);

            return results;
        }


        // Check if club location is already added, and if not, add marker to map
        private void clubsToMarkers(List<Club> clubs) {
            // One null check covers all three collections because they are always created
            // together.
            if (mLocationMap == null) {
                mMarkerMap = new HashMap<>();
                mLocationMap = new HashMap<>();
                mAddedLocations = new ArrayList<>();
            }

            if (!Utils.isEmpty(clubs)) {
                for (Club club : clubs) {
                    if (!Utils.isEmpty(club.getLocations())) {
                        for (ClubLocation location : club.getLocations()) {

                            // Add every location individually
                            if (location.hasCoordinates() && !mAddedLocations.contains(location.getApiId())) {
                                mAddedLocations.add(location.getApiId());

                                // Save club into location so that marker contents can be
                                // passed on to MainActivity
                                location.setClub(club);

                                MarkerOptions markerOptions = createMarkerOptions(location, club);

                                publishProgress(Pair.create(location, markerOptions));
                            }
                        }
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(List<Club> clubs) {
            super.onPostExecute(clubs);
        }

        @Override
        protected void onProgressUpdate(Pair<ClubLocation, MarkerOptions>... values) {
            super.onProgressUpdate(values);

            // While the fragment is not alive the marker is dropped, but its id stays recorded, so
            // later searches will not queue it again.
            if (isAlive) {
                ClubLocation location = values[0].first;
                MarkerOptions markerOptions = values[0].second;

                // Create and place map icon
                Marker marker = getGoogleMap().addMarker(markerOptions);
                location.setMarker(marker);

                // Save location geo_x&geo_y of marker
                LatLng position = marker.getPosition();

                // Create location list under unique geo_x&y key
                if (mLocationMap.get(position) == null) {
                    // LatLng compares by value, so a location at an existing position joins that
                    // list instead of starting a new one.
                    mLocationMap.put(position, new ArrayList<ClubLocation>());
                }

                // Add location to map under newly created group
                mLocationMap.get(position).add(location);

                // Link marker id with geo_x&y key
                mMarkerMap.put(marker.getId(), position);
            }
        }

        /**
         * Distance from the centre of the visible bounds to the near-left corner, in metres in
         * distance[0], converted and truncated. A conversion giving 2.7 yields 2; anything below
         * one unit yields 0.
         */
        private int calculateVisibleRadius(VisibleRegion region) {
            LatLng center = region.latLngBounds.getCenter();
            LatLng point = region.nearLeft;

            float[] distance = new float[3];
            Location.distanceBetween(center.latitude, center.longitude, point.latitude, point.longitude, distance);

            return (int) UnitConversions.distanceMeterToKilometer(distance[0]);
        }

    }

    /**
     * The snippet joins the location name and the address. The name is left out (cat stays null)
     * when it equals the club name.
     */
    private MarkerOptions createMarkerOptions(ClubLocation location, Club club) {
        // Marker snippet includes location name (if different from main name) and address

        // The text in the bottom category line that shows information about what type of business this is
        String cat = null;
        // Add Locations name to category if it is different than Club's name
        if (!club.getName().equals(location.getName())) {
            cat = location.getName();
        }

        String snippet = Utils.join(" - ", cat, location.getAddress());

        return new MarkerOptions()
                .position(location.toLatLng())
                .title(club.getName())
                .snippet(snippet)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin_2));
    }

    /**
     * Posted after a successful access or invitation change, so the next marker click uses the
     * refreshed clubs.
     */
    @Subscribe
    public void onEventMainThread(BusEvents.BusEventClubsDownloaded event) {
        reloadClubs();
    }
}
