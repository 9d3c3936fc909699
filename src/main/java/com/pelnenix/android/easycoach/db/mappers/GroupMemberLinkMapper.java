/*
 * Maps rows of the group-to-member link table, each pairing a group id with a member id. It has
 * the same shape as the coach link mapper but uses gm_-prefixed column names. _id is read but not
 * written.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.crm.data.GroupMemberLink;
import com.pelnenix.android.library.database.DataMapper;

public class GroupMemberLinkMapper extends DataMapper<GroupMemberLink> {

    public GroupMemberLinkMapper() {}

    @Override
    public GroupMemberLink from(Cursor cursor) {
        return new GroupMemberLink(
                getLong(cursor, "_id"),
                getLong(cursor, "gm_group_id"),
                getLong(cursor, "gm_member_id")
        );
    }

    @Override
    public ContentValues toMap(GroupMemberLink groupMember) {
        ContentValues values = new ContentValues();
        values.put("gm_group_id", groupMember.getGroupId());
        values.put("gm_member_id", groupMember.getMemberId());
        return values;
    }
}
