/*
 * Represents a note about a club member, with the @Expose fields mapped to JSON and the rest
 * local. The creation time is held as the string createdDateTime and parsed lazily into the cached
 * createdDate. Both created-time setters clear that cache so the next getCreatedDate parses again.
 * The new-note constructor passes id 0, state 0 and a generated API id to APIObject, and stamps
 * the current time.
 */
package com.pelnenix.android.easycoach.crm.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.data.APIObject;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MemberNote extends APIObject {

    /**
     * Local ids only, not written to or read from JSON.
     */
    private long clubId, memberId;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("author_id")
    private long authorApiId;

    private String authorName;

    @Expose
    @SerializedName("created_at")
    private String createdDateTime;

    @Expose
    @SerializedName("modified_at")
    private String modifiedDateTime;

    @Expose
    @SerializedName("is_important")
    private boolean important;

    private boolean editable;

    /**
     * Object forms of author and member, set separately from authorApiId and memberId; nothing
     * here keeps the two forms in step.
     */
    private Member author, member;

    private DateTime createdDate;



    /**
     * Creating a note from the app stamps the current time through the DateTime setter, so
     * createdDateTime starts in "yyyy-MM-dd HH:mm:ss" form.
     */
    public MemberNote(long clubId, long memberId, String message, boolean important) {
        super(0, generateApiId(), 0);

        this.clubId = clubId;
        this.memberId = memberId;
        this.message = message;
        this.important = important;

        setCreatedDateTime(DateTime.now());
    }
    /**
     * Rebuilds a stored note. The created string is kept as given and left unparsed until
     * getCreatedDate is called.
     */
    public MemberNote(long id, long apiId, int state, long clubId, long memberId, long authorApiId,
                      String authorName, String message, String createdDate, String modifiedDate,
                      boolean important) {
        super(id, apiId, state);

        this.clubId = clubId;
        this.memberId = memberId;
        this.authorApiId = authorApiId;
        this.message = message;
        this.authorName = authorName;
        this.createdDateTime = createdDate;
        this.modifiedDateTime = modifiedDate;
        this.important = important;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getAuthorApiId() {
        return authorApiId;
    }

    public void setAuthorApiId(long authorApiId) {
        this.authorApiId = authorApiId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdOn) {
        // Clearing the cache first makes getCreatedDate parse the new string instead of returning
        // the old value.
        this.createdDate = null;
        this.createdDateTime = createdOn;
    }

    public String getModifiedDateTime() {
        return modifiedDateTime;
    }

    public void setModifiedDateTime(String modifiedOn) {
        this.modifiedDateTime = modifiedOn;
    }

    public boolean isImportant() {
        return important;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public Member getAuthor() {
        return author;
    }

    public void setAuthor(Member author) {
        this.author = author;
    }

    /**
     * Returns null while createdDateTime is null. Otherwise a space is replaced with "T", so
     * "yyyy-MM-dd HH:mm:ss" becomes ISO "yyyy-MM-ddTHH:mm:ss" for the DateTime constructor. If
     * that is rejected, the explicit pattern is tried, and a second failure throws
     * IllegalArgumentException to the caller.
     */
    public DateTime getCreatedDate() {

        if(createdDate == null && createdDateTime != null) {
            // created date could be in two formats
            try {
                createdDate = new DateTime(createdDateTime.replace(" ", "T"));
            }
            catch(IllegalArgumentException e) {
                DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
                createdDate = DateTime.parse(createdDateTime, formatter);
            }
        }

        return createdDate;
    }

    public void setCreatedDateTime(DateTime date) {
        createdDate = null;
        // The pattern drops milliseconds and the zone, so getCreatedDate later reads the value
        // back at whole seconds in the default zone.
        createdDateTime = date.toString("yyyy-MM-dd HH:mm:ss");
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

}
