/*
 * Holds a postal address for both Gson and local storage. The seven text parts travel as JSON,
 * while id and memberId have no @Expose and change only through the full constructor or their
 * setters. The text parts have getters only, so after construction Gson alone fills them in.
 */
package com.pelnenix.android.easycoach.crm.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Postal address of a member or of one of the member's contacts. id and memberId are local only.
 */
public class Address {

    /**
     * Contact's stored-column constructor takes an address id of 0 to mean no address, and in that
     * case creates no Address at all.
     */
    private long id;

    private long memberId;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("zip")
    private String zip;

    @Expose
    @SerializedName("street")
    private String street;

    @Expose
    @SerializedName("house")
    private String house;

    @Expose
    @SerializedName("apartment")
    private String apartment;

    /**
     * Empty instance. Contact also starts from this one and sets only the id, leaving every text
     * part null.
     */
    public Address() {
    }

    /**
     * Sets every field, the two local ids included, in the same order as the columns.
     */
    public Address(long id, long memberId, String country, String state, String city, String zip,
                   String street, String house, String apartment) {
        this.id = id;
        this.memberId = memberId;
        this.country = country;
        this.state = state;
        this.city = city;
        this.zip = zip;
        this.street = street;
        this.house = house;
        this.apartment = apartment;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getZip() {
        return zip;
    }

    public String getStreet() {
        return street;
    }

    public String getHouse() {
        return house;
    }

    public String getApartment() {
        return apartment;
    }
}
