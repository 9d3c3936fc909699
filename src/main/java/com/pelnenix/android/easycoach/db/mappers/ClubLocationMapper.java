package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.settings.data.ClubLocation;
import com.pelnenix.android.library.database.DataMapper;

public class ClubLocationMapper extends DataMapper<ClubLocation> {

    @Override
    public ClubLocation from(Cursor cursor) {
        return new ClubLocation(
                getLong(cursor, "_id"),
                getLong(cursor, "api_id"),
                getInt(cursor, "state"),
                getLong(cursor, "club_id"),
                getString(cursor, "name"),
                getString(cursor, "address"),
                getDouble(cursor, "latitude"),
                getDouble(cursor, "longitude"),
                getString(cursor, "country"),
                getString(cursor, "description")
        );
    }

    @Override
    public ContentValues toMap(ClubLocation object) {
        ContentValues values = new ContentValues();

        // Ids, state and coordinates are put directly; the four text columns below go through
        // insertValueOrNull.
        values.put("api_id", object.getApiId());
        values.put("state", object.getState());

        values.put("club_id", object.getClubId());
        values.put("latitude", object.getLatitude());
        values.put("longitude", object.getLongitude());

        insertValueOrNull(values, "name", object.getName());
        insertValueOrNull(values, "address", object.getAddress());
        // The country column is fed from getCountryCode and read back into the constructor's
        // country argument as a string.
        insertValueOrNull(values, "country", object.getCountryCode());
        insertValueOrNull(values, "description", object.getDescription());

        return values;
    }
}
