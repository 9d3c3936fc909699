/*
 * Describes the groups table, which holds only an API id, a club id linked to clubs, and a name.
 * It has no state column of its own: the state is read from the "state" column of the group
 * profiles table, as named by the two overrides. The version 4 hook adds the club_id index, which
 * the create statement also builds for new tables.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableGroup extends TableAPIObject {

	public static final String TABLE = "groups";
	
	public static final String COLUMN_CLUB_ID = "club_id";
	public static final String COLUMN_NAME = "name";
	
	public static final String[] ALL_COLUMNS = new String[] { "_id", "api_id", COLUMN_CLUB_ID, COLUMN_NAME };

	private static final String CREATE_STATEMENT = "create table " + TABLE
            + "(_id integer primary key autoincrement"
            + ", api_id integer"
            + ", " + COLUMN_CLUB_ID + " integer" 
            + ", " + COLUMN_NAME + " text"
            + ", " + fkUpdateDelete(COLUMN_CLUB_ID, "clubs", "_id") + ");"
            + createIndex(TABLE, COLUMN_CLUB_ID);
	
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
		return "state";
	}

	@Override
	public String getStateTable() {
		return TableGroupProfile.TABLE;
	}
	
	@Override
	protected void upgradeToVersion4(SQLiteDatabase db) {
		addIndex(db, COLUMN_CLUB_ID);
	}

}
