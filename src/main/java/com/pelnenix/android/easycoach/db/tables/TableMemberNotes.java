/*
 * Defines the member notes table, where each note belongs to a club and a member, both tied by
 * foreign keys and indexed. Each note records its author's API id and name, the message, its
 * created and modified times as text, and an important flag. The version 6 hook creates the table,
 * and the class reports sync support.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableMemberNotes extends TableAPIObject {

	public static final String TABLE = "member_notes";
	
	public static final String COLUMN_CLUB_ID = "club_id";
	public static final String COLUMN_MEMBER_ID = "member_id";
	/**
	 * The author is stored as an API id and a name, with no foreign key to members.
	 */
	public static final String COLUMN_AUTHOR_API_ID = "author_api_id";
	public static final String COLUMN_AUTHOR_NAME = "author_name";
	public static final String COLUMN_MESSAGE = "message";
	public static final String COLUMN_CREATED_DATETIME = "created_datetime";
	public static final String COLUMN_MODIFIED_DATETIME = "modified_datetime";
	public static final String COLUMN_IMPORTANT = "important";
	
	/**
	 * ALL_COLUMNS follows the create statement's column order, with api_id and state given as
	 * literals.
	 */
	public static final String[] ALL_COLUMNS = new String[] { "_id", "api_id", "state", 
		COLUMN_CLUB_ID, COLUMN_MEMBER_ID, COLUMN_AUTHOR_API_ID, COLUMN_AUTHOR_NAME, COLUMN_MESSAGE, 
		COLUMN_CREATED_DATETIME, COLUMN_MODIFIED_DATETIME, COLUMN_IMPORTANT };
	
	private static final String CREATE_STATEMENT = "create table " + TABLE 
            + "(_id integer primary key autoincrement"
            + ", api_id integer"
            + ", state integer"
            + ", " + COLUMN_CLUB_ID + " integer"
            + ", " + COLUMN_MEMBER_ID + " integer" 
            + ", " + COLUMN_AUTHOR_API_ID + " integer"
            + ", " + COLUMN_AUTHOR_NAME + " text"
            + ", " + COLUMN_MESSAGE + " text"
            + ", " + COLUMN_CREATED_DATETIME + " text"
            + ", " + COLUMN_MODIFIED_DATETIME + " text"
            + ", " + COLUMN_IMPORTANT + " integer" 
            + ", " + fkUpdateDelete(COLUMN_CLUB_ID, "clubs", "_id")
            + ", " + fkUpdateDelete(COLUMN_MEMBER_ID, TableMember.TABLE, "_id")
            + ");"
            + createIndex(TABLE, COLUMN_CLUB_ID)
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
	protected void upgradeToVersion6(SQLiteDatabase db) {
			create(db);
		}
	
	@Override
	public boolean hasSyncSupport() {
		return true;
	}


}
