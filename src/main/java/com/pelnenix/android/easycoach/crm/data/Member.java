/*
 * Represents a club member, mapped from API JSON or built locally, with the local id and API id
 * carried by APIObject. Only name, puppet, pending and requesting are @Expose. Profile, pictures,
 * role flags and checked are filled through setters. Member(String) creates a puppet with local id
 * 0 and a new API id from generateApiId. setState forwards state to an attached profile, and the
 * avatar letter and colour come from name through getFirstNameLetter and MemberLetterColors.
 */
package com.pelnenix.android.easycoach.crm.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.utils.Utils;

public class Member extends APIObject {

    @Expose @SerializedName("name")
    private String name;

    /**
     * Not exposed to Gson; setState keeps its state in step while it is attached.
     */
    private MemberProfile profile;

    @Expose @SerializedName("puppet")
    private boolean puppet;

    @Expose @SerializedName("pending")
    private boolean pending;

    /**
     * user, coach, admin and checked have no JSON mapping and change only through their setters.
     */
    private boolean user;

    private boolean coach;

    @Expose @SerializedName("requesting")
    private boolean requesting;

    private String picture;

    private String picture64;

    private String pictureHD;

    private boolean admin;

    private boolean checked;


    public Member(long id, long apiId, String name, boolean puppet) {
        super(id, apiId);
        this.name = name;
        this.puppet = puppet;
    }

    /**
     * Local puppet member: id 0, puppet true and a freshly generated API id.
     */
    public Member(String name) {
        super(0, generateApiId());
        this.name = name;
        this.puppet = true;
    }

    public Member(long id, long apiId, String name, String picture) {
        super(id, apiId);
        this.name = name;
        this.picture = picture;
    }

    /**
     * Leaves name null, so getFirstNameLetter returns "?" and toString returns null.
     */
    public Member(long id, long apiId) {
        super(id, apiId);
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPending() {
        return pending;
    }

    public MemberProfile getProfile() {
        return profile;
    }

    public void setProfile(MemberProfile profile) {
        this.profile = profile;
    }

    public boolean isPuppet() {
        return puppet;
    }

    public boolean isCoach() {
        return coach;
    }

    public void setCoach(boolean coach) {
        this.coach = coach;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPictureHD() {
        return pictureHD;
    }

    public void setPictureHD(String pictureHD) {
        this.pictureHD = pictureHD;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Only a profile attached at the time of the call gets the state; a profile set afterwards
     * keeps its own.
     */
    @Override
    public void setState(int state) {
        super.setState(state);

        if(getProfile() != null)
            getProfile().setState(state);
    }

    /**
     * Returns the first char as typed, so "anna" gives "a" and "Anna" gives "A". A null or empty
     * name gives "?".
     */
    public String getFirstNameLetter() {
        if(name != null && !name.isEmpty())
            return name.substring(0, 1);
        return "?";
    }

    /**
     * MemberLetterColors only knows the keys "a" to "z". Whatever Utils.textToAscii returns that
     * is not one of those keys falls back to R.color.alphabet_v.
     */
    public int getColorRes() {
        return MemberLetterColors.get(Utils.textToAscii(getFirstNameLetter()), R.color.alphabet_v);
    }

    public String getPicture64() {
        return picture64;
    }

    public void setPicture64(String picture64) {
        this.picture64 = picture64;
    }

    public boolean isUser() {
        return user;
    }

    public void setUser(boolean user) {
        this.user = user;
    }

}
