package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.crm.data.ClubMemberLink;
import com.pelnenix.android.library.database.DataMapper;

public class ClubMemberLinkMapper extends DataMapper<ClubMemberLink> {

    @Override
    public ClubMemberLink from(Cursor cursor) {
        return new ClubMemberLink(
                getLong(cursor, "_id"),
                getLong(cursor, "cm_club_id"),
                getLong(cursor, "cm_member_id"),
                getBoolean(cursor, "member"),
                getBoolean(cursor, "coach"),
                getBoolean(cursor, "admin"),
                getBoolean(cursor, "requesting"),
                getBoolean(cursor, "pending")
        );
    }

    @Override
    public ContentValues toMap(ClubMemberLink object) {
        ContentValues values = new ContentValues();

        values.put("cm_club_id", object.getClubId());
        values.put("cm_member_id", object.getMemberId());
        // These five flag columns are stored as booleans and read with getBoolean; they carry the
        // same names that ClubMapper.interceptFrom looks for.
        values.put("member", object.isMember());
        values.put("coach", object.isCoach());
        values.put("admin", object.isAdmin());
        values.put("requesting", object.isRequesting());
        values.put("pending", object.isPending());

        return values;
    }
}
