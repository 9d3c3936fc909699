/*
 * Holds a club profile as exchanged with the API through Gson and as rebuilt from flat values.
 * Top-level fields map to JSON keys by @SerializedName, while address, links, billing and user
 * rights sit in nested objects. Flat accessors such as getCity or setBillingIban reach into those
 * objects through the NonNull accessors, which create an empty nested object on first use.
 * Currency and activities can also travel as JSON strings, parsed by setCurrency and setActivities
 * and produced again by the matching get...Json methods.
 */
package com.pelnenix.android.easycoach.settings.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.data.Country;
import com.pelnenix.android.easycoach.data.CountryProvider;
import com.pelnenix.android.easycoach.data.CrewMember;
import com.pelnenix.android.easycoach.data.Currency;
import com.pelnenix.android.easycoach.data.GsonProvider;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.Logger;

import java.util.List;

public class Club extends APIObject {

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Separate from the API id held by APIObject; isClaimed checks getApiId, not this value.
     */
    @Expose
    @SerializedName("profile_id")
    private long profileApiId;

    @Expose
    @SerializedName("picture")
    private String picture;

    private String picture64;

    @Expose
    @SerializedName("background")
    private String background;

    private String background64;

    @Expose
    @SerializedName("oneliner")
    private String oneliner;

    @Expose
    @SerializedName("about")
    private String about;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("activities")
    private List<Discipline> activities;

    /**
     * Serialized as a nested object and may be null until getAddressNonNull or any flat address
     * accessor creates it.
     */
    @Expose
    @SerializedName("address")
    private Address address;

    @Expose
    @SerializedName("links")
    private Links links;

    @Expose
    @SerializedName("billing")
    private Billing billing;

    /**
     * Club profile link
     */
    @Expose
    @SerializedName("profile")
    private String directoryLink;

    @Expose
    @SerializedName("default_phone_area")
    private String defaultPhoneArea;
    
    /**
     * Outside the API object this travels as a JSON string, parsed in setCurrency and written back
     * by getCurrencyJson.
     */
    @Expose
    @SerializedName("default_currency")
    private Currency currency;

    /**
     * groups, members and locations arrive as JSON arrays and stay null when the API omits the
     * key.
     */
    @SerializedName("groups")
    @Expose
    private List<Group> groups;

    @SerializedName("members")
    @Expose
    private List<Member> members;
    
    @SerializedName("locations")
    @Expose
    private List<ClubLocation> locations;

    /**
     * Top-level role flags from the API; the coach and admin flags are consulted by their getters
     * only while userRights is null.
     */
    @Expose
    @SerializedName("is_member")
    private boolean isUserMember;

    @Expose
    @SerializedName("is_coach")
    private boolean isUserCoach;

    @Expose
    @SerializedName("is_admin")
    private boolean isUserAdmin;

    @Expose
    @SerializedName("is_invited")
    private boolean isUserInvited;

    @Expose
    @SerializedName("is_requesting")
    private boolean isUserRequestingAccess;

    /**
     * Number of members in this club.
     */
    private int countMembers;

    /**
     * Number of members in this club which are coaches
     */
    private int countCoaches;

    /**
     * Used to keep track of club download state from API.
     */
    private ClubDownloadState downloadState;

    @Expose
    @SerializedName("is_lite_club")
    private boolean isLiteClub;

    @Expose
    @SerializedName("premium")
    private boolean premium;

    /**
     * Nested user object; when present, its coach and admin values take precedence over the
     * top-level is_coach and is_admin flags.
     */
    @Expose
    @SerializedName("user")
    private ClubUserRights userRights;

    @Expose
    @SerializedName("staff")
    private CrewMember staff;

    @SerializedName("ignore_for_api_club_country")
    private Country country;

    /**
     * Leaves every field at its default; Gson instantiates through a no-arg constructor when one
     * exists, so deserialized clubs start here.
     */
    public Club(){}

    public CrewMember getStaff() {
        return staff;
    }

    public void setStaff(CrewMember staff) {
        this.staff = staff;
    }

    public long getProfileApiId() {
        return profileApiId;
    }

    public void setProfileApiId(long profileApiId) {
        this.profileApiId = profileApiId;
    }

    public int getCountMembers() {
        return countMembers;
    }

    public void setCountMembers(int countMembers) {
        this.countMembers = countMembers;
    }

    public int getCountCoaches() {
        return countCoaches;
    }

    public void setCountCoaches(int countCoaches) {
        this.countCoaches = countCoaches;
    }

    public ClubDownloadState getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(ClubDownloadState downloadState) {
        this.downloadState = downloadState;
    }

