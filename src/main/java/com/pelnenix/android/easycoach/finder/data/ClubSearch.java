/*
 * Holds the Gson-parsed result of a club search and turns each hit into a Club domain object.
 * getClubs walks the results in order and delegates the per-item mapping to
 * ClubSearchResult.toClub.
 */
package com.pelnenix.android.easycoach.finder.data;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.data.CountryProvider;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.data.ClubLocation;

import java.util.ArrayList;
import java.util.List;

public class ClubSearch {

    @Expose
    @SerializedName("results")
    private List<ClubSearchResult> results;

    public List<ClubSearchResult> getResults() {
        return results;
    }

    public List<Club> getClubs(Context context) {
        // A response without a "results" array leaves the field null, which is passed on as null;
        // an empty array gives an empty list.
        if (results == null) {
            return null;
        }
        List<Club> clubs = new ArrayList<>(results.size());
        for (ClubSearchResult searchResult : results) {
            clubs.add(searchResult.toClub(context));
        }
        return clubs;
    }

    /**
     * One search hit. Each field maps to the JSON key named in its SerializedName annotation.
     */
    public static class ClubSearchResult {
        @Expose
        @SerializedName("id")
        private long apiId;
        @Expose
        @SerializedName("profile_id")
        private long profileApiId;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("picture")
        private String picture;
        @Expose
        @SerializedName("country")
        private String countryCode;
        @Expose
        @SerializedName("city")
        private String city;
        @Expose
        @SerializedName("profile")
        private String directoryLink;
        @Expose
        @SerializedName("locations")
        private List<ClubLocation> locations;

        public Club toClub(Context context) {
            // The hit's id is passed as the API id, after a 0L first argument. Profile, country,
            // city, directory link and locations are set afterwards, with the country code mapped
            // through CountryProvider.
            Club club = new Club(0L, apiId, 0, name, picture, false);
            club.setProfileApiId(profileApiId);
            club.setCountry(CountryProvider.get(countryCode));
            club.setCity(city);
            club.setDirectoryLink(directoryLink);
            club.setLocations(locations);
            return club;
        }
    }
}
