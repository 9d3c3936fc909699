package com.pelnenix.android.easycoach.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * A location counts as valid when it is given, lies in the coordinate ranges and is not 0,0 (the
 * value of an unset location).
 */
public final class LocationValidator {

    private LocationValidator() {
    }

    public static boolean isValidLocation(Location location) {
        return location != null && isValid(location.getLatitude(), location.getLongitude());
    }

    public static boolean isValidLocation(LatLng latLng) {
        return latLng != null && isValid(latLng.latitude, latLng.longitude);
    }

    private static boolean isValid(double latitude, double longitude) {
        return !(latitude == 0 && longitude == 0)
                && Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180;
    }
}
