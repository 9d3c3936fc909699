/*
 * Base for tables whose rows carry an api id and a state column; by default a table reports no
 * sync support and keeps state in its own table under the state column.
 */
package com.pelnenix.android.easycoach.db.tables;

public abstract class TableAPIObject extends Table {

    public static final String COLUMN_API_ID = "api_id";
    public static final String COLUMN_STATE = "state";
    public static final String _COLUMN_API_ID = COLUMN_API_ID;
    public static final String _COLUMN_STATE = COLUMN_STATE;

    public boolean hasSyncSupport() {
        return false;
    }

    public String getStateTable() {
        return getTable();
    }

    public String getStateColumn() {
        return COLUMN_STATE;
    }
}
