/*
 * Placeholder post of type DELETED with no body, so its message JSON is null.
 */
package com.pelnenix.android.easycoach.community.data;

public class CommunityDeleted extends CommunityPost {

    public CommunityDeleted() {
        super(CommunityPostType.DELETED);
    }

    @Override
    public String getMessageJson() {
        return null;
    }
}