    /**
     * Sets only identity, status, name, picture and the lite flag; every other field keeps its
     * default, e.g. address stays null until a flat address accessor creates it.
     */
    public Club(long id, long apiId, int status, String name, String picture, boolean isLiteClub) {
        super(id, apiId, status);
        this.name = name;
        this.picture = picture;
        this.isLiteClub = isLiteClub;
    }
    
    /**
     * Rebuilds a club from flat values. The address, link and billing arguments go through the
     * flat setters, which create the nested Address, Links and Billing objects on first write, so
     * all three are non-null afterwards even when every one of those arguments is null.
     */
    public Club(long id, long apiId, long profileApiId, int status, String name, boolean premium,
            String picture, String picture64, String background, String background64, String currencyJson,
            String oneliner, String about, String activitiesJson, String email, String phone,
            String address, String city, String countryCode, String zip,
            String homepage, String facebook, String twitter, String googlePlus, String defaultPhoneArea,
            boolean isLiteClub, String billingName, String billingAddress, String billingIban,
            String billingBic, String billingRegNo, String billingVatNo, int billingVatPercentage) {
        super(id, apiId, status);
        this.profileApiId = profileApiId;
        this.name = name;
        this.premium = premium;
        this.picture = picture;
        this.picture64 = picture64;
        this.background = background;
        this.background64 = background64;
        this.defaultPhoneArea = defaultPhoneArea;
        setLiteClub(isLiteClub);

        // An empty currencyJson gives a null currency; malformed JSON is logged and leaves
        // currency null, because this object is new.
        setCurrency(currencyJson);

        // The String argument selects setAddress(String), which writes the street line into the
        // nested Address rather than replacing the Address object.
        setAddress(address);
        setCity(city);
        setCountryCode(countryCode);
        // country is resolved from the same code passed to setCountryCode, so getCountry and
        // getCountryCode start out consistent.
        setCountry(CountryProvider.get(countryCode));
        setZip(zip);

        setHomepage(homepage);
        setFacebook(facebook);
        setTwitter(twitter);
        setGooglePlus(googlePlus);

        setBillingName(billingName);
        setBillingAddress(billingAddress);
        setBillingIban(billingIban);
        setBillingBic(billingBic);
        setBillingRegNo(billingRegNo);
        setBillingVatNo(billingVatNo);
        setBillingDefaultVatPercentage(billingVatPercentage);

        this.oneliner = oneliner;
        this.about = about;
        // activitiesJson is parsed into the Discipline list; empty or malformed input leaves
        // activities null.
        setActivities(activitiesJson);
        this.email = email;
        this.phone = phone;
    }

    /**
     * Calls the superclass no-arg constructor, so ids and status keep whatever defaults APIObject
     * gives; only the four given fields are set.
     */
    public Club(String name, String email, String phone, List<Discipline> activities){
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.activities = activities;
    }
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public List<Member> getMembers() {
        return members;
    }

    public void setMembers(List<Member> members) {
        this.members = members;
    }
    
    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public Currency getCurrency() {
        return currency;
    }

    public String getCurrencyJson(){
        // Returns null when there is no currency or Currency.hasData reports it empty, so callers
        // get null rather than JSON for an empty currency.
        if (currency != null && currency.hasData()){
            return GsonProvider.get().toJson(currency);
        } else {
            return null;
        }
    }

    /**
     * TextUtils.isEmpty covers both null and "" and clears the currency. On a JsonParseException
     * the error is reported through LogUtils and Logger and the field keeps its previous value,
     * whereas setActivities resets to null.
     */
    public void setCurrency(String json){
        if (TextUtils.isEmpty(json)){
            this.currency = null;
        } else {
            try {
                this.currency = GsonProvider.get().fromJson(json, Currency.class);
            } catch (JsonParseException e) {
                LogUtils.onError("Could not parse currency", e);
                Logger.e(Club.class.getSimpleName(), "Could not parse currency", e);
            }
        }
    }

    public String getDirectoryLink() {
        return directoryLink;
    }

    public boolean isUserRequestingAccess() {
        return isUserRequestingAccess;
    }

