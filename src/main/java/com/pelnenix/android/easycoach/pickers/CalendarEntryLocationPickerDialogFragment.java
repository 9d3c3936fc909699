package com.pelnenix.android.easycoach.pickers;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.Location;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseLocationsFragment;
import com.pelnenix.android.easycoach.helpers.Geocoder;
import com.pelnenix.android.easycoach.settings.ui.club.LocationEditFragment;
import com.pelnenix.android.easycoach.utils.FragmentUtils;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.Toaster;

import java.util.List;

/**
 * Dialog for selecting location of calendar entry
 */
public class CalendarEntryLocationPickerDialogFragment extends EasyCoachBaseDialogFragment implements LocationEditFragment.OnEditLocationListener {

    public interface OnCalendarEntryLocationSelected {

        void onCalendarEntryLocationSelected(Location location);

        void onCalendarEntryLocationRemove();
    }

    private static final String ARG_NAME = "name";
    private static final String ARG_ADDRESS = "address";
    private static final String ARG_LATITUDE = "latitude";
    private static final String ARG_LONGITUDE = "longitude";

    private OnCalendarEntryLocationSelected mListener;
    private Button mRemoveButton;

    /**
     * A null location leaves the arguments empty, so the view later reads null name and address
     * and 0 coordinates, and places no marker.
     */
    public static CalendarEntryLocationPickerDialogFragment newInstance(Location location) {
        CalendarEntryLocationPickerDialogFragment fragment = new CalendarEntryLocationPickerDialogFragment();

        Bundle arguments = new Bundle();

        if (location != null) {
            arguments.putString(ARG_NAME, location.getName());
            arguments.putString(ARG_ADDRESS, location.getAddress());
            arguments.putDouble(ARG_LATITUDE, location.getLatitude());
            arguments.putDouble(ARG_LONGITUDE, location.getLongitude());
        }

        fragment.setArguments(arguments);
        return fragment;
    }

    public void setOnCalendarEntryLocationSelected(OnCalendarEntryLocationSelected listener) {
        mListener = listener;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_calendar_entry_location_picker;
    }

    @Override
    protected ViewGroup.LayoutParams getSize() {
        // In landscape the dialog takes 80% of the display width, e.g. 1920 px becomes 1536 px. In
        // portrait it fills the width.
        int width = isPortraitOrientation() ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (0.8 * Utils.getDisplayWidthInPixels(getActivity()));
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        return new ViewGroup.LayoutParams(width, height);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // register remove button click
        mRemoveButton = (Button) view.findViewById(R.id.calendarEntryLocationPickerRemoveButton);
        mRemoveButton.setOnClickListener(v -> handleRemoveClick());

        // add map to view
        CalendarEntryLocationFragment fragment = new CalendarEntryLocationFragment();
        // The map fragment is created here, before its map exists. addMarker below therefore
        // buffers the position until onGoogleMapReady.
        FragmentUtils.replaceChildFragment(this, R.id.calendarEntryLocationPickerMapContainer, fragment);

        // add location data from args, if available
        String name = getArguments().getString(ARG_NAME);
        String address = getArguments().getString(ARG_ADDRESS);
        // getDouble returns 0.0 for a missing key, so "no location" and "0" read the same.
        Double latitude = getArguments().getDouble(ARG_LATITUDE);
        Double longitude = getArguments().getDouble(ARG_LONGITUDE);

        // lat and long should have 0 as default value
        if (latitude != 0d && longitude != 0d) {
            // A marker is placed only when both coordinates are non-zero. A point with either
            // coordinate exactly 0 shows no marker.
            fragment.addMarker(new LatLng(latitude, longitude));
        }

        // add edit fragment to view
        LocationEditFragment editFragment = LocationEditFragment.newInstance(name, address, false);
        // This dialog receives save, cancel, select and delete callbacks from the edit fragment.
        editFragment.setOnEditClubLocationListener(this);
        FragmentUtils.replaceChildFragment(this, R.id.calendarEntryLocationPickerEditContainer, editFragment);
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.LOCATION_PICKER.toEvent();
    }

    /**
     * CalendarEntryLocationFragment instance
     */
    private CalendarEntryLocationFragment getLocationFragment() {
        return (CalendarEntryLocationFragment) getChildFragmentManager().findFragmentById(R.id.calendarEntryLocationPickerMapContainer);
    }

    /**
     * Edit fragment with location name and address
     */
    private LocationEditFragment getLocationEditFragment() {
        return (LocationEditFragment) getChildFragmentManager().findFragmentById(R.id.calendarEntryLocationPickerEditContainer);
    }

    /**
     * User has saved location
     */
    @Override
    public void onSaveLocation(String name, String address) {
        // A null result means the user never placed a marker. It becomes 0,0, which this dialog
        // treats as "no coordinates".
        LatLng latLng = getLocationFragment().getActiveLatLng();

        // is there an active marker?
        if (latLng == null) {
            latLng = new LatLng(0d, 0d);
        }

        // The id is always 0L. Whether the location reaches the listener depends only on
        // hasData().
        Location location = new Location(0L, name, address, latLng.latitude, latLng.longitude);

        // check that location has been properly set
        if (location.hasData()) {
            // call listener
            if (mListener != null) {
                mListener.onCalendarEntryLocationSelected(location);
            }
        }

        // close dialog
        if (getDialog() != null) {
            // The dialog closes even when the location lacked data and the listener was not
            // called.
            getDialog().dismiss();
        }
    }

