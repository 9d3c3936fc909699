package com.pelnenix.android.easycoach.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user being registered, sent as the body of the register request. gender is "male" or
 * "female", birthday is "yyyy-MM-dd"; both may be null.
 */
public class User {

    @Expose
    @SerializedName("firstname")
    private String firstName;

    @Expose
    @SerializedName("lastname")
    private String lastName;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("gender")
    private String gender;

    @Expose
    @SerializedName("birthday")
    private String birthday;

    @Expose
    @SerializedName("picture")
    private String picture;

    @Expose
    @SerializedName("google_token")
    private String googleToken;

    @Expose
    @SerializedName("utm")
    private UtmCampaign utmCampaign;

    public User() {
    }

    /**
     * A user built from a social profile; the password stays null.
     */
    public User(String firstName, String lastName, String email, String gender, String birthday, String picture) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.gender = gender;
        this.birthday = birthday;
        this.picture = picture;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGoogleToken() {
        return googleToken;
    }

    public void setGoogleToken(String token) {
        this.googleToken = token;
    }

    public void setUtmCampaign(UtmCampaign utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

    /**
     * Leaves the password out, since the user is written to the log.
     */
    @Override
    public String toString() {
        return "User{firstName=" + firstName + ", lastName=" + lastName + ", email=" + email
                + ", gender=" + gender + ", birthday=" + birthday + ", picture=" + picture + '}';
    }
}
