/*
 * Defines the member address table, one row per address, with a member id that is tied to members
 * by a foreign key and indexed. Every address part is stored as text. The version 4 hook adds the
 * member_id index to tables created before that version.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableMemberAddress extends Table {

	public static final String TABLE = "member_address";
	
	public static final String COLUMN_MEMBER_ID = "member_id";
	public static final String COLUMN_COUNTRY = "country";
	/**
	 * Here "state" is a text address field, not the integer sync state that other tables keep
	 * under the same column name.
	 */
	public static final String COLUMN_STATE = "state";
	public static final String COLUMN_CITY = "city";
	public static final String COLUMN_ZIP = "zip";
	public static final String COLUMN_STREET = "street";
	public static final String COLUMN_HOUSE = "house";
	public static final String COLUMN_APARTMENT = "apartment";
	
	public static final String[] ALL_COLUMNS = new String[] { "_id", COLUMN_MEMBER_ID, COLUMN_COUNTRY, COLUMN_STATE, COLUMN_CITY, COLUMN_ZIP, COLUMN_STREET, COLUMN_HOUSE, COLUMN_APARTMENT };
	
	private static final String CREATE_STATEMENT = "create table " + TABLE 
            + "(_id integer primary key autoincrement" 
            + ", " + COLUMN_MEMBER_ID + " integer" 
            + ", " + COLUMN_COUNTRY + " text" 
            + ", " + COLUMN_STATE + " text" 
            + ", " + COLUMN_CITY + " text" 
            + ", " + COLUMN_ZIP + " text"
            + ", " + COLUMN_STREET + " text"
            + ", " + COLUMN_HOUSE + " text"
            + ", " + COLUMN_APARTMENT + " text"
            + ", " + fkUpdateDelete(COLUMN_MEMBER_ID, TableMember.TABLE, "_id")
            + ");"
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
		addIndex(db, COLUMN_MEMBER_ID);
	}

}
