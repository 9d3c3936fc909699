/*
 * Converts group profile rows to GroupProfile objects and back; each row holds picture data,
 * activities JSON, price, text, color, and level and visibility flags. The write path has one rule
 * the read path lacks: when the profile's state is 1, the picture64 column is cleared, and
 * otherwise it is copied from the object.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.crm.data.GroupProfile;
import com.pelnenix.android.library.database.DataMapper;

public class GroupProfileMapper extends DataMapper<GroupProfile> {

    public GroupProfileMapper() {}

    @Override
    public GroupProfile from(Cursor cursor) {
        // All fourteen columns are passed to the constructor in order, including picture64 and the
        // five boolean flags.
        return new GroupProfile(
            getLong(cursor, "_id"),
            getLong(cursor, "group_id"),
            getInt(cursor, "state"),
            getString(cursor, "picture"),
            getString(cursor, "picture64"),
            getString(cursor, "activities"),
            getString(cursor, "price"),
            getString(cursor, "about"),
            getBoolean(cursor, "lvl_beginners"),
            getBoolean(cursor, "lvl_intermediate"),
            getBoolean(cursor, "lvl_competitors"),
            getBoolean(cursor, "accepting"),
            getBoolean(cursor, "visible_widget"),
            getString(cursor, "color")
        );
    }

    @Override
    public ContentValues toMap(GroupProfile o) {
        ContentValues values = new ContentValues();
        values.put("group_id", o.getGroupId());
        values.put("state", o.getState());
        insertValueOrNull(values, "picture", o.getPicture());
        // Activities are written in the object's JSON form, matching the raw activities string
        // that from passes back in.
        insertValueOrNull(values, "activities", o.getActivitiesJson());
        insertValueOrNull(values, "price", o.getPrice());
        insertValueOrNull(values, "about", o.getAbout());
        insertValueOrNull(values, "color", o.getColor());

        // Example: a profile with state 1 and a filled picture64 is written with picture64 null,
        // while the same profile with state 2 keeps its string. The column is put as an explicit
        // null rather than left out, so an update clears the stored value.
        if (o.getState() == 1) {
            values.putNull("picture64");
        } else {
            insertValueOrNull(values, "picture64", o.getPicture64());
        }

        values.put("accepting", o.isAccepting());
        values.put("visible_widget", o.isVisibleForWidget());
        values.put("lvl_beginners", o.isLevelBeginners());
        values.put("lvl_intermediate", o.isLevelIntermediate());
        values.put("lvl_competitors", o.isLevelCompetitors());
        return values;
    }

}
