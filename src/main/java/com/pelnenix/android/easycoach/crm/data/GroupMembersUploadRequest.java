/*
 * Wraps a list of group-member links so Gson serializes it as one object with a single "members"
 * array.
 */
package com.pelnenix.android.easycoach.crm.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupMembersUploadRequest {

    @Expose
    @SerializedName("members")
    private List<SimpleGroupMemberLink> members;

    public GroupMembersUploadRequest(List<SimpleGroupMemberLink> members) {
        this.members = members;
    }
}
