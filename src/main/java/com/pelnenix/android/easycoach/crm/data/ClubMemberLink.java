/*
 * Holds one link between a club and a member as plain data: the two ids and five flags for member,
 * coach, admin, requesting and pending. The three constructors fill different subsets of fields,
 * and any field not passed keeps the Java default of 0 for ids and false for flags. Every field
 * except member has a getter and a setter, so member can only be read once the object is built.
 */
package com.pelnenix.android.easycoach.crm.data;

public class ClubMemberLink {

    /**
     * Stays 0 when the object is built by the second or third constructor, until setId is called.
     */
    private long id;
    private long clubId;
    private long memberId;
    private boolean coach;
    private boolean admin;
    private boolean pending;
    private boolean requesting;
    private boolean member;

    /**
     * The flags are passed in the order member, coach, admin, requesting, pending, which differs
     * from the order the fields are declared in, so callers must follow this parameter order.
     */
    public ClubMemberLink(long id, long clubId, long memberId, boolean member, boolean coach, boolean admin, boolean requesting, boolean pending) {

        this.id = id;
        this.clubId = clubId;
        this.memberId = memberId;
        this.member = member;
        this.coach = coach;
        this.admin = admin;
        this.requesting = requesting;
        this.pending = pending;
    }

    /**
     * Same as the full constructor except that id is left at 0.
     */
    public ClubMemberLink(long clubId, long memberId, boolean member, boolean coach, boolean admin, boolean requesting, boolean pending) {

        this.clubId = clubId;
        this.memberId = memberId;
        this.member = member;
        this.coach = coach;
        this.admin = admin;
        this.requesting = requesting;
        this.pending = pending;
    }

    // When only club & member are known
    public ClubMemberLink(long clubId, long memberId, boolean member) {

        this.clubId = clubId;
        this.memberId = memberId;
        this.member = member;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public boolean isMember() {
        return member;
    }

    public boolean isCoach() {
        return coach;
    }

    public void setCoach(boolean coach) {
        this.coach = coach;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }
}