    public void setUserRequestingAccess(boolean isUserRequestingAccess) {
        this.isUserRequestingAccess = isUserRequestingAccess;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public boolean isUserCoach() {
        // The nested rights take precedence when present, e.g. userRights.isCoach false with
        // top-level is_coach true returns false; without userRights the top-level flag from JSON
        // or setUserCoach is returned.
        return userRights == null ? isUserCoach : userRights.isCoach;
    }

    /**
     * Writes only the top-level flag, so it does not change what isUserCoach returns while
     * userRights is non-null.
     */
    public void setUserCoach(boolean userCoach) {
        isUserCoach = userCoach;
    }

    public boolean isUserAdmin() {
        // Same precedence as isUserCoach, applied to the admin flag.
        return userRights == null ? isUserAdmin : userRights.isAdmin;
    }

    public void setUserAdmin(boolean userAdmin) {
        isUserAdmin = userAdmin;
    }

    public List<Discipline> getActivities() {
        return activities;
    }

    public String getActivitiesJson(){
        // A fresh Gson with excludeFieldsWithoutExposeAnnotation writes only the @Expose fields of
        // each Discipline; null is returned when Utils.isEmpty reports the list empty.
        if (!Utils.isEmpty(activities)){
            return new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create()
                    .toJson(activities);
        } else {
            return null;
        }
    }

    /**
     * Parses with the same expose-only Gson as getActivitiesJson, so a round trip keeps the same
     * fields. Empty input and malformed JSON both leave activities null, and a failure is logged
     * with the club name.
     */
    public void setActivities(String json){

        if (!TextUtils.isEmpty(json)){
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            try {
                // The anonymous TypeToken subclass captures List<Discipline>, so Gson builds
                // Discipline elements instead of generic maps.
                activities = gson.fromJson(json, new TypeToken<List<Discipline>>(){}.getType());

            } catch (JsonParseException e) {
                Logger.e("GroupProfile", "Could not parse activities for club " + name);
                activities = null;
            }


        } else {
            activities = null;
        }
    }
    
    public void setActivities(List<Discipline> activities) {
        this.activities = activities;
    }

    public String getPicture64() {
        return picture64;
    }

    public void setPicture64(String picture64) {
        this.picture64 = picture64;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getBackground64() {
        return background64;
    }

    public void setBackground64(String background64) {
        this.background64 = background64;
    }

    public String getOneliner() {
        return oneliner;
    }

    public void setOneliner(String oneliner) {
        this.oneliner = oneliner;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Creates and keeps an empty Address on the first call, so the result is never null and every
     * flat address getter and setter shares one instance; even a read such as getCity leaves
     * address non-null afterwards.
     */
    public Address getAddressNonNull(){
        if (this.address == null){
            this.address = new Address();
        }

        return this.address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Unlike getLinksNonNull, returns null when no links were set or received.
     */
    public Links getLinks(){
        return links;
    }

    public Links getLinksNonNull(){

        if (links == null){
            links = new Links();
        }

        return links;
    }

    public void setLinks(Links links){
        this.links = links;
    }

    /**
     * The JSON key name holds the street address and country holds the country code; Club reads
     * and writes these private fields directly through its flat address accessors.
     */
    public static class Address {
        
        @Expose
        @SerializedName("country")
        private String countryCode;
        
        @Expose
        @SerializedName("name")
        private String address;

        @Expose
        @SerializedName("zip")
        private String zip;

        @Expose
        @SerializedName("city")
        private String city;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }
    }

    /**
     * Has no accessors of its own; Club reads and writes these private fields through getHomepage,
     * setFacebook and the like, which create the object when needed.
     */
    public static class Links {
        
        @Expose
        @SerializedName("homepage")
        private String homepage;

        @Expose
        @SerializedName("facebook")
        private String facebook;

        @Expose
        @SerializedName("twitter")
        private String twitter;

        @Expose
        @SerializedName("googleplus")
        private String googlePlus;
    }

    /**
     * Wrapper class to keep all billing properties inside one frame
     */
    public static class Billing {

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("address")
        private String address;

        @Expose
        @SerializedName("iban")
        private String iban;

        @Expose
        @SerializedName("bic")
        private String bic;

        @Expose
        @SerializedName("regno")
        private String regNo;

        @Expose
        @SerializedName("vatno")
        private String vatNo;

        /**
         * Whole-number percentage that stays 0 when the key is missing or nothing was set.
         */
        @Expose
        @SerializedName("defaultvat")
        private int defaultVatPercentage;
    }

    public Billing getBilling(){
        return billing;
    }

    /**
     * Creates Billing on first use so the flat billing accessors never see null; getBilling still
     * returns null until this has run.
     */
    public Billing getBillingNonNull(){
        if (this.billing == null){
            this.billing = new Billing();
        }

        return this.billing;
    }

    public void setBilling(Billing billing){
        this.billing = billing;
    }

    public void setDirectoryLink(String directoryLink) {
        this.directoryLink = directoryLink;
    }
    
    /**
     * Reading a link through here creates an empty Links object as a side effect, so getLinks is
     * non-null afterwards.
     */
    public String getHomepage() {
        return getLinksNonNull().homepage;
    }

    public void setHomepage(String homepage) {
        getLinksNonNull().homepage = homepage;
    }

    public String getFacebook() {
        return getLinksNonNull().facebook;
    }

    public void setFacebook(String facebook) {
        getLinksNonNull().facebook = facebook;
    }

    public String getTwitter() {
        return getLinksNonNull().twitter;
    }

    public void setTwitter(String twitter) {
        getLinksNonNull().twitter = twitter;
    }

    public String getGooglePlus() {
        return getLinksNonNull().googlePlus;
    }

    public void setGooglePlus(String googlePlus) {
        getLinksNonNull().googlePlus = googlePlus;
    }

    public String getDefaultPhoneArea() {
        return defaultPhoneArea;
    }

    public void setDefaultPhoneArea(String defaultPhoneArea) {
        this.defaultPhoneArea = defaultPhoneArea;
    }

    public String getAddress() {
        return getAddressNonNull().address;
    }

    public void setAddress(String address) {
        getAddressNonNull().address = address;
    }

    public String getCountryCode() {
        return getAddressNonNull().countryCode;
    }

    public void setCountryCode(String countryCode) {
        getAddressNonNull().countryCode = countryCode;
    }

    public String getCity() {
        return getAddressNonNull().city;
    }

    public void setCity(String city) {
        getAddressNonNull().city = city;
    }

    public String getZip() {
        return getAddressNonNull().zip;
    }

    public void setZip(String zip) {
        getAddressNonNull().zip = zip;
    }

    public String getBillingName() {
        return getBillingNonNull().name;
    }

    public void setBillingName(String billingName) {
        getBillingNonNull().name = billingName;
    }

    public String getBillingAddress() {
        return getBillingNonNull().address;
    }

    public void setBillingAddress(String billingAddress) {
        getBillingNonNull().address = billingAddress;
    }

    public String getBillingIban() {
        return getBillingNonNull().iban;
    }

    public void setBillingIban(String billingIban) {
        getBillingNonNull().iban = billingIban;
    }

    public String getBillingBic() {
        return getBillingNonNull().bic;
    }

    public void setBillingBic(String billingBic) {
        getBillingNonNull().bic = billingBic;
    }

    public String getBillingRegNo() {
        return getBillingNonNull().regNo;
    }

    public void setBillingRegNo(String billingRegNo) {
        getBillingNonNull().regNo = billingRegNo;
    }

    public String getBillingVatNo() {
        return getBillingNonNull().vatNo;
    }

    public void setBillingVatNo(String billingVatNo) {
        getBillingNonNull().vatNo = billingVatNo;
    }

    public int getBillingDefaultVatPercentage() {
        return getBillingNonNull().defaultVatPercentage;
    }

    public void setBillingDefaultVatPercentage(int billingDefaultVatPercentage) {
        getBillingNonNull().defaultVatPercentage = billingDefaultVatPercentage;
    }

    /**
     * A club counts as claimed once it has a non-zero API id, e.g. a club built with apiId 0
     * reports false.
     */
    public boolean isClaimed() {
        return getApiId() != 0;
    }
    
    public List<ClubLocation> getLocations() {
        return locations;
    }

    public void setLocations(List<ClubLocation> locations) {
        this.locations = locations;
    }

    public boolean isUserInvited() {
        return isUserInvited;
    }

    public void setUserInvited(boolean userInvited) {
        isUserInvited = userInvited;
    }

    public boolean isUserMember() {
        return isUserMember;
    }

    public void setUserMember(boolean userMember) {
        isUserMember = userMember;
    }

    public boolean isLiteClub() {
        return isLiteClub;
    }

    public void setLiteClub(boolean isLiteClub) {
        this.isLiteClub = isLiteClub;
    }

    public ClubUserRights getUserRights() {
        return userRights;
    }
    
    /**
     * Reads the top-level flags: true only for a member who is also coach or admin, e.g. member
     * true, coach false, admin true gives true, while member false gives false whatever the roles.
     */
    public boolean isUserEligible() {
        return isUserMember && (isUserCoach || isUserAdmin);
    }

    /**
     * Has no setters or constructor arguments; Gson fills the fields by reflection from the user
     * object, and Club reads them in isUserCoach and isUserAdmin.
     */
    public static final class ClubUserRights {

        @Expose
        @SerializedName("is_coach")
        private boolean isCoach;

        @Expose
        @SerializedName("is_admin")
        private boolean isAdmin;
    }
}
