/*
 * Defines the period calendar table, where each row ties a group id to a start and an end stored
 * as text, alongside an API id and a state. No foreign key binds group_id here, and the class
 * overrides no upgrade hook and no sync flag.
 */
package com.pelnenix.android.easycoach.db.tables;

public class TableGroupPeriodCalendar extends TableAPIObject {

	public static final String TABLE = "period_calendar_groups";
	
	public static final String COLUMN_GROUP_ID = "group_id";
	public static final String COLUMN_STARTS_AT = "starts_at";
	public static final String COLUMN_ENDS_AT = "ends_at";
	
	public static final String[] ALL_COLUMNS = new String[] { "_id", "api_id", "state", COLUMN_GROUP_ID, COLUMN_STARTS_AT, COLUMN_ENDS_AT };
	
	private static final String CREATE_STATEMENT = "create table " + TABLE 
            + "(_id integer primary key autoincrement" 
            + ", api_id integer" 
            + ", state integer" 
            + ", " + COLUMN_GROUP_ID + " integer" 
            + ", " + COLUMN_STARTS_AT + " text" 
            + ", " + COLUMN_ENDS_AT + " text" 
            + ");";
	
	@Override
	public String getCreateStatement() {
		return CREATE_STATEMENT;
	}

	@Override
	public String getTable() {
		return TABLE;
	}

}
