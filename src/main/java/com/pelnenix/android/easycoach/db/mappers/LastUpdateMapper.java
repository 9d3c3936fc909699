/*
 * Records when an item of a given type, scoped by club, group and member ids, was last refreshed.
 * from restores the stored row as is. toMap stamps the timestamp column with the current clock and
 * takes force_update from the constructor flag, not from the object.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.data.LastUpdate;
import com.pelnenix.android.library.database.DataMapper;

public class LastUpdateMapper extends DataMapper<LastUpdate> {

    /**
     * Written as force_update on every toMap call, so all rows written through one mapper carry
     * the same value.
     */
    private boolean remove = false;

    public LastUpdateMapper(boolean remove) {
        this.remove = remove;
    }

    @Override
    public LastUpdate from(Cursor cursor) {
        return new LastUpdate(
            getLong(cursor, "_id"),
            getLong(cursor, "club_id"),
            getLong(cursor, "group_id"),
            getLong(cursor, "member_id"),
            getInt(cursor, "type"),
            getLong(cursor, "timestamp"),
            getString(cursor, "lu_date"),
            getBoolean(cursor, "force_update")
        );
    }

    @Override
    public ContentValues toMap(LastUpdate obj) {
        ContentValues values = new ContentValues();
        values.put("club_id", obj.getClubId());
        values.put("group_id", obj.getGroupId());
        values.put("member_id", obj.getMemberId());
        values.put("type", obj.getType());
        // Example: writing when the clock reads 1000 stores 1000 whatever the object holds, so
        // each write refreshes the stamp.
        values.put("timestamp", System.currentTimeMillis());
        insertValueOrNull(values, "lu_date", obj.getDate());
        values.put("force_update", remove);
        return values;
    }

}
