/*
 * Holds one member's three rights flags within one club. The flags come from the JSON fields
 * is_accountant, is_editing_profiles and is_managing_athletes. The id, memberId and clubId fields
 * carry no annotations and are set through the constructors or setters.
 */
package com.pelnenix.android.easycoach.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClubMemberRights {

    private long id;
    @Expose
    @SerializedName("is_accountant")
    private boolean accountant;
    @Expose
    @SerializedName("is_editing_profiles")
    private boolean editProfiles;
    @Expose
    @SerializedName("is_managing_athletes")
    private boolean manageAthletes;
    private long memberId;
    private long clubId;

    public ClubMemberRights(long id, long clubId, long memberId, boolean accountant, boolean editProfiles, boolean manageAthletes) {
        this.id = id;
        this.accountant = accountant;
        this.editProfiles = editProfiles;
        this.manageAthletes = manageAthletes;
        this.memberId = memberId;
        this.clubId = clubId;
    }

    /**
     * Same as the six-argument form but without an id, which stays 0 until setId is called. Both
     * constructors take clubId before memberId, and swapping the two longs still compiles.
     */
    public ClubMemberRights(long clubId, long memberId, boolean accountant, boolean editProfiles, boolean manageAthletes) {
        this.accountant = accountant;
        this.editProfiles = editProfiles;
        this.manageAthletes = manageAthletes;
        this.memberId = memberId;
        this.clubId = clubId;
    }

    public boolean isAccountant() {
        return accountant;
    }

    public boolean canEditProfiles() {
        return editProfiles;
    }

    public boolean canManageAthletes() {
        return manageAthletes;
    }

    public long getMemberId() {
        return memberId;
    }

    public long getClubId() {
        return clubId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }
}
