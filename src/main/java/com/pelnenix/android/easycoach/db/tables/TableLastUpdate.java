/*
 * Defines the last_update table, whose rows hold a type, a numeric timestamp, a text date and a
 * force flag, keyed by club, group and member ids. None of the three ids carries a foreign key,
 * but each gets an index. The version 4 hook adds those indexes to existing tables and then calls
 * delete(db) on this table.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableLastUpdate extends Table {

	public static final String TABLE = "last_update";
	
	public static final String COLUMN_CLUB_ID = "club_id";
	public static final String COLUMN_GROUP_ID = "group_id";
	public static final String COLUMN_MEMBER_ID = "member_id";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_TIMESTAMP = "timestamp";
	public static final String COLUMN_DATE = "lu_date";
	/**
	 * force_update is an integer column, since SQLite has no separate boolean storage type.
	 */
	public static final String COLUMN_FORCE = "force_update";
	
	public static final String[] ALL_COLUMNS = new String[] { "_id", COLUMN_CLUB_ID, COLUMN_GROUP_ID, COLUMN_MEMBER_ID, COLUMN_TYPE, COLUMN_TIMESTAMP, COLUMN_DATE, COLUMN_FORCE };
	
	private static final String CREATE_STATEMENT = "create table " + TABLE
            + "(_id integer primary key autoincrement" 
            + ", " + COLUMN_CLUB_ID + " integer" 
            + ", " + COLUMN_GROUP_ID + " integer" 
            + ", " + COLUMN_MEMBER_ID + " integer" 
            + ", " + COLUMN_TYPE + " integer"
            + ", " + COLUMN_TIMESTAMP + " integer"
            + ", " + COLUMN_DATE + " text"
            + ", " + COLUMN_FORCE + " integer"
            + ");"
            + createIndex(TABLE, COLUMN_CLUB_ID)
            + createIndex(TABLE, COLUMN_GROUP_ID)
            + createIndex(TABLE, COLUMN_MEMBER_ID);
	
	@Override
	public String getCreateStatement() {
		return CREATE_STATEMENT;
	}

	@Override
	public String getTable() {
		return TABLE;
	}
	
	@Override
	protected void upgradeToVersion4(SQLiteDatabase db) {
		addIndex(db, COLUMN_CLUB_ID);
		addIndex(db, COLUMN_GROUP_ID);
		addIndex(db, COLUMN_MEMBER_ID);
		delete(db);
	}

}
