/*
 * Defines the old video_file_members link table, which pairs a video file with a member. It is
 * marked as dropped. The version 4 upgrade indexes both key columns, and the version 15 upgrade
 * drops the table.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

@Deprecated
public class TableVideoFileMemberLink extends Table {
    public static final String TABLE = "video_file_members";
    public static final String COLUMN_VIDEO_ID = "video_file_id";
    public static final String COLUMN_MEMBER_ID = "member_id";
    public static final String[] ALL_COLUMNS = {
        "_id", COLUMN_VIDEO_ID, COLUMN_MEMBER_ID
    };
    /**
     * video_file_id references video_files._id and member_id references members._id, and each gets
     * its own index.
     */
    private static final String CREATE_STATEMENT = "create table video_file_members(_id integer primary key autoincrement, video_file_id integer, member_id integer, "
            + fkUpdateDelete(COLUMN_VIDEO_ID, TableVideoFile.TABLE, "_id") + ", "
            + fkUpdateDelete(COLUMN_MEMBER_ID, "members", "_id") +
            ");"
            + createIndex(TABLE, COLUMN_VIDEO_ID)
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
    public boolean isDropped() {
        return true;
    }

    @Override
    protected void upgradeToVersion4(SQLiteDatabase db) {
        // Adds the two indexes that CREATE_STATEMENT builds, for tables that were created without
        // them.
        addIndex(db, COLUMN_VIDEO_ID);
        addIndex(db, COLUMN_MEMBER_ID);
    }

    @Override
    protected void upgradeToVersion15(SQLiteDatabase db) {
        // Drops the link table when a database is upgraded to version 15.
        drop(db);
    }
}
