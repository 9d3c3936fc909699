/*
 * Defines a link table that pairs group rows with member rows, with each id tied by a foreign key
 * to the _id of the groups or members table. Unlike the group-member link table, it builds no
 * indexes, and its version 3 hook creates the whole table.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableGroupCoachLink extends Table {

	public static final String TABLE = "group_coaches";
	
	public static final String COLUMN_GROUP_ID = "gc_group_id";
	public static final String COLUMN_MEMBER_ID = "gc_member_id";
	
	public static final String[] ALL_COLUMNS = new String[] { "_id", COLUMN_GROUP_ID, COLUMN_MEMBER_ID };
	
	private static final String CREATE_STATEMENT = "create table " + TABLE 
            + "(_id integer primary key autoincrement"
            + ", " + COLUMN_GROUP_ID + " integer" 
            + ", " + COLUMN_MEMBER_ID + " integer" 
            + ", " + fkUpdateDelete(COLUMN_MEMBER_ID, TableMember.TABLE, "_id")
            + ", " + fkUpdateDelete(COLUMN_GROUP_ID, TableGroup.TABLE, "_id")
            + ");";
	
	@Override
	public String getTable() {
		return TABLE;
	}

	@Override
	public String getCreateStatement() {
		return CREATE_STATEMENT;
	}

	@Override
	protected void upgradeToVersion3(SQLiteDatabase db) {
		create(db);
	}

}
