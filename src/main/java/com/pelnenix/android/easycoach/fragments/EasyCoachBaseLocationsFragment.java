/*
 * Base for fragments that show a Google map. On first creation it places a GoogleMapFragment in
 * the container the subclass names. It then waits for a map-ready bus event, stores the GoogleMap,
 * sets zoom controls and padding, and calls onGoogleMapReady. The camera methods move that stored
 * map: to the device's last network location, to one location, to the bounds of several, or to a
 * geocoder result framed according to its accuracy. Reverse geocoding runs one task at a time, and
 * results reach onReverseGeocodeResult only while the view exists.
 */
package com.pelnenix.android.easycoach.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.helpers.Geocoder;
import com.pelnenix.android.easycoach.utils.LocationValidator;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.Logger;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public abstract class EasyCoachBaseLocationsFragment extends EasyCoachEventBusFragment implements GoogleMap.OnMarkerDragListener {

    /**
     * Null until BusEventGoogleMapReady arrives; the setMapCentre and setMapViewPort methods
     * return early while it is null.
     */
    private GoogleMap mGoogleMap;
    /**
     * Latest reverse geocode task, kept so that a new request can cancel the previous one.
     */
    private ReverseGeocodeTask mReverseGeocodeTask;

    @Override
    public void onViewCreated(View view, @SuppressWarnings("ResourceType") Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On recreation the child fragment manager restores the existing map fragment, so adding
        // one only when there is no saved state avoids a second instance.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(getGoogleMapContainer(), new GoogleMapFragment()).commit();
        }
    }

    @IdRes
    public abstract int getGoogleMapContainer();

    protected GoogleMap getGoogleMap() {
        return mGoogleMap;
    }

    protected void centerMapOnCurrentLocation() {
        if (isAlive) {
            // Proceeds if either fine or coarse location permission is granted.
            if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // No location permission granted
                return;
            }
            LocationManager lm = (LocationManager) getApp().getSystemService(Context.LOCATION_SERVICE);
            // Reads only the network provider's cached fix; no new fix is requested here.
            Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (LocationValidator.isValidLocation(location)) {
                onLastLocationFixed(location);
            } else {
                // Without a valid cached fix, it waits for the map's own my-location updates. The
                // first update recenters the map and removes this listener, and onPause also
                // removes it.
                mGoogleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                    @Override
                    public void onMyLocationChange(Location location) {
                        onLastLocationFixed(location);
                    }
                });
            }

        }
    }

    private void onLastLocationFixed(final Location location) {
        if (LocationValidator.isValidLocation(location)) {
            // Zoom 12 is wider than the 17 used for a single place.
            setMapCentre(new LatLng(location.getLatitude(), location.getLongitude()), 12);
        }
        // Runs even for an invalid location, so the listener fires at most once.
        removeLocationUpdates();
    }

    protected void setMapCentre(List<? extends com.pelnenix.android.easycoach.data.Location> locations) {
        if (getGoogleMap() == null) {
            return;
        }

        if (Utils.isEmpty(locations)) {
            return;
        }

        // A single location is centred at zoom 17 with its marker's info window shown, rather than
        // fitting bounds around one point; without coordinates the camera does not move.
        if (locations.size() == 1) {
            if (locations.get(0).hasCoordinates()) {
                setMapCentre(locations.get(0));
            }
            return;
        }

        boolean locationConsidered = false;
        LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();

        // Only locations with coordinates enter the bounds; for example, three locations of which
        // two have coordinates give bounds around those two.
        for (com.pelnenix.android.easycoach.data.Location venue : locations) {
            if (venue.hasCoordinates()) {
                boundBuilder.include(venue.toLatLng());
                locationConsidered = true;
            }
        }

        // LatLngBounds.Builder.build throws when no point was included, so a list with no
        // coordinates only logs a warning.
        if (locationConsidered) {
            LatLngBounds latLngBounds = boundBuilder.build();
            // The large margin dimension is the padding in pixels between the bounds and the map
            // edges.
            getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, getResources().getDimensionPixelSize(R.dimen.margin_large)));

        } else {
            Logger.w(TAG, "LatLngBounds.Builder has no points");
        }
    }

    public void setMapCentre(com.pelnenix.android.easycoach.data.Location location) {
        if (getGoogleMap() == null) {
            return;
        }

        // A location without coordinates leaves the camera where it is.
        if (location.hasCoordinates()) {
            setMapCentre(location.toLatLng());
            if (location.getMarker() != null) {
                location.getMarker().showInfoWindow();
            }
        }
    }

    public void setMapCentre(LatLng latLng) {
        setMapCentre(latLng, 17);
    }

    public void setMapCentre(LatLng latLng, float zoom) {
        if (getGoogleMap() == null) {
            return;
        }

        getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    public void setMapCentre(Geocoder.Geometry location, LatLng latLng) {
        // The zoom follows the geocoder's accuracy. ROOFTOP uses 17 and RANGE_INTERPOLATED uses
        // 15. Any other value fits the result's viewport if it has one, and otherwise falls back
        // to 17.
        if ("ROOFTOP".equals(location.getLocationAccuracy())) {
            setMapCentre(latLng);
        } else if ("RANGE_INTERPOLATED".equals(location.getLocationAccuracy())) {
            setMapCentre(latLng, 15);
        } else {
            if (location.hasViewPort()) {
                setMapViewPort(location.getViewPortNorthEast(), location.getViewPortSouthWest());
            } else {
                setMapCentre(latLng);
            }
        }
    }

    protected void setMapViewPort(LatLng northEast, LatLng southWest) {
        if (getGoogleMap() == null) {
            return;
        }
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        // The two corners define the box, and the camera fits it with the same large-margin
        // padding as the multi-location case.
        boundsBuilder.include(northEast).include(southWest);
        LatLngBounds latLngBounds = boundsBuilder.build();
        getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, getResources().getDimensionPixelSize(R.dimen.margin_large)));
    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    /**
     * Called when user touches the map view
     */
    public abstract void onGoogleMapTouchEvent();

    /**
     * Called when Google map has initiated
     */
    public abstract void onGoogleMapReady();

    @Subscribe
    public void onEventMainThread(final BusEvents.BusEventGoogleMapTouchEvent busEvent) {
        // Only ACTION_DOWN is reported, so one touch gesture produces one callback.
        if (busEvent.motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            onGoogleMapTouchEvent();
        }
    }

    @SuppressWarnings("ResourceType")
    @Subscribe
    public void onEventMainThread(final BusEvents.BusEventGoogleMapReady busEvent) {
        // The camera helpers above stay no-ops until this assignment.
        mGoogleMap = busEvent.map;
        getGoogleMap().getUiSettings().setZoomControlsEnabled(true);

        // Padding moves the map's controls and the centre used by camera updates inward by the top
        // and bottom dimensions.
        getGoogleMap().setPadding(0, Res.dimen(R.dimen.map_padding_top), 0, Res.dimen(R.dimen.map_padding_bottom));

        // Posted to the container view's queue, so onGoogleMapReady runs after this event handler
        // returns.
        findView(getGoogleMapContainer()).post(new Runnable() {
            @Override
            public void run() {
                onGoogleMapReady();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes a pending my-location listener so the map is not recentred while paused.
        removeLocationUpdates();
    }

    private void removeLocationUpdates() {
        if (mGoogleMap != null) {
            mGoogleMap.setOnMyLocationChangeListener(null);
        }
    }

    /**
     * Override to handle results; it receives null when there is no network or the lookup threw.
     */
    protected void onReverseGeocodeResult(List<Geocoder.GeocoderResultItem> results) {
    }

    protected void reverseGeocode(LatLng latLng) {
        // Cancelling with interruption stops the previous request, and a cancelled task never
        // reaches onReverseGeocodeResult, so only the latest coordinates deliver results.
        if (mReverseGeocodeTask != null) {
            mReverseGeocodeTask.cancel(true);
        }
        mReverseGeocodeTask = new ReverseGeocodeTask(getBaseActivity(), latLng);
        Utils.execute(mReverseGeocodeTask);
    }

    private class ReverseGeocodeTask extends AsyncTask<Void, Void, List<Geocoder.GeocoderResultItem>> {

        private Context context;
        private LatLng latLng;

        private ReverseGeocodeTask(Context context, LatLng latLng) {
            this.context = context;
            this.latLng = latLng;
        }

        @Override
        protected List<Geocoder.GeocoderResultItem> doInBackground(Void... params) {
            // The network check comes first, so an offline device returns null without calling the
            // geocoder.
            if (NetworkUtils.isNetworkAvailable(context)) {
                try {
                    if (!isCancelled()) {
                        return new Geocoder(context).getFromLocation(latLng.latitude, latLng.longitude, 1);
                    }
                } catch (IOException | Geocoder.LimitExceededException e) {
                    Logger.e(TAG, "Reverse geocode failed", e);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Geocoder.GeocoderResultItem> results) {
            super.onPostExecute(results);
            // The isAlive check keeps results from reaching a fragment whose view has been
            // destroyed.
            if (!isCancelled() && isAlive) {
                onReverseGeocodeResult(results);
            }
        }
    }

}
