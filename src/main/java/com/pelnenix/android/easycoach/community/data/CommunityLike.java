/*
 * Records one like on a post: the liker's API id and name from JSON, plus a local id and owning
 * post id set by the caller.
 */
package com.pelnenix.android.easycoach.community.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommunityLike {

    @SerializedName("ignore_for_api_community_like")
    private long id;

    @Expose
    @SerializedName("id")
    private long apiId;

    @Expose
    @SerializedName("name")
    private String name;

    private long communityPostId;

    public CommunityLike(long id, long communityPostId, long apiId, String name) {
        this.id = id;
        this.communityPostId = communityPostId;
        this.apiId = apiId;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getApiId() {
        return apiId;
    }

    public long getCommunityPostId() {
        return communityPostId;
    }

    public void setCommunityPostId(long communityPostId) {
        this.communityPostId = communityPostId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
