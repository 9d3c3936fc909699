/*
 * Defines the old video_files table, one row per file with uri, size, tags, rating, activity and
 * comments, linked to video_collections through collection_id. It is marked as dropped. The
 * version 4 upgrade adds the collection_id index, and the version 15 upgrade drops the table.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

@Deprecated
public class TableVideoFile extends TableAPIObject {
    public static final String TABLE = "video_files";
    public static final String COLUMN_COLLECTION_ID = "collection_id";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_SIZE = "size";
    public static final String COLUMN_TAGS = "tags";
    public static final String COLUMN_RATING = "rating";
    public static final String COLUMN_ACTIVITY_ID = "activity_id";
    public static final String COLUMN_ACTIVITY = "activity";
    public static final String COLUMN_COMMENTS = "comments";
    public static final String COLUMN_UPLOAD_DATE_TIME = "upload_datetime";
    public static final String COLUMN_METADATA = "metadata";
    /**
     * Same column order as CREATE_STATEMENT.
     */
    public static final String[] ALL_COLUMNS = {
        "_id", "api_id", COLUMN_COLLECTION_ID, "state", COLUMN_URI, COLUMN_SIZE, COLUMN_TAGS,
        COLUMN_RATING, COLUMN_ACTIVITY_ID, COLUMN_ACTIVITY, COLUMN_COMMENTS, COLUMN_METADATA, COLUMN_UPLOAD_DATE_TIME
    };
    /**
     * collection_id references video_collections._id and is indexed by the statement appended
     * after ");".
     */
    private static final String CREATE_STATEMENT = "create table video_files(_id integer primary key autoincrement, api_id integer, collection_id integer, state integer, uri text, size integer, tags text, rating integer, activity_id integer, activity text, comments text, metadata text, upload_datetime text, "
                + fkUpdateDelete(COLUMN_COLLECTION_ID, TableVideoCollection.TABLE, "_id") +
                ");" +
                createIndex(TABLE, COLUMN_COLLECTION_ID);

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
        // Adds the collection_id index that CREATE_STATEMENT includes, for tables that were
        // created without it.
        addIndex(db, COLUMN_COLLECTION_ID);
    }

    @Override
    protected void upgradeToVersion15(SQLiteDatabase db) {
        // Drops the table at version 15; video_collections and video_file_members each drop
        // themselves in their own version 15 step.
        drop(db);
    }
}
