/*
 * Maps rows of the group-to-coach link table, each pairing a group id with a member id under
 * gc_-prefixed column names. Only the two ids are written; _id is read back but not put here.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.crm.data.GroupCoachLink;
import com.pelnenix.android.library.database.DataMapper;

public class GroupCoachLinkMapper extends DataMapper<GroupCoachLink> {

    public GroupCoachLinkMapper() {}

    @Override
    public GroupCoachLink from(Cursor cursor) {
        return new GroupCoachLink(
            getLong(cursor, "_id"),
            getLong(cursor, "gc_group_id"),
            getLong(cursor, "gc_member_id")
        );
    }

    @Override
    public ContentValues toMap(GroupCoachLink groupCoachLink) {
        ContentValues values = new ContentValues();
        values.put("gc_group_id", groupCoachLink.getGroupId());
        values.put("gc_member_id", groupCoachLink.getMemberId());
        return values;
    }

}
