/*
 * Models one comment on a community post, filled either by Gson from the exposed JSON fields or by
 * the constructor from stored values. The posted time and the author Member are derived lazily
 * from the raw string and the CommentAuthor, then cached in unexposed fields. The post id and the
 * liking and authorship flags are not read from JSON and must be set by callers.
 */
package com.pelnenix.android.easycoach.community.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.APIObject;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CommunityComment extends APIObject {

    private static final DateTimeFormatter sDateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("posted_at")
    private String postedAtDateTimeString;
    /**
     * Cache for getPostedAtDateTime; it stays null until the first successful parse.
     */
    private DateTime postedAtDateTime;

    @Expose
    @SerializedName("author")
    private CommentAuthor author;
    private Member authorMember;

    @Expose
    @SerializedName("likes")
    private List<CommunityCommentLike> likes;

    /**
     * Id of the comment's community post
     */
    private long communityPostId;
    private boolean isUserLiking;
    private boolean isAuthorUser;

    /**
     * Builds the author from its three parts; likes stay null until setLikes or the JSON assigns
     * them.
     */
    public CommunityComment(long id, long apiId, int apiIndex,
                            long communityPostId, long authorApiId, String authorName, String authorPicture,
                            String postedAtDateTime, String message) {
        super(id, apiId, apiIndex);

        this.communityPostId = communityPostId;
        this.message = message;
        this.postedAtDateTimeString = postedAtDateTime;
        this.author = new CommentAuthor(authorApiId, authorName, authorPicture);
    }

    public String getMessage() {
        return message;
    }

    /**
     * Parses with the "yyyy-MM-dd HH:mm:ss" pattern, which has no zone, so Joda uses the default
     * zone; a string in another layout makes the parse throw, and nothing is cached.
     */
    public DateTime getPostedAtDateTime() {
        if (postedAtDateTime == null) {
            postedAtDateTime = DateTime.parse(postedAtDateTimeString, sDateTimeFormatter);
        }
        return postedAtDateTime;
    }

    /**
     * Needs author to be set, by the constructor or the JSON "author" object; the Member built
     * from it is reused on later calls.
     */
    public Member getAuthor() {
        if (authorMember == null) {
            authorMember = author.toMember();
        }
        return authorMember;
    }

    public List<CommunityCommentLike> getLikes() {
        return likes;
    }

    public String getPostedAtDateTimeString() {
        return postedAtDateTimeString;
    }

    public long getCommunityPostId() {
        return communityPostId;
    }

    public void setCommunityPostId(long communityPostId) {
        this.communityPostId = communityPostId;
    }

    public void setLikes(List<CommunityCommentLike> likes) {
        this.likes = likes;
    }

    public boolean isUserLiking() {
        return isUserLiking;
    }

    public void setUserLiking(boolean userLiking) {
        isUserLiking = userLiking;
    }

    public boolean isAuthorUser() {
        return isAuthorUser;
    }

    public void setAuthorUser(boolean authorUser) {
        isAuthorUser = authorUser;
    }
}
