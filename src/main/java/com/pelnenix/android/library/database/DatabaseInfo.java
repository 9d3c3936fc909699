package com.pelnenix.android.library.database;

/**
 * Name, schema version and tables of one database, handed to Database.open.
 */
public class DatabaseInfo {

	private final String mName;
	private final int mVersion;
	private final SQLiteTable[] mTables;

	public DatabaseInfo(String name, int version, SQLiteTable[] tables) {
		mName = name;
		mVersion = version;
		mTables = tables;
	}

	public String getName() {
		return mName;
	}

	public int getVersion() {
		return mVersion;
	}

	public SQLiteTable[] getTables() {
		return mTables;
	}
}
