package com.pelnenix.android.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;

import com.pelnenix.android.library.utils.Utils;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Base DAO: loads, saves and deletes rows of one table through Database, with helpers for building
 * selections. Columns in the where helpers are qualified with getTable(), because many queries
 * join tables that all have an _id column.
 */
public abstract class DAO<T, Q extends Query, QB extends Query.QueryBuilder, M extends DataMapper<T>> {

	private M mDataMapper;

	/**
	 * A selection with its arguments, and the table (or join) it applies to.
	 */
	public static class SelectionHelper {
		public String table;
		public String selection;
		public String[] selectionArgs;

		public SelectionHelper(String selection, String[] selectionArgs) {
			this.selection = selection;
			this.selectionArgs = selectionArgs;
		}

		public SelectionHelper(String table, String selection, String[] selectionArgs) {
			this.table = table;
			this.selection = selection;
			this.selectionArgs = selectionArgs;
		}
	}

	public abstract String getTable();

	public abstract M newDataMapper();

	public abstract QB newQueryBuilder();

	public abstract List<T> loadList(Q query);

	public abstract void save(T object);

	/**
	 * The mapper is created once per DAO.
	 */
	public M getDataMapper() {
		if (mDataMapper == null) {
			mDataMapper = newDataMapper();
		}
		return mDataMapper;
	}

	/**
	 * A new builder on every call.
	 */
	public QB getQueryBuilder() {
		return newQueryBuilder();
	}

	public String getIDColumn() {
		return SQLiteTable._ID;
	}

	/**
	 * The column that save(values, id) and the whereId helpers match the id against.
	 */
	public String getSelectionIDColumn() {
		return getIDColumn();
	}

	/**
	 * @return the first result of loadList, or null
	 */
	public T load(Q query) {
		List<T> list = loadList(query);
		return Utils.isEmpty(list) ? null : list.get(0);
	}

	public T loadById(long id) {
		return load((Q) getQueryBuilder().byId(id).build());
	}

	public long save(T object, long id) {
		return save(getDataMapper().toMap(object), id);
	}

	/**
	 * Updates the row whose getSelectionIDColumn() equals id, or inserts a new row when there is
	 * none.
	 *
	 * @return the row id (getIDColumn()) of the saved row
	 */
	public long save(ContentValues values, long id) {
		return saveRow(values, loadRowId(whereId(id), whereIdArgs(id)));
	}

	/**
	 * Updates the row found by the selection, else the row with the row id id, else inserts a new
	 * row.
	 *
	 * @return the row id of the saved row
	 */
	public long save(ContentValues values, long id, String selection, String[] selectionArgs) {
		long rowId = 0;
		if (selection != null) {
			rowId = loadRowId(selection, selectionArgs);
		}
		if (rowId == 0 && id != 0) {
			rowId = loadRowId(getIDColumn() + "=?", new String[] { String.valueOf(id) });
		}
		return saveRow(values, rowId);
	}

	/**
	 * Deletes the row whose getIDColumn() equals id.
	 */
	public void delete(long id) {
		Database.delete(getTable(), getIDColumn() + "=?", new String[] { String.valueOf(id) });
	}

	/**
	 * The callable runs on every subscription.
	 */
	protected <R> Observable<R> rxLoad(Callable<R> callable) {
		return Observable.fromCallable(callable);
	}

	private long loadRowId(String selection, String[] selectionArgs) {
		Cursor cursor = Database.query(getTable(), new String[] { getIDColumn() }, selection, selectionArgs, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} finally {
			cursor.close();
		}
	}

	private long saveRow(ContentValues values, long rowId) {
		if (rowId != 0) {
			Database.update(getTable(), values, getIDColumn() + "=?", new String[] { String.valueOf(rowId) });
			return rowId;
		}
		return Database.insert(getTable(), values);
	}

