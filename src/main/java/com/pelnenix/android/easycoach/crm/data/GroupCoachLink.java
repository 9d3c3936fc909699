package com.pelnenix.android.easycoach.crm.data;

/**
 * Links a group to a coach by their local ids.
 */
public class GroupCoachLink {

    private long id;
    private long groupId;
    private long memberId;

    public GroupCoachLink(long id, long groupId, long memberId) {
        this.id = id;
        this.groupId = groupId;
        this.memberId = memberId;
    }

    /**
     * id stays 0 until the link is saved.
     */
    public GroupCoachLink(long groupId, long memberId) {
        this.groupId = groupId;
        this.memberId = memberId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getMemberId() {
        return memberId;
    }
}
