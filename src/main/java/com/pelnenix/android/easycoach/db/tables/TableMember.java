/*
 * Defines the members table with an API id, a name and a puppet flag. Its state is not stored here
 * but in the "state" column of member_profiles, which is named by a literal string rather than a
 * constant. The class reports sync support.
 */
package com.pelnenix.android.easycoach.db.tables;

public class TableMember extends TableAPIObject {

	public static final String TABLE = "members";
	
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_PUPPET = "puppet";
	
	public static final String[] ALL_COLUMNS = new String[] { "_id", "api_id", COLUMN_NAME, COLUMN_PUPPET };
	
	private static final String CREATE_STATEMENT = "create table " + TABLE 
			+ "(_id integer primary key autoincrement" 
			+ ", api_id integer" 
			+ ", " + COLUMN_NAME + " text" 
			+ ", " + COLUMN_PUPPET + " integer" 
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
		return "state";
	}

	@Override
	public String getStateTable() {
		return "member_profiles";
	}

	@Override
	public boolean hasSyncSupport() {
		return true;
	}

}
