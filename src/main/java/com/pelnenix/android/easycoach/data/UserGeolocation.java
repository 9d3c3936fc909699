package com.pelnenix.android.easycoach.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where the user is, as the server guesses it from the request's address.
 */
public class UserGeolocation {

    @Expose
    @SerializedName("country_code")
    private String countryCode;

    @Expose
    @SerializedName("city")
    private String city;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCity() {
        return city;
    }
}
