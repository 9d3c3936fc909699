/*
 * Defines the link table that joins groups to members, with a foreign key and an index on each
 * side of the pair. The create statement builds both indexes after the table, and the version 4
 * hook adds the same two indexes to tables created under an earlier schema.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableGroupMemberLink extends Table {

	public static final String TABLE = "group_members";
	
	public static final String COLUMN_GROUP_ID = "gm_group_id";
	public static final String COLUMN_MEMBER_ID = "gm_member_id";
	
	public static final String[] ALL_COLUMNS = new String[] { "_id", COLUMN_GROUP_ID, COLUMN_MEMBER_ID };
	
	private static final String CREATE_STATEMENT = "create table " + TABLE 
            + "(_id integer primary key autoincrement"
            + ", " + COLUMN_GROUP_ID + " integer" 
            + ", " + COLUMN_MEMBER_ID + " integer" 
            + ", " + fkUpdateDelete(COLUMN_MEMBER_ID, TableMember.TABLE, "_id")
            + ", " + fkUpdateDelete(COLUMN_GROUP_ID, TableGroup.TABLE, "_id")
            + ");"
            + createIndex(TABLE, COLUMN_GROUP_ID)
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
	protected void upgradeToVersion4(SQLiteDatabase db) {
		addIndex(db, COLUMN_GROUP_ID);
		addIndex(db, COLUMN_MEMBER_ID);
	}

}
