/*
 * Defines the messages table, tied to clubs through club_id, together with the two values the
 * sender_type column holds. It extends TableAPIObject, which is why ALL_COLUMNS lists api_id and
 * state without constants here. The table is created at version 5, gains two sender columns at
 * version 8, and reports no sync support.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableMessages extends TableAPIObject {
    public static final String TABLE = "messages";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_CREATED_DATE = "created_date";
    public static final String COLUMN_SENT_DATE = "sent_date";
    public static final String COLUMN_CLUB_ID = "club_id";
    public static final String COLUMN_SENDER_API_ID = "sender_api_id";
    public static final String COLUMN_SENDER_TYPE = "sender_type";
    public static final String COLUMN_SENDER_EMAIL = "sender_email";
    public static final String COLUMN_SENDER_NAME = "sender_name";
    public static final String COLUMN_SENDER_PICTURE = "sender_picture";
    /**
     * The two sender_type values declared here; MEMBER is also the value given to existing rows
     * when the column is added.
     */
    public static final String MESSAGE_SENDER_TYPE_CLUB = "club";
    public static final String MESSAGE_SENDER_TYPE_MEMBER = "member";
    public static final String[] ALL_COLUMNS = new String[]{
            "_id", "api_id", "state",
            COLUMN_CLUB_ID, COLUMN_TYPE, COLUMN_STATUS,
            COLUMN_TITLE, COLUMN_CONTENT, COLUMN_CREATED_DATE, COLUMN_SENT_DATE,
            COLUMN_SENDER_API_ID, COLUMN_SENDER_EMAIL, COLUMN_SENDER_NAME, COLUMN_SENDER_TYPE, COLUMN_SENDER_PICTURE
    };
    /**
     * Columns appear in the same order as ALL_COLUMNS. club_id references clubs._id and gets an
     * index.
     */
    private static final String CREATE_STATEMENT = "create table messages(_id integer primary key autoincrement, api_id integer, state integer, club_id integer, type text, status text, title text, content text, created_date text, sent_date text, sender_api_id integer, sender_email text, sender_name text, sender_type text, sender_picture text, "
            + fkUpdateDelete(COLUMN_CLUB_ID, "clubs", "_id") +
            ");"
            + createIndex(TABLE, COLUMN_CLUB_ID);

    @Override
    public String getTable() {
        return TABLE;
    }

    @Override
    public String getCreateStatement() {
        return CREATE_STATEMENT;
    }

    @Override
    protected void upgradeToVersion5(SQLiteDatabase db) {
        // Builds the table from CREATE_STATEMENT for databases below version 5.
        create(db);
    }

    @Override
    protected void upgradeToVersion8(SQLiteDatabase db) {
        // Existing rows get sender_type "member" through the default argument; sender_picture is
        // added with no default.
        addColumn(db, COLUMN_SENDER_TYPE, "text", MESSAGE_SENDER_TYPE_MEMBER);
        addColumn(db, COLUMN_SENDER_PICTURE, "text");
    }

    @Override
    public boolean hasSyncSupport() {
        // Overrides TableAPIObject to return false, so callers that check hasSyncSupport treat
        // messages as not synced.
        return false;
    }
}