	/**
	 * SELECT column FROM table WHERE where.
	 *
	 * @return the value of the first row, or 0 when there is no row
	 */
	public static long getSingleLong(String table, String column, String where) {
		Cursor cursor = Database.query(table, new String[] { column }, where, null, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Runs and closes the statement.
	 *
	 * @return the value of the first row, or 0 when there is no row
	 */
	public static long getSingleLong(SQLiteStatement statement) {
		try {
			return statement.simpleQueryForLong();
		} catch (SQLiteDoneException e) {
			return 0;
		} finally {
			statement.close();
		}
	}

	/**
	 * @return the value of the first row, or null when there is no row
	 */
	public static String getSingleString(String table, String column, String where) {
		Cursor cursor = Database.query(table, new String[] { column }, where, null, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	protected String whereId(Q query) {
		return whereId(query.byId());
	}

	/**
	 * "table.selectionIdColumn=?"
	 */
	protected String whereId(long id) {
		return getTable() + "." + getSelectionIDColumn() + "=?";
	}

	protected String[] whereIdArgs(Q query) {
		return whereIdArgs(query.byId());
	}

	protected String[] whereIdArgs(Q query, String[] args) {
		return whereIdArgs(query.byId(), args);
	}

	protected String[] whereIdArgs(long id) {
		return new String[] { String.valueOf(id) };
	}

	/**
	 * The id is appended after the given args.
	 */
	protected String[] whereIdArgs(long id, String[] args) {
		return DatabaseUtils.appendSelectionArgs(args, whereIdArgs(id));
	}

	protected String whereIdIn(Q query) {
		return whereIdIn(query.byIds());
	}

	/**
	 * "table.selectionIdColumn IN(?,?,..)"
	 */
	protected String whereIdIn(List<Long> ids) {
		return whereIdIn(ids, getTable() + "." + getSelectionIDColumn());
	}

	protected String whereIdIn(List<Long> ids, String column) {
		return column + " IN(" + makePlaceholders(ids.size()) + ")";
	}

	protected String[] whereIdsArgs(Q query) {
		return whereIdsArgs(query.byIds());
	}

	protected String[] whereIdsArgs(Q query, String[] args) {
		return whereIdsArgs(query.byIds(), args);
	}

	protected String[] whereIdsArgs(List<Long> ids) {
		return idsToWhereArgs(ids);
	}

	/**
	 * The ids are appended after the given args.
	 */
	protected String[] whereIdsArgs(List<Long> ids, String[] args) {
		return DatabaseUtils.appendSelectionArgs(args, idsToWhereArgs(ids));
	}

	/**
	 * "table.c1, table.c2, ..."
	 */
	protected String columnsToString(String[] columns) {
		return columnsToString(columns, getTable());
	}

	protected String columnsToString(String[] columns, String tableAlias) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) {
				result.append(", ");
			}
			result.append(tableAlias).append('.').append(columns[i]);
		}
		return result.toString();
	}

	/**
	 * "(a) AND (b)"; an empty side gives the other one.
	 */
	protected static String concatenateWhereAnd(String a, String b) {
		return concatenateWhere(a, b, "AND");
	}

	/**
	 * "(a) OR (b)"; an empty side gives the other one.
	 */
	protected static String concatenateWhereOr(String a, String b) {
		return concatenateWhere(a, b, "OR");
	}

	private static String concatenateWhere(String a, String b, String operator) {
		if (a == null || a.length() == 0) {
			return b;
		}
		if (b == null || b.length() == 0) {
			return a;
		}
		return "(" + a + ") " + operator + " (" + b + ")";
	}

	/**
	 * "?,?,?" for count 3.
	 */
	protected static String makePlaceholders(int count) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				result.append(',');
			}
			result.append('?');
		}
		return result.toString();
	}

	protected static String[] idsToWhereArgs(List<Long> ids) {
		String[] args = new String[ids.size()];
		for (int i = 0; i < args.length; i++) {
			args[i] = String.valueOf(ids.get(i));
		}
		return args;
	}

	/**
	 * A condition matching the column to the date exactly, or to NULL when date is null. The date
	 * is written into the SQL as an escaped literal, so the condition takes no argument.
	 */
	protected static String dateWhere(String column, String date) {
		if (date == null) {
			return column + " IS NULL";
		}
		return column + "=" + DatabaseUtils.sqlEscapeString(date);
	}

	/**
	 * An expression giving the weekday of a date column, 0 for Monday to 6 for Sunday.
	 */
	protected static String orderWeekday(String dateColumn) {
		return "((CAST(strftime('%w', " + dateColumn + ") AS INTEGER) + 6) % 7)";
	}
}
