package com.pelnenix.android.easycoach.api;

import com.pelnenix.android.easycoach.helpers.Geocoder;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * GET calls addressed by a full URL rather than a path under the server base, used for geocoding.
 */
public interface GETEndpoint {

    @GET
    Call<Geocoder.GeocoderResult> geocode(@Url String url, @Query("address") String address, @Query("language") String language);

    /**
     * latLng is "lat,lng", e.g. "59.43,24.75".
     */
    @GET
    Call<Geocoder.GeocoderResult> reverseGeocode(@Url String url, @Query("latlng") String latLng, @Query("language") String language);
}
