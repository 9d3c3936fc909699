/*
 * Base class for community posts: it holds the shared JSON fields (type, times, author, likes,
 * comments, last-post flag) and leaves the body to subclasses through getMessageJson. Gson or the
 * full constructor fill the raw values, and getAuthor and getPostedAtDateTime derive and cache a
 * Member and a parsed DateTime from them. Like and comment counts come from the lists when present
 * and otherwise from counts set by callers. Club id and the user flags are not in the JSON and are
 * set after loading.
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

public abstract class CommunityPost extends APIObject {

    private static final DateTimeFormatter sDateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

    @Expose
    @SerializedName("type")
    private CommunityPostType type;

    @Expose
    @SerializedName("posted_at")
    private String postedAtDateTimeString;
    // Parsed lazily, only when first needed.
    private DateTime postedAtDateTime;

    @Expose
    @SerializedName("modified_at")
    private String modifiedAtDateTimeString;

    @Expose
    @SerializedName("author")
    private PostAuthor author;
    private Member authorMember;
    private boolean isAuthorUser;

    /**
     * Used as the like count while {@link #likes} is not set.
     */
    private int likeCount;
    @Expose
    @SerializedName("likes")
    private List<CommunityLike> likes;

    /**
     * Used as the comment count while {@link #comments} is not set.
     */
    private int commentCount;
    @Expose
    @SerializedName("comments")
    private List<CommunityComment> comments;

    private boolean isUserLiking;
    /**
     * If true this post is last on the list and if false there are more posts.
     */
    @Expose
    @SerializedName("is_last_post")
    private boolean isLastPost;

    private long clubId;

    /**
     * Used when rebuilding a post from stored columns; likes and comments stay null, so the counts
     * fall back to likeCount and commentCount.
     */
    public CommunityPost(long id, long apiId, int apiIndex, long clubId, CommunityPostType type,
                         long authorApiId, String authorName, String authorPicture,
                         String postedAtDateTime, String modifiedAtDateTimeString) {
        super(id, apiId, apiIndex);

        this.type = type;
        this.clubId = clubId;
        this.author = new PostAuthor(authorApiId, authorName, authorPicture);
        this.postedAtDateTimeString = postedAtDateTime;
        this.modifiedAtDateTimeString = modifiedAtDateTimeString;
    }

    /**
     * For a post created locally before sending: only type is set, so the author and posted time
     * must be assigned before getAuthor or getPostedAtDateTime is called.
     */
    public CommunityPost(CommunityPostType type) {
        this.type = type;
    }

    public CommunityPostType getType() {
        return type;
    }

    public Member getAuthor() {
        if (authorMember == null) {
            authorMember = author.toMember();
        }
        return authorMember;
    }

    public String getPostedAtDateTimeString() {
        return postedAtDateTimeString;
    }

    public String getModifiedAtDateTimeString() {
        return modifiedAtDateTimeString;
    }

    public List<CommunityLike> getLikes() {
        return likes;
    }

    public List<CommunityComment> getComments() {
        return comments;
    }

    /**
     * Parses once and caches the result; the pattern has no zone, so the default zone applies, and
     * text in another layout makes the parse throw.
     */
    public DateTime getPostedAtDateTime() {
        if (postedAtDateTime == null) {
            postedAtDateTime = DateTime.parse(postedAtDateTimeString, sDateTimeFormatter);
        }
        return postedAtDateTime;
    }

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public void setLikes(List<CommunityLike> likes) {
        this.likes = likes;
    }

    public void setComments(List<CommunityComment> comments) {
        this.comments = comments;
    }

    public abstract String getMessageJson();

    public boolean isAuthorUser() {
        return isAuthorUser;
    }

    public void setAuthorUser(boolean authorUser) {
        isAuthorUser = authorUser;
    }

    /**
     * Example: with likes null and likeCount 4 this returns 4; after setLikes with three items it
     * returns 3, and likeCount is ignored.
     */
    public int getLikeCount() {
        return likes == null ? likeCount : likes.size();
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Same rule as getLikeCount: comments.size() wins once comments is non-null, even when the
     * list is empty.
     */
    public int getCommentCount() {
        return comments == null ? commentCount : comments.size();
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isUserLiking() {
        return isUserLiking;
    }

    public void setUserLiking(boolean userLiking) {
        isUserLiking = userLiking;
    }

    /**
     * Only Gson sets this, from "is_last_post"; posts built by the constructors report false.
     */
    public boolean isLastPost() {
        return isLastPost;
    }
}
