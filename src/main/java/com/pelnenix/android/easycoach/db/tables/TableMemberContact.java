/*
 * Defines the member contacts table, which holds a member's contact type, first and last names,
 * national id, phone, email, comments and billing flag. member_id links to members, and address_id
 * links to member_address with the explicit "CASCADE" and "SET NULL" options; both ids are
 * indexed. The version 4 hook rebuilds the table by dropping it and creating it again.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableMemberContact extends Table {

	public static final String TABLE = "member_contacts";
	
	public static final String COLUMN_API_ID = "api_id";
	public static final String COLUMN_MEMBER_ID = "member_id";
	public static final String COLUMN_ADDRESS_ID = "address_id";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_FIRST_NAME = "first_name";
	public static final String COLUMN_LAST_NAME = "last_name";
	public static final String COLUMN_NATIONAL_ID = "national_id";
	public static final String COLUMN_PHONE = "phone";
	public static final String COLUMN_EMAIL = "email";
	public static final String COLUMN_COMMENTS = "comments";
	public static final String COLUMN_BILLING = "billing";
	
	/**
	 * The deprecated name column is absent from ALL_COLUMNS and from the create statement, which
	 * use first_name and last_name instead.
	 */
	@Deprecated
	public static final String COLUMN_NAME = "name";
	
	public static final String[] ALL_COLUMNS = new String[] { "_id", COLUMN_API_ID, COLUMN_MEMBER_ID, COLUMN_ADDRESS_ID, COLUMN_TYPE, COLUMN_FIRST_NAME, COLUMN_LAST_NAME, COLUMN_NATIONAL_ID, COLUMN_PHONE, COLUMN_EMAIL, COLUMN_COMMENTS, COLUMN_BILLING };
	
	private static final String CREATE_STATEMENT = "create table " + TABLE 
            + "(_id integer primary key autoincrement"
            + ", " + COLUMN_API_ID + " integer"
            + ", " + COLUMN_MEMBER_ID + " integer" 
            + ", " + COLUMN_ADDRESS_ID + " integer" 
            + ", " + COLUMN_TYPE + " text" 
            + ", " + COLUMN_FIRST_NAME + " text"
            + ", " + COLUMN_LAST_NAME + " text"
            + ", " + COLUMN_NATIONAL_ID + " text"
            + ", " + COLUMN_PHONE + " text"
            + ", " + COLUMN_EMAIL + " text"
            + ", " + COLUMN_COMMENTS + " text"
            + ", " + COLUMN_BILLING + " integer"
            + ", " + fkUpdateDelete(COLUMN_ADDRESS_ID, TableMemberAddress.TABLE, "_id", "CASCADE", "SET NULL")
            + ", " + fkUpdateDelete(COLUMN_MEMBER_ID, TableMember.TABLE, "_id")
            + ");"
            + createIndex(TABLE, COLUMN_ADDRESS_ID)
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
		// drop comes before create because a create table statement fails in SQLite while a table
		// of that name still exists.
		drop(db, true);
		create(db);
	}

}
