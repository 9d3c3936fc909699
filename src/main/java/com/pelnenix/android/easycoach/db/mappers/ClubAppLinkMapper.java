package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.data.ClubAppLink;
import com.pelnenix.android.library.database.DataMapper;

public class ClubAppLinkMapper extends DataMapper<ClubAppLink> {

    @Override
    public ClubAppLink from(Cursor cursor) {
        return new ClubAppLink(
                getLong(cursor, "_id"),
                getString(cursor, "app_type"),
                getLong(cursor, "club_id"),
                getBoolean(cursor, "active"),
                getBoolean(cursor, "premium"),
                getString(cursor, "trial_expire_date")
        );
    }

    @Override
    public ContentValues toMap(ClubAppLink object) {
        ContentValues values = new ContentValues();

        values.put("club_id", object.getClubId());
        values.put("app_type", object.getClubAppType());
        values.put("active", object.isActive());
        values.put("premium", object.isPremium());

        // Only the trial expiry date goes through insertValueOrNull, here in its two-argument
        // form, while the other four columns are put directly.
        insertValueOrNull(values, "trial_expire_date", object.getTrialExpireDate());

        return values;
    }
}
