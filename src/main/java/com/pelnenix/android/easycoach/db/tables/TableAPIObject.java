package com.pelnenix.android.easycoach.db.tables;

public abstract class TableAPIObject extends Table {

    public static final String COLUMN_API_ID = "api_id";
    public static final String COLUMN_STATE = "state";

    /**
     * Sync is off by default, and state is read from this table's own state column unless a
     * subclass overrides these.
     */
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
