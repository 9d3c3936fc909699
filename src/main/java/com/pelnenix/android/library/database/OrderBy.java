package com.pelnenix.android.library.database;

/**
 * Sort direction; name() is written into ORDER BY clauses as is.
 */
public enum OrderBy {
	ASC, DESC
}
