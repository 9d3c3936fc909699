/*
 * Mutable pair of counts for invitees who are going and invitees who declined, set through the
 * constructor or setters. Nothing checks or links the two values, so any int, negative included,
 * is stored as given.
 */
package com.pelnenix.android.easycoach.calendar.data;

public class InviteeCount {

    private int goingInviteesCount;
    private int declinedInviteesCount;

    public InviteeCount(int goingInviteesCount, int declinedInviteesCount) {
        this.goingInviteesCount = goingInviteesCount;
        this.declinedInviteesCount = declinedInviteesCount;
    }

    public int getGoingInviteesCount() {
        return goingInviteesCount;
    }

    public void setGoingInviteesCount(int goingInviteesCount) {
        this.goingInviteesCount = goingInviteesCount;
    }

    public int getDeclinedInviteesCount() {
        return declinedInviteesCount;
    }

    public void setDeclinedInviteesCount(int declinedInviteesCount) {
        this.declinedInviteesCount = declinedInviteesCount;
    }
}
