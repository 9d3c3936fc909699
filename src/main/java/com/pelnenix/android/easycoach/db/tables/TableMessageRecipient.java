/*
 * Defines message_recipient, which links a message to a member and stores per-recipient status,
 * name, email and sms values. The table is built whole during the version 5 upgrade.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableMessageRecipient extends Table {

    public static final String TABLE = "message_recipient";
    public static final String COLUMN_MESSAGE_ID = "message_id";
    public static final String COLUMN_MEMBER_ID = "member_id";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_EMAIL = "email";
    public static final String COLUMN_SMS = "sms";
    public static final String[] ALL_COLUMNS = new String[]{
            "_id",
            COLUMN_MESSAGE_ID, COLUMN_MEMBER_ID,
            COLUMN_STATUS, COLUMN_NAME, COLUMN_EMAIL, COLUMN_SMS
    };
    /**
     * message_id uses the three-argument form of fkUpdateDelete, while member_id passes CASCADE
     * and SET NULL explicitly, so the two foreign keys can carry different actions. Both key
     * columns get an index.
     */
    private static final String CREATE_STATEMENT = "create table message_recipient(_id integer primary key autoincrement, message_id integer, member_id integer, status text, name text, email text, sms text, "
            + fkUpdateDelete(COLUMN_MESSAGE_ID, TableMessages.TABLE, "_id") + ", "
            + fkUpdateDelete(COLUMN_MEMBER_ID, "members", "_id", "CASCADE", "SET NULL") +
            ");"
            + createIndex(TABLE, COLUMN_MESSAGE_ID)
            + createIndex(TABLE, COLUMN_MEMBER_ID);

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
        // Creates the table, with both indexes, for databases below version 5.
        create(db);
    }
}
