package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.data.ClubMemberRights;
import com.pelnenix.android.library.database.DataMapper;

public class ClubMemberRightsMapper extends DataMapper<ClubMemberRights> {

    @Override
    public ClubMemberRights from(Cursor cursor) {
        // The constructor takes accountant before edit_profiles and manage_athletes, while toMap
        // puts them in another order; ContentValues is keyed by name, so only the column names
        // have to match.
        return new ClubMemberRights(
                getLong(cursor, "_id"),
                getLong(cursor, "club_id"),
                getLong(cursor, "member_id"),
                getBoolean(cursor, "accountant"),
                getBoolean(cursor, "edit_profiles"),
                getBoolean(cursor, "manage_athletes")
        );
    }

    @Override
    public ContentValues toMap(ClubMemberRights object) {
        ContentValues values = new ContentValues();

        values.put("club_id", object.getClubId());
        values.put("member_id", object.getMemberId());
        values.put("edit_profiles", object.canEditProfiles());
        values.put("manage_athletes", object.canManageAthletes());
        values.put("accountant", object.isAccountant());

        return values;
    }
}
