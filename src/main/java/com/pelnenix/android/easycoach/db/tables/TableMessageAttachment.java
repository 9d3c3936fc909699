/*
 * Defines the message_attachment table, whose rows point at a message through message_id. The
 * table is created whole during the version 14 upgrade.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableMessageAttachment extends Table {
    public static final String TABLE = "message_attachment";
    public static final String COLUMN_MESSAGE_ID = "message_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_SIZE = "size";
    public static final String COLUMN_TYPE = "type";
    public static final String[] ALL_COLUMNS = new String[]{
            "_id",
            COLUMN_MESSAGE_ID, COLUMN_NAME, COLUMN_SIZE, COLUMN_TYPE
    };
    /**
     * message_id references messages._id through TableMessages.TABLE. The index on message_id is
     * appended after the closing ");".
     */
    private static final String CREATE_STATEMENT = "create table message_attachment(_id integer primary key autoincrement, message_id integer, name text, size integer, type text, "
            + fkUpdateDelete(COLUMN_MESSAGE_ID, TableMessages.TABLE, "_id") +
            ");"
            + createIndex(TABLE, COLUMN_MESSAGE_ID);

    @Override
    public String getTable() {
        return TABLE;
    }

    @Override
    public String getCreateStatement() {
        return CREATE_STATEMENT;
    }

    @Override
    protected void upgradeToVersion14(SQLiteDatabase db) {
        // Databases below version 14 have no such table, so this builds it from CREATE_STATEMENT,
        // index included.
        create(db);
    }
}
