/*
 * Turns coordinates into addresses and addresses into coordinates by calling the Maps geocoding
 * JSON service through the app's GET endpoint, then exposes the parsed reply through small nested
 * types. Both public lookups pass through downloadResults, which sends one request and maps the
 * status to a list of results, an empty list, or a quota error. On a quota error it waits two
 * seconds and retries once. If the retry also hits the quota, it stores a block-until time one day
 * ahead in preferences. getFromLocation reads that time before any request. The nested classes are
 * Gson-annotated containers whose accessors pull country, city, street and viewport data out of
 * the reply.
 */
package com.pelnenix.android.easycoach.helpers;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.GETEndpoint;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.data.Country;
import com.pelnenix.android.easycoach.data.CountryProvider;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Geocoder {
    private static final String TAG = "Geocoder";

    /**
     * These are the status values compared with GeocoderResult.status. Any other status, like
     * ZERO_RESULTS, falls through to an empty list.
     */
    private static final String STATUS_OK = "OK";
    private static final String STATUS_ZERO_RESULTS = "ZERO_RESULTS";
    private static final String STATUS_OVER_QUERY_LIMIT = "OVER_QUERY_LIMIT";

    private final Context mContext;

    public Geocoder(Context context) {
        mContext = context;
    }

    /**
     * The range checks run first, so for example latitude 91.0 throws IllegalArgumentException
     * before any network work. LimitExceededException is thrown here only by the stored
     * block-until check. A quota hit during this call is handled inside downloadResults, which
     * returns a list instead of throwing.
     */
    public List<GeocoderResultItem> getFromLocation(double latitude, double longitude, int maxResults) throws IOException, LimitExceededException {
        if (latitude < -90.0 || latitude > 90.0) {
            throw new IllegalArgumentException("latitude == " + latitude);
        }
        if (longitude < -180.0 || longitude > 180.0) {
            throw new IllegalArgumentException("longitude == " + longitude);
        }
        if (isLimitExceeded()) {
            throw new LimitExceededException();
        }
        return limit(reverseGeocode(latitude, longitude), maxResults);
    }

    /**
     * The forward lookup does not read the stored block-until time, so every call goes to
     * downloadResults and the network.
     */
    public List<GeocoderResultItem> getFromLocationName(String locationName, int maxResults) {
        if (locationName == null) {
            throw new IllegalArgumentException("locationName == null");
        }
        return limit(geocode(locationName), maxResults);
    }

    /**
     * Returns the same list when it is null, already short enough, or when maxResults is negative.
     * Otherwise it copies the first maxResults items into a new ArrayList, detached from the
     * subList view. Example: 5 results with maxResults 2 give a new 2-item list, and maxResults 0
     * gives an empty list.
     */
    private static List<GeocoderResultItem> limit(List<GeocoderResultItem> results, int maxResults) {
        if (results == null || maxResults < 0 || results.size() <= maxResults) {
            return results;
        }
        return new ArrayList<>(results.subList(0, maxResults));
    }

    /**
     * The zero coordinates are ignored, because a non-null address selects the forward request in
     * downloadResults.
     */
    private List<GeocoderResultItem> geocode(String locationName) {
        return downloadResults(locationName, 0, 0, false);
    }

    /**
     * A null address is what routes downloadResults to the reverse request.
     */
    private List<GeocoderResultItem> reverseGeocode(double latitude, double longitude) {
        return downloadResults(null, latitude, longitude, false);
    }

    /**
     * On OK it returns the service's results list as is. ZERO_RESULTS, an unknown status, or a
     * NullPointerException while calling or reading the reply all end in the empty list created
     * here. isRetry marks the second attempt, which keeps the recursion to one level.
     */
    private List<GeocoderResultItem> downloadResults(String address, double latitude, double longitude, boolean isRetry) {
        List<GeocoderResultItem> results = new ArrayList<>();
        try {
            // The device's language code, for example "en", is sent with every request.
            final String language = Locale.getDefault().getLanguage();
            GETEndpoint geocoder = API.get();
            String file = "https://maps.google.com/maps/api/geocode/json";
            GeocoderResult response;
            if (address != null) {
                response = SyncUtils.executeApiCall(geocoder.geocode(file, address, language));
            } else {
                // The reverse query is the two doubles joined by a comma, for example
                // "52.52,13.405".
                response = SyncUtils.executeApiCall(geocoder.reverseGeocode(file, latitude + "," + longitude, language));
            }
            final String status = response.status;
            if (STATUS_OK.equals(status)) {
                return response.results;
            } else if (STATUS_OVER_QUERY_LIMIT.equals(status)) {
                // Thrown locally so that the quota handling in the catch block below runs for this
                // status.
                throw new LimitExceededException();
            } else if (STATUS_ZERO_RESULTS.equals(status)) {
                // nothing to do
            }
        } catch (LimitExceededException e) {
            // On the retry it stores now plus 86,400,000 ms, one day, which makes getFromLocation
            // throw until then. On the first attempt it sleeps 2 s and takes the result of one
            // recursive retry. The error is logged in both branches, even when the retry succeeds.
            if (isRetry) {
                setAllowedDate(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
            } else {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ignored) {
                    // An interrupted pause returns the empty list at once, without retrying or
                    // logging.
                    return results;
                }
                results = downloadResults(address, latitude, longitude, true);
            }
            Logger.e(TAG, "Could not geocode", e);
        } catch (NullPointerException e) {
            Logger.e(TAG, "Could not geocode", e);
        }
        return results;
    }

    /**
     * True while the current time is at or before the stored block-until time.
     */
    private static boolean isLimitExceeded() {
        long now = System.currentTimeMillis();
        return now <= getAllowedDate();
    }

    private static void setAllowedDate(long longer) {
        PrefUtils.saveGeocodingLimitExceededTimestamp(longer);
    }

    private static long getAllowedDate() {
        return PrefUtils.loadGeocodingLimitExceededTimestamp();
    }

    /**
     * A checked exception with no message. It reaches callers only through getFromLocation's
     * pre-check. Inside downloadResults it only routes the quota status into the catch block.
     */
    public final static class LimitExceededException extends Exception {
        private static final long serialVersionUID = -1243645207607944474L;
    }

    /**
     * The top-level reply. Its private fields are read only by downloadResults in the enclosing
     * class.
     */
    public static class GeocoderResult {
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("results")
        @Expose
        private List<GeocoderResultItem> results;
    }

    public static class GeocoderResultItem {
        @SerializedName("address_components")
        @Expose
        private List<AddressComponent> components;
        @SerializedName("formatted_address")
        @Expose
        private String address;
        @SerializedName("geometry")
        @Expose
        private Geometry geometry;

        public String getAddress() {
            return address;
        }

        public Geometry getGeometry() {
            return geometry;
        }

        /**
         * Scans the components in order. The first one tagged "country" wins, and its short_name
         * is resolved through CountryProvider. Components with empty type lists are skipped.
         * Returns null when there are no components or none is a country.
         */
        public Country getCountry() {
            if (Utils.isEmpty(components)) {
                return null;
            }
            for (AddressComponent component : components) {
                if (Utils.isEmpty(component.types)) {
                    continue;
                }
                if (component.types.contains(AddressComponent.TYPE_COUNTRY)) {
                    return CountryProvider.get(component.shortName);
                }
            }
            return null;
        }

        public String getCity() {
            return getComponentLongName(AddressComponent.TYPE_CITY);
        }

        public String getStreet() {
            return getComponentLongName(AddressComponent.TYPE_STREET);
        }

        public String getHouse() {
            return getComponentLongName(AddressComponent.TYPE_HOUSE);
        }

        /**
         * Puts the street name (route) before the house number (street_number), separated by a
         * space.
         */
        public String getStreetAddress() {
            return Utils.join(" ", getStreet(), getHouse());
        }

        public String getPostalCode() {
            return getComponentLongName(AddressComponent.TYPE_POSTAL_CODE);
        }

        /**
         * Returns the long_name of the first component whose types include the requested tag.
         * Returns null when no component matches or the list is empty.
         */
        private String getComponentLongName(String type) {
            if (Utils.isEmpty(components)) {
                return null;
            }
            for (AddressComponent component : components) {
                if (Utils.isEmpty(component.types)) {
                    continue;
                }
                if (component.types.contains(type)) {
                    return component.longName;
                }
            }
            return null;
        }

        /**
         * The constants are the service's component type tags. This class reads "locality" as the
         * city, "route" as the street and "street_number" as the house.
         */
        private static class AddressComponent {
            private static final String TYPE_COUNTRY = "country";
            private static final String TYPE_CITY = "locality";
            private static final String TYPE_HOUSE = "street_number";
            private static final String TYPE_STREET = "route";
            private static final String TYPE_POSTAL_CODE = "postal_code";

            @SerializedName("long_name")
            @Expose
            private String longName;
            @SerializedName("short_name")
            @Expose
            private String shortName;
            @SerializedName("types")
            @Expose
            private List<String> types;
        }
    }

    /**
     * The four constants are the possible values of location_type, as returned by
     * getLocationAccuracy. They are not referenced inside this class.
     */
    public static class Geometry {
        public static final String ROOFTOP = "ROOFTOP";
        public static final String RANGE_INTERPOLATED = "RANGE_INTERPOLATED";
        public static final String GEOMETRIC_CENTER = "GEOMETRIC_CENTER";
        public static final String APPROXIMATE = "APPROXIMATE";
        @SerializedName("location")
        @Expose
        private Location location;
        @SerializedName("location_type")
        @Expose
        private String locationAccuracy;
        @SerializedName("viewport")
        @Expose
        private Viewport viewport;

        public String getLocationAccuracy() {
            return locationAccuracy;
        }

        /**
         * Missing corners read as 0 through the Viewport getters, so any corner coordinate of
         * exactly 0.0 counts as no viewport. A box touching latitude 0 or longitude 0 therefore
         * also reports false.
         */
        public boolean hasViewPort() {
            return viewport != null
                    && viewport.getNELatitude() != 0.0
                    && viewport.getNELongitude() != 0.0
                    && viewport.getSWLatitude() != 0.0
                    && viewport.getSWLongitude() != 0.0;
        }

        /**
         * Returns null whenever hasViewPort is false. getViewPortSouthWest below follows the same
         * rule.
         */
        public LatLng getViewPortNorthEast() {
            return hasViewPort() ? new LatLng(viewport.getNELatitude(), viewport.getNELongitude()) : null;
        }

        public LatLng getViewPortSouthWest() {
            return hasViewPort() ? new LatLng(viewport.getSWLatitude(), viewport.getSWLongitude()) : null;
        }

        /**
         * Returns 0 when the JSON had no location object, so a missing location and a real 0 read
         * the same. getLongitude behaves the same way.
         */
        public double getLatitude() {
            return location == null ? 0 : location.latitude;
        }

        public double getLongitude() {
            return location == null ? 0 : location.longitude;
        }

        private static class Location {
            @SerializedName("lat")
            @Expose
            private double latitude;
            @SerializedName("lng")
            @Expose
            private double longitude;
        }

        private static class Viewport {
            @SerializedName("northeast")
            @Expose
            private Location northeast;
            @SerializedName("southwest")
            @Expose
            private Location southwest;

            public double getNELatitude() {
                return northeast == null ? 0 : northeast.latitude;
            }

            public double getNELongitude() {
                return northeast == null ? 0 : northeast.longitude;
            }

            public double getSWLatitude() {
                return southwest == null ? 0 : southwest.latitude;
            }

            public double getSWLongitude() {
                return southwest == null ? 0 : southwest.longitude;
            }
        }
    }
}
