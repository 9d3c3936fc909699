/*
 * Describes a member invited to a calendar entry. It carries an invitation status, a comment, and
 * two send flags that Gson maps for the API. It converts both ways with CalendarEntryInviteeLink:
 * the link constructor copies the member's ids, status and comment, and toLink puts the status and
 * comment onto a link for a given entry. The DeleteRequest constructor builds a member marked for
 * deletion through the parent class.
 */
package com.pelnenix.android.easycoach.calendar.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.data.DeleteRequest;

public class CalendarEntryInvitee extends CalendarEntryMember {

    @Expose
    @SerializedName("status")
    private InviteeStatus status;
    @Expose
    @SerializedName("comment")
    private String comment;
    /**
     * This flag and the one below are set only by the boolean constructor; every other constructor
     * leaves both false.
     */
    @Expose
    @SerializedName("send")
    private boolean sendEmailInvitation;
    @Expose
    @SerializedName("send_contacts")
    private boolean sendEmailInvitationToContacts;

    /**
     * A null object gives local and API ids of 0, and the status starts as DEFAULT.
     */
    public CalendarEntryInvitee(APIObject object) {
        super(object != null ? object.getId() : 0, object != null ? object.getApiId() : 0);
        status = InviteeStatus.DEFAULT;
    }

    /**
     * The local id is 0 and the API id is the club member id. The status is stored as passed, null
     * included.
     */
    public CalendarEntryInvitee(long clubMemberId, InviteeStatus status, String comment) {
        super(0, clubMemberId);
        this.status = status;
        this.comment = comment;
    }

    /**
     * Status and comment stay null here; only the send flags are filled.
     */
    public CalendarEntryInvitee(long clubMemberId, boolean sendEmailInvitation, boolean sendEmailInvitationToContacts) {
        super(0, clubMemberId);
        this.sendEmailInvitation = sendEmailInvitation;
        this.sendEmailInvitationToContacts = sendEmailInvitationToContacts;
    }

    /**
     * Builds from the link's Member first, then replaces the DEFAULT status and the comment with
     * the link's values.
     */
    public CalendarEntryInvitee(CalendarEntryInviteeLink link) {
        this(link.getMember());
        status = link.getStatus();
        comment = link.getComment();
    }

    public CalendarEntryInvitee(DeleteRequest deleteRequest) {
        super(deleteRequest);
    }

    @Override
    public CalendarEntryInviteeLink toLink(CalendarEntry entry) {
        // Passes this object's local id as the link's club member id.
        return new CalendarEntryInviteeLink(status, entry, getId(), comment);
    }

    public InviteeStatus getStatus() {
        return status;
    }

    public void setStatus(InviteeStatus status) {
        this.status = status;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public enum InviteeStatus {
        @SerializedName("declined") DECLINED("declined"),
        @SerializedName("default") DEFAULT("default"),
        @SerializedName("pending") PENDING("pending"),
        @SerializedName("going") GOING("going"),
        @SerializedName("auto") AUTO("auto"),
        ALL("all");

        private String status;
        InviteeStatus(String status) {
            this.status = status;
        }

        public String getValue() {
            return status;
        }

        public void setValue(String status) {
            this.status = status;
        }
    }

}
