/*
 * Defines the schema of the deprecated "deleted" table, whose rows record a type, a sync state and
 * API ids for a club, a group and a member. Only the club id is tied to the clubs table by a
 * foreign key. The table reports itself as dropped, and its version 4 upgrade hook drops it, so
 * its create statement matters only to databases older than that version.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

@Deprecated
public class TableDeleted extends TableAPIObject {

	public static final String TABLE = "deleted";
	
	public static final String COLUMN_TYPE = "del_type";
	public static final String COLUMN_STATE = "del_state";
	public static final String COLUMN_API_ID = "del_api_id";
	public static final String COLUMN_CLUB_ID = "del_club_id";
	public static final String COLUMN_GROUP_API_ID = "del_group_api_id";
	public static final String COLUMN_MEMBER_API_ID = "del_member_api_id";
	
	public static final String[] ALL_COLUMNS = new String[] {"_id", COLUMN_TYPE, COLUMN_STATE, COLUMN_API_ID, COLUMN_CLUB_ID, COLUMN_GROUP_API_ID, COLUMN_MEMBER_API_ID};
	
	private static final String CREATE_STATEMENT = "create table " + TABLE 
            + "(_id integer primary key autoincrement"
            + ", " + COLUMN_TYPE + " integer"
            + ", " + COLUMN_STATE + " integer" 
            + ", " + COLUMN_API_ID + " integer" 
            + ", " + COLUMN_CLUB_ID + " integer" 
            + ", " + COLUMN_GROUP_API_ID + " integer" 
            + ", " + COLUMN_MEMBER_API_ID + " integer" 
            + ", " + fkUpdateDelete(COLUMN_CLUB_ID, "clubs", "_id")
            + ");";
	
	@Override
	public String getCreateStatement() {
		return CREATE_STATEMENT;
	}

	@Override
	public String getTable() {
		return TABLE;
	}
	
	@Override
	public String getStateColumn() {
		// Unlike the tables that share a plain "state" column, this table keeps its state under
		// the prefixed name del_state.
		return COLUMN_STATE;
	}

	@Override
	protected void upgradeToVersion4(SQLiteDatabase db) {
		drop(db);
	}

	@Override
	public boolean hasSyncSupport() {
		return true;
	}
	
	@Override
	public boolean isDropped() {
		return true;
	}

}
