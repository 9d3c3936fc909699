package com.pelnenix.android.easycoach.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.helpers.Geocoder;

/**
 * A place with a name, an address and coordinates. The country is kept as its ISO code; the
 * Country object is looked up from it. Coordinates 0,0 mean "no coordinates".
 */
public class Location extends APIObject implements Parcelable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    private double longitude;

    @Expose
    @SerializedName("country")
    private String countryCode;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("street_address")
    private String streetAddress;

    @Expose
    @SerializedName("postal_code")
    private String postalCode;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Geocoder geometry of a searched place, used to frame the map. Not stored or parcelled.
     */
    private Geocoder.Geometry geometry;

    /**
     * The map marker showing this location, if any. Not stored, parcelled or serialized.
     */
    private transient Marker marker;

    public Location(String name) {
        this.name = name;
    }

    public Location(long id, String name) {
        super(id);
        this.name = name;
    }

    public Location(long id, long apiId, String name) {
        super(id, apiId);
        this.name = name;
    }

    /**
     * A location not yet stored: apiId is 0 or a generated negative id.
     */
    public Location(long apiId, String name, String address, double latitude, double longitude) {
        super(0, apiId);
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Location(long id, long apiId, int state, String name, String address, double latitude,
                    double longitude, String countryCode, String description) {
        super(id, apiId, state);
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.countryCode = countryCode;
        this.description = description;
    }

    /**
     * A place found by the geocoder; it has no name yet.
     */
    public Location(String address, double latitude, double longitude, Geocoder.Geometry geometry) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.geometry = geometry;
    }

    /**
     * item must have a non-null geometry, since it supplies both coordinates.
     */
    public static Location fromGeocoder(Geocoder.GeocoderResultItem item) {
        Location location = new Location(item.getAddress(),
                item.getGeometry().getLatitude(),
                item.getGeometry().getLongitude(),
                item.getGeometry());

        location.setCity(item.getCity());
        location.setCountry(item.getCountry());
        location.setStreetAddress(item.getStreetAddress());
        location.setPostalCode(item.getPostalCode());

        return location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Geocoder.Geometry getGeometry() {
        return geometry;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Null when there is no country code or it is not in the country list.
     */
    public Country getCountry() {
        return CountryProvider.get(countryCode);
    }

    public void setCountry(Country country) {
        this.countryCode = country == null ? null : country.getCode();
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getDescription() {
        return description;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public LatLng toLatLng() {
        return new LatLng(latitude, longitude);
    }

    public boolean hasCoordinates() {
        return latitude != 0 || longitude != 0;
    }

    /**
     * True when the location has a name, an address or coordinates.
     */
    public boolean hasData() {
        return !TextUtils.isEmpty(name) || !TextUtils.isEmpty(address) || hasCoordinates();
    }

    //region PARCELABLE
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * APIObject writes its fields first; the Parcel constructor reads in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(countryCode);
        dest.writeString(city);
        dest.writeString(streetAddress);
        dest.writeString(postalCode);
        dest.writeString(description);
    }

    public Location(Parcel in) {
        super(in);
        this.name = in.readString();
        this.address = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.countryCode = in.readString();
        this.city = in.readString();
        this.streetAddress = in.readString();
        this.postalCode = in.readString();
        this.description = in.readString();
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
    //endregion
}
