package com.pelnenix.android.easycoach.settings.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnenix.android.easycoach.data.Location;
import com.pelnenix.android.easycoach.helpers.Geocoder;

/** Represents information about club marker in one of user's clubs. */
public class ClubLocation extends Location implements Parcelable {

    /** Reference to club, which this marker belongs to. */
    private long clubId;

    /**
     * Reference to fully initialized Club object
     */
    private Club club;

    /**
     * Reference to the club which ClubLocation initially belongs to on API.
     */
    private Club originalClub;

    /**
     * Constructors to be used when retrieving objects from datastorage.
     * @param id
     *          id of marker in database
     * @param clubId
     *          id of club which marker is related to in database
     * @param name
     *          marker name
     * @param address
     *          marker address
     * @param latitude
     *          globaly lat coordinate
     * @param longitude
     *          global long coordinate
     * @param countryCode
     *          ISO code of the country
     * @param apiId
     *          api id of marker
     * @param state
     *          sync state of the marker
     * @param description
     *          description of the marker
     */
    public ClubLocation(long id, long apiId, int state, long clubId, String name, String address,
            double latitude, double longitude, String countryCode, String description) {
        // clubId is not passed to Location; it is kept only in this subclass.
        super(id, apiId, state, name, address, latitude, longitude, countryCode, description);

        this.clubId = clubId;
    }

    /**
     * Constructor for creating new club marker.
     * @param clubId
     *          id of club which this marker belong to in database
     * @param name
     *          marker name
     * @param streetAddress
     *          adress of this marker
     * @param latitude
     *          global lat coordinate
     * @param longitude
     *          global long coordinate
     */
    public ClubLocation(long clubId, String name, String streetAddress, double latitude, double longitude) {
        // A new marker takes its API id from Location.generateApiId rather than from the caller.
        super(Location.generateApiId(), name, streetAddress, latitude, longitude);
        
        this.clubId = clubId;
    }

    /**
     * For adding new shadow location
     */
    @SuppressWarnings("unused")
    public ClubLocation(String address, double latitude, double longitude, Geocoder.Geometry geometry) {
        // clubId stays 0 until setClubId is called.
        super(address, latitude, longitude, geometry);
    }

    /**
     * Constructor for some cases where we need a location shell just to provide a name
     */
    public ClubLocation(long id, String name) {
        super(id, name);
    }

    public ClubLocation(Location location){
        // The delegated constructor copies only address, coordinates and geometry. City, country,
        // street address and postal code are copied below. clubId stays 0.
        this(location.getAddress(), location.getLatitude(), location.getLongitude(), location.getGeometry());
        setCity(location.getCity());
        setCountry(location.getCountry());
        setStreetAddress(location.getStreetAddress());
        setPostalCode(location.getPostalCode());
    }
    
    public long getClubId() {
        return clubId;
    }
    
    /**
     * Sets id of club which this location belongs to
     * 
     * @param clubId
     */
    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    /**
     * searchItem must have a non-null geometry, since it supplies both coordinates. clubId stays
     * 0.
     */
    public static ClubLocation fromGeocoder(Geocoder.GeocoderResultItem searchItem){
        ClubLocation clubLocation =
                new ClubLocation(searchItem.getAddress(),
                        searchItem.getGeometry().getLatitude(),
                        searchItem.getGeometry().getLongitude(),
                        searchItem.getGeometry());

            clubLocation.setCity(searchItem.getCity());
            clubLocation.setCountry(searchItem.getCountry());
            clubLocation.setStreetAddress(searchItem.getStreetAddress());
            clubLocation.setPostalCode(searchItem.getPostalCode());


        return clubLocation;
    }

    public Club getClub() {
        return club;
    }

    public void setClub(Club club) {
        this.club = club;
    }

    public Club getOriginalClub() {
        return originalClub;
    }

    public void setOriginalClub(Club originalClub) {
        this.originalClub = originalClub;
    }

    //region PARCELABLE
    /** Parcelable implementation. */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Super writes to parcel in specific order, which is then important when parcel us read.
     * @param parcel
     *          parcel to write marker data to
     * @param flags
     *          {@link android.os.Parcelable#writeToParcel(android.os.Parcel, int)}
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Super writes its fields first. clubId must stay last so that the reading constructor
        // finds it in the same position.
        super.writeToParcel(parcel, flags);

        // club and originalClub are not written, so they are null on a copy read back from a
        // parcel.
        parcel.writeLong(clubId);
    }

    /** Parcel Creator. */
    public static final Creator<ClubLocation> CREATOR =
            new Creator<ClubLocation>() {
                @Override
                public ClubLocation createFromParcel(Parcel parcel) {
                    return new ClubLocation(parcel);
                }

                @Override
                public ClubLocation[] newArray(int size) {
                    return new ClubLocation[size];
                }
            };

    /** Parcel reader. Read same order of data as when writing.
     * @param parcel
     *          parcel to read data from
     */
    private ClubLocation(Parcel parcel) {
        super(parcel);

        // Read after super(parcel) to match the write order in writeToParcel.
        this.clubId = parcel.readLong();
    }
    //endregion
}
