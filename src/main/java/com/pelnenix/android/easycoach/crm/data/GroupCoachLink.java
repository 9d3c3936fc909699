package com.pelnenix.android.easycoach.crm.data;

/**
 * Links a group to a coach by their local ids.
 */
public class GroupCoachLink extends GroupMemberLink {

    public GroupCoachLink(long id, long groupId, long memberId) {
        super(id, groupId, memberId);
    }

    /**
     * id stays 0 until the link is saved.
     */
    public GroupCoachLink(long groupId, long memberId) {
        super(groupId, memberId);
    }
}
