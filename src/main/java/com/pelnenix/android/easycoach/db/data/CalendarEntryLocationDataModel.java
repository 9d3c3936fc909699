/*
 * Converts a Location into a compact Gson form with short keys and back again, rounding both
 * coordinates on the way in.
 */
package com.pelnenix.android.easycoach.db.data;

import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.data.Location;

public class CalendarEntryLocationDataModel {

    /**
     * Scale factor for rounding coordinates to seven decimal places.
     */
    private final static double PRECISION = 10000000;

    @SerializedName("n")
    private String name;

    @SerializedName("a")
    private String address;

    @SerializedName("lat")
    private double latitude;

    @SerializedName("lng")
    private double longitude;


    public CalendarEntryLocationDataModel(Location location) {
        this.name = location.getName();
        this.address = location.getAddress();
        this.latitude = round(location.getLatitude());
        this.longitude = round(location.getLongitude());
    }


    /**
     * Rebuilds a Location from the stored fields, with the first constructor argument fixed at 0.
     */
    public Location toLocation() {
        return new Location(0, name, address, latitude, longitude);
    }


    /**
     * Example: 52.123456789 times PRECISION rounds to 521234568, which divides back to 52.1234568.
     */
    private static double round(double value) {
        return Math.round(value * PRECISION) / PRECISION;
    }

}