    /**
     * Location has been selected
     */
    @Override
    public void onSelectLocation(Location location) {
        CalendarEntryLocationFragment fragment = getLocationFragment();

        // if location has coordinates, add a marker
        if (fragment != null && location.hasCoordinates()) {
            // Without coordinates nothing changes on the map. Geometry only adjusts the view
            // around the marker.
            fragment.addMarker(location.toLatLng());

            // if location has geometry info, set map to show area
            if (location.getGeometry() != null) {
                fragment.setMapCentre(location.getGeometry(), location.toLatLng());
            }

        }
    }

    /**
     * User has clicked on remove button
     */
    public void handleRemoveClick() {
        // The listener is told to clear the location before the dialog closes.
        if (mListener != null) {
            mListener.onCalendarEntryLocationRemove();
        }

        // close dialog
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void onDeleteLocation() {
        // empty; no delete in this fragment
    }

    /**
     * User has cancelled the location editing -- close fragment
     */
    @Override
    public void onCancelLocationEdit() {
        // close dialog
        if (getDialog() != null) {
            // cancel() rather than dismiss() also fires the dialog's cancel listener.
            getDialog().cancel();
        }
    }

    /**
     * Map marker has been arranged by moving
     */
    public void onLocationChanged(Location location) {
        // set address in edit fragment, where manual changes can be made
        LocationEditFragment fragment = getLocationEditFragment();
        if (fragment != null) {
            // Only the address is replaced from reverse geocoding. The name typed by the user
            // stays.
            fragment.setAddress(location.getAddress());
        }
    }

    /**
     * Inner fragment that shows map and allows user to change marker position
     */
    public static class CalendarEntryLocationFragment extends EasyCoachBaseLocationsFragment implements GoogleMap.OnMapClickListener {

        // current active marker, if such exists
        private Marker mActiveMarker;

        // custom marker to be added as soon as map is ready
        private LatLng mMarkerToAdd;

        /**
         * Add a new marker or move current active marker
         */
        public void addMarker(LatLng latLng) {
            // If the map is ready, the marker is placed now and any pending one is dropped.
            // Otherwise only the latest position is kept for onGoogleMapReady.
            if (getGoogleMap() != null) {
                initActiveMarker(latLng);
                mMarkerToAdd = null;
            } else {
                mMarkerToAdd = latLng;
            }
        }

        /**
         * Return active marker's LatLng or null if no marker
         */
        public LatLng getActiveLatLng() {
            // Reflects drags and clicks, because the marker object itself is moved.
            return (mActiveMarker == null) ? null : mActiveMarker.getPosition();
        }

        /**
         * Map is ready for user interaction
         */
        @Override
        public void onGoogleMapReady() {
            // register marker click/move listener
            getGoogleMap().setOnMapClickListener(this);
            getGoogleMap().setOnMarkerDragListener(this);

            // toast to user about marker action
            Toaster.showLong(requireContext(), getString(R.string.fragment_club_locations_marker_move_toast));

            // if we have marker to add, add it now
            if (mMarkerToAdd != null) {
                // The buffered position is placed and centred but not reverse geocoded, so an
                // address from the arguments stays as given.
                initActiveMarker(mMarkerToAdd);
                setMapCentre(mMarkerToAdd);
            } else {
                // center map on current location of the user
                centerMapOnCurrentLocation();
            }
        }

        /**
         * Marker move has ended
         */
        @Override
        public void onMarkerDragEnd(Marker marker) {
            // Fires once when the drag ends, so geocoding runs once per drag, not on every move.
            handleMarkerMoved(marker.getPosition());
        }

        /**
         * Map touch event with user interaction
         */
        @Override
        public void onGoogleMapTouchEvent() {
            // empty
        }

        /**
         * Map was clicked - set/move marker here
         */
        @Override
        public void onMapClick(LatLng latLng) {
            handleMarkerMoved(latLng);
        }

        /**
         * Only user actions (click, drag end) trigger reverse geocoding. addMarker never does.
         */
        private void handleMarkerMoved(LatLng latLng) {
            // create/move marker
            initActiveMarker(latLng);

            // since marker is moved by user, reverse geocode
            reverseGeocode(latLng);
        }

        /**
         * Init or move active marker to position
         */
        private void initActiveMarker(LatLng latLng) {
            // Only one marker ever exists. Later calls move it rather than adding more.
            if (mActiveMarker == null) {
                mActiveMarker = createMarker(latLng);
                mActiveMarker.setDraggable(true);
                mActiveMarker.setTitle(getString(R.string.fragment_club_locations_marker_drag_title));
                mActiveMarker.setSnippet(getString(R.string.fragment_club_locations_marker_drag_snippet));
            } else {
                // active marker exists - move marker
                mActiveMarker.setPosition(latLng);
            }
        }

        /**
         * Create a new marker for the latLng; return reference to this marker
         */
        private Marker createMarker(LatLng latLng) {
            return getGoogleMap().addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin)));
        }

        /**
         * Pass Geocoder result to parent fragment
         */
        @Override
        protected void onReverseGeocodeResult(List<Geocoder.GeocoderResultItem> result) {
            // Only the first geocoder result is used. An empty or null result changes nothing.
            if (!Utils.isEmpty(result)) {
                Location location = Location.fromGeocoder(result.get(0));

                // The parent cast requires this fragment to be hosted as a child of the picker
                // dialog.
                if (location != null) {
                    ((CalendarEntryLocationPickerDialogFragment) getParentFragment()).onLocationChanged(location);
                }
            }
        }

        @Override
        public int getContentView() {
            return R.layout.fragment_calendar_entry_location;
        }

        @Override
        public int getGoogleMapContainer() {
            return R.id.calendarEntryLocationMapContainer;
        }
    }
}
