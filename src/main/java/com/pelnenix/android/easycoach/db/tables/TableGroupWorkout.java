/*
 * Defines the group workouts table, where each row ties a group to its club, calendar, location,
 * activity, date, start time, duration, distance, effort and notes. The create statement ties
 * club_id, group_id and club_location_id to their parent tables and indexes the club and group
 * ids. The version 4 hook creates the table, and the hooks for versions 17 and 19 add the reasons
 * and coach_description columns. The class reports sync support.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableGroupWorkout extends TableAPIObject {

	public static final String TABLE = "group_workouts";
	
	public static final String COLUMN_CLUB_ID = "club_id";
	public static final String COLUMN_GROUP_ID = "group_id";
	public static final String COLUMN_CALENDAR_ID = "calendar_id";
	public static final String COLUMN_CLUB_LOCATION_ID = "club_location_id";
	public static final String COLUMN_LOCATION_NAME = "location_name";
	public static final String COLUMN_ACTIVITY_ID = "activity_id";
	public static final String COLUMN_ACTIVITY_NAME = "activity_name";
	public static final String COLUMN_DATE = "gw_date";
	public static final String COLUMN_START_TIME = "start_time";
	public static final String COLUMN_DURATION = "duration";
	public static final String COLUMN_DISTANCE = "distance";
	public static final String COLUMN_EFFORT = "effort";
	public static final String COLUMN_DESCRIPTION = "description";
	public static final String COLUMN_ATTENDANCE_INTENSITY = "attendance_intensity";
    public static final String COLUMN_REASONS = "reasons";
    public static final String COLUMN_COACH_DESCRIPTION = "coach_description";

	/**
	 * ALL_COLUMNS follows the declaration order of the create statement, with api_id and state
	 * written as literals.
	 */
	public static final String[] ALL_COLUMNS = new String[] { "_id", "api_id", "state", COLUMN_CLUB_ID, COLUMN_GROUP_ID, COLUMN_CALENDAR_ID, COLUMN_CLUB_LOCATION_ID, COLUMN_LOCATION_NAME, COLUMN_ACTIVITY_ID, COLUMN_ACTIVITY_NAME, COLUMN_DATE, COLUMN_START_TIME, COLUMN_DURATION, COLUMN_DISTANCE, COLUMN_EFFORT, COLUMN_DESCRIPTION, COLUMN_ATTENDANCE_INTENSITY, COLUMN_REASONS, COLUMN_COACH_DESCRIPTION };
	
	private static final String CREATE_STATEMENT = "create table " + TABLE
            + "(_id integer primary key autoincrement" 
            + ", api_id integer" 
            + ", state integer" 
            + ", " + COLUMN_CLUB_ID + " integer" 
            + ", " + COLUMN_GROUP_ID + " integer" 
            + ", " + COLUMN_CALENDAR_ID + " integer" 
            + ", " + COLUMN_CLUB_LOCATION_ID + " integer" 
            + ", " + COLUMN_LOCATION_NAME + " text" 
            + ", " + COLUMN_ACTIVITY_ID + " integer" 
            + ", " + COLUMN_ACTIVITY_NAME + " text" 
            + ", " + COLUMN_DATE + " text" 
            + ", " + COLUMN_START_TIME + " text" 
            + ", " + COLUMN_DURATION + " integer" 
            + ", " + COLUMN_DISTANCE + " integer" 
            + ", " + COLUMN_EFFORT + " integer"
            + ", " + COLUMN_DESCRIPTION + " text"
            + ", " + COLUMN_ATTENDANCE_INTENSITY + " integer"
            + ", " + COLUMN_REASONS + " text"
            + ", " + COLUMN_COACH_DESCRIPTION + " text"
            + ", " + fkUpdateDelete(COLUMN_CLUB_LOCATION_ID, "club_locations", "_id", "CASCADE", "SET NULL")
            + ", " + fkUpdateDelete(COLUMN_CLUB_ID, "clubs", "_id")
            + ", " + fkUpdateDelete(COLUMN_GROUP_ID, TableGroup.TABLE, "_id")
            + ");"
            + createIndex(TABLE, COLUMN_CLUB_ID)
            + createIndex(TABLE, COLUMN_GROUP_ID);
	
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
		create(db);
	}

    /**
     * reasons and coach_description are already in CREATE_STATEMENT; these hooks add them to
     * tables made under an earlier schema.
     */
    @Override
    protected void upgradeToVersion17(SQLiteDatabase db) {
        addColumn(db, COLUMN_REASONS, "text");
    }

    @Override
    protected void upgradeToVersion19(SQLiteDatabase db) {
        addColumn(db, COLUMN_COACH_DESCRIPTION, "text");
    }
	
	@Override
	public boolean hasSyncSupport() {
		return true;
	}
	
}
