/*
 * Converts group rows to Group objects and back using the api id, club id and name. After the base
 * read, interceptFrom adds a color when the query supplies one. toMap does not write color;
 * GroupProfileMapper writes a color column instead.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.library.database.DataMapper;

public class GroupMapper extends DataMapper<Group> {

    public GroupMapper() {}

    @Override
    public Group from(Cursor cursor) {
        return new Group(
            getLong(cursor, "_id"),
            getLong(cursor, "api_id"),
            getLong(cursor, "club_id"),
            getString(cursor, "name")
        );
    }

    @Override
    public ContentValues toMap(Group group) {
        ContentValues values = new ContentValues();
        values.put("api_id", group.getApiId());
        values.put("club_id", group.getClubId());
        insertValueOrNull(values, "name", group.getName());
        return values;
    }

    @Override
    public void interceptFrom(Group group, Cursor cursor) {
        // The color comes from the group profile when it is joined into the query
        if (hasColumn(cursor, "color"))
            group.setColor(getString(cursor, "color"));
    }

}
