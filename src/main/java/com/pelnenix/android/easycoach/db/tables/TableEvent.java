/*
 * Describes the events table: its column names, its create statement and the upgrade hooks that
 * bring older databases to the current shape. The create statement builds the table with api_id
 * and state columns and links club_id to the clubs table. It then appends an index on club_id
 * after the closing ");", so the string holds more than one statement. The hook for version 4
 * creates the table, and the hooks for versions 12, 17 and 19 each add one text column.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableEvent extends TableAPIObject {

	public static final String TABLE = "events";
	
	public static final String COLUMN_CLUB_ID = "club_id";
	public static final String COLUMN_GROUP_ID = "group_id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_START_DATE = "start_date";
	public static final String COLUMN_END_DATE = "end_date";
	public static final String COLUMN_START_TIME = "start_time";
	public static final String COLUMN_END_TIME = "end_time";
	public static final String COLUMN_ALL_DAY = "is_all_day";
	public static final String COLUMN_PUBLIC = "is_public";
	public static final String COLUMN_DESCRIPTION = "description";
	public static final String COLUMN_LOCATION = "location";
	public static final String COLUMN_REASONS = "reasons";
    public static final String COLUMN_COACH_DESCRIPTION = "coach_description";
	
	/**
	 * Listed in the same order as the create statement declares the columns, with api_id and state
	 * written as literals rather than constants.
	 */
	public static final String[] ALL_COLUMNS = new String[] { "_id", "api_id", "state", COLUMN_CLUB_ID, COLUMN_GROUP_ID, COLUMN_NAME, COLUMN_START_DATE, COLUMN_END_DATE, COLUMN_START_TIME, COLUMN_END_TIME, COLUMN_ALL_DAY, COLUMN_PUBLIC, COLUMN_DESCRIPTION, COLUMN_LOCATION, COLUMN_REASONS, COLUMN_COACH_DESCRIPTION };

	private static final String CREATE_STATEMENT = "create table " + TABLE 
            + "(_id integer primary key autoincrement"
            + ", api_id integer"
            + ", state integer" 
            + ", " + COLUMN_CLUB_ID + " integer"
            + ", " + COLUMN_GROUP_ID + " integer" 
            + ", " + COLUMN_NAME + " text" 
            + ", " + COLUMN_START_DATE + " text" 
            + ", " + COLUMN_END_DATE + " text" 
            + ", " + COLUMN_START_TIME + " text" 
            + ", " + COLUMN_END_TIME + " text" 
            + ", " + COLUMN_ALL_DAY + " integer" 
            + ", " + COLUMN_PUBLIC + " integer" 
            + ", " + COLUMN_DESCRIPTION + " text" 
            + ", " + COLUMN_LOCATION + " text"
            + ", " + COLUMN_REASONS + " text"
            + ", " + COLUMN_COACH_DESCRIPTION + " text"
            + ", " + fkUpdateDelete(COLUMN_CLUB_ID, "clubs", "_id") + ");"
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
	protected void upgradeToVersion4(SQLiteDatabase db) {
		create(db);
	}

    /**
     * location, reasons and coach_description already appear in CREATE_STATEMENT, so a newly
     * created table has them. The hooks at versions 12, 17 and 19 add them one at a time to tables
     * built under an earlier schema.
     */
    @Override
    protected void upgradeToVersion12(SQLiteDatabase db) {
        addColumn(db, COLUMN_LOCATION, "text");
    }

    @Override
    protected void upgradeToVersion17(SQLiteDatabase db) {
        addColumn(db, COLUMN_REASONS, "text");
    }

    @Override
    protected void upgradeToVersion19(SQLiteDatabase db) {
        addColumn(db, COLUMN_COACH_DESCRIPTION, "text");
    }
	
	@Override
	public boolean hasSyncSupport() {
		return true;
	}

}
