/*
 * Defines the group profiles table, which holds per-group details and the integer state column
 * that the groups table names as its state table. Each row belongs to one group through a foreign
 * key on group_id, which is indexed after the table is created. The version 4 hook adds the color
 * and visible_widget columns and the index to older tables, while the version 2 hook is left
 * empty.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableGroupProfile extends Table {

	public static final String TABLE = "group_profiles";
	
	public static final String COLUMN_GROUP_ID = "group_id";
	public static final String COLUMN_STATE = "state";
	public static final String COLUMN_PICTURE = "picture";
	public static final String COLUMN_PICTURE64 = "picture64";
	public static final String COLUMN_ACTIVITIES = "activities";
	public static final String COLUMN_PRICE = "price";
	public static final String COLUMN_ABOUT = "about";
	public static final String COLUMN_ACCEPTING = "accepting";
	public static final String COLUMN_VISIBLE_WIDGET = "visible_widget";
	public static final String COLUMN_LEVEL_BEGINNERS = "lvl_beginners";
	public static final String COLUMN_LEVEL_INTERMEDIATE = "lvl_intermediate";
	public static final String COLUMN_LEVEL_COMPETITORS = "lvl_competitors";
	public static final String COLUMN_COLOR = "color";
	/**
	 * Neither deprecated age group column appears in ALL_COLUMNS or in the create statement.
	 */
	@Deprecated
	public static final String COLUMN_AGE_GROUPS_MIN_INDEX = "age_group_min_index";
	@Deprecated
	public static final String COLUMN_AGE_GROUPS_MAX_INDEX = "age_group_max_index";
	
	/**
	 * The order here differs from the create statement, which declares picture64 after the three
	 * level columns.
	 */
	public static final String[] ALL_COLUMNS = new String[] { "_id", COLUMN_GROUP_ID, COLUMN_STATE, COLUMN_PICTURE, COLUMN_PICTURE64, COLUMN_ACTIVITIES, COLUMN_PRICE, COLUMN_ABOUT, COLUMN_ACCEPTING, COLUMN_VISIBLE_WIDGET, COLUMN_LEVEL_BEGINNERS, COLUMN_LEVEL_INTERMEDIATE, COLUMN_LEVEL_COMPETITORS, COLUMN_COLOR };
	
	private static final String CREATE_STATEMENT = "create table " + TABLE 
            + "(_id integer primary key autoincrement" 
            + ", " + COLUMN_GROUP_ID + " integer" 
            + ", " + COLUMN_STATE + " integer" 
            + ", " + COLUMN_PICTURE + " text" 
            + ", " + COLUMN_ACTIVITIES + " text" 
            + ", " + COLUMN_PRICE + " text" 
            + ", " + COLUMN_ABOUT + " text" 
            + ", " + COLUMN_ACCEPTING + " integer" 
            + ", " + COLUMN_VISIBLE_WIDGET + " integer" 
            + ", " + COLUMN_LEVEL_BEGINNERS + " integer" 
            + ", " + COLUMN_LEVEL_INTERMEDIATE + " integer" 
            + ", " + COLUMN_LEVEL_COMPETITORS + " integer" 
            + ", " + COLUMN_PICTURE64 + " text" 
            + ", " + COLUMN_COLOR + " text" 
            + ", " + fkUpdateDelete(COLUMN_GROUP_ID, TableGroup.TABLE, "_id")
            + ");"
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
		addColumn(db, COLUMN_COLOR, "text");
		addColumn(db, COLUMN_VISIBLE_WIDGET, "integer");
		addIndex(db, COLUMN_GROUP_ID);
	}
	
	/**
	 * The empty override replaces whatever the inherited version 2 hook does, so this table gets
	 * no change at that version.
	 */
	@Override
	protected void upgradeToVersion2(SQLiteDatabase db) {
		// nothing to upgrade
	}

}
