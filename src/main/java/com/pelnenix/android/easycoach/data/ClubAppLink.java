/*
 * Plain value holder linking a club app type string to a club id, together with its active and
 * premium flags and its trial expiry string; only the id can change after construction.
 */
package com.pelnenix.android.easycoach.data;

public class ClubAppLink {

    private long id;
    private String clubAppType;
    private long clubId;
    private boolean active;
    private boolean premium;
    private String trialExpireDate;

    public ClubAppLink(long id, String clubAppType, long clubId, boolean active, boolean premium, String trialExpireDate) {
        this.id = id;
        this.clubAppType = clubAppType;
        this.clubId = clubId;
        this.active = active;
        this.premium = premium;
        this.trialExpireDate = trialExpireDate;
    }

    /**
     * Leaves id at 0 until setId assigns it, so a link can exist before it has an id.
     */
    public ClubAppLink(String clubAppType, long clubId, boolean active, boolean premium, String trialExpireDate) {
        this.clubAppType = clubAppType;
        this.clubId = clubId;
        this.active = active;
        this.premium = premium;
        this.trialExpireDate = trialExpireDate;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getClubAppType() {
        return clubAppType;
    }

    public long getClubId() {
        return clubId;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isPremium() {
        return premium;
    }

    public String getTrialExpireDate() {
        return trialExpireDate;
    }
}
