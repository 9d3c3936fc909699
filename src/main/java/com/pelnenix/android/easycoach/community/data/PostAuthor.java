/*
 * Carries a post author's name and picture from the "author" JSON object and converts them into a
 * Member, which CommunityPost caches.
 */
package com.pelnenix.android.easycoach.community.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.APIObject;

public class PostAuthor extends APIObject {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("picture")
    private String picture;

    /**
     * Passes 0L as the first APIObject argument; the caller supplies apiId, name and picture.
     */
    public PostAuthor(long apiId, String name, String picture) {
        super(0L, apiId);
        this.name = name;
        this.picture = picture;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public Member toMember() {
        return new Member(getId(), getApiId(), name, picture);
    }
}
