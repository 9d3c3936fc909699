/*
 * Reads and writes rows of the training_parts table. A save stores the resulting id on the object.
 * A list load filters by id when the query carries one and otherwise returns every row, unordered.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;

import com.pelnenix.android.easycoach.calendar.data.TrainingPart;
import com.pelnenix.android.easycoach.db.mappers.TrainingPartMapper;
import com.pelnenix.android.easycoach.db.tables.TableTrainingPart;
import com.pelnenix.android.library.database.DAO;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.database.Query;

import java.util.List;

public class TrainingPartDAO extends DAO<TrainingPart, Query, Query.QueryBuilder, TrainingPartMapper> {

	@Override
	public String getTable() {
		return "training_parts";
	}

	@Override
	public TrainingPartMapper newDataMapper() {
		return new TrainingPartMapper();
	}

	@Override
	public Query.QueryBuilder newQueryBuilder() {
		return new Query.QueryBuilder();
	}

	@Override
	public void save(TrainingPart object) {
		// The id returned by the inherited save is written back onto the object, so later saves of
		// the same object pass that id.
		object.setId(save(object, object.getId()));
	}

	public List<TrainingPart> loadAll() {
		// Depends on a newly built query carrying no id, so that loadList applies no filter.
		return loadList(getQueryBuilder().build());
	}

	@Override
	public List<TrainingPart> loadList(Query query) {
		String selection = null;
		String[] selectionArgs = {};

		// A zero id leaves selection null, which queries the whole table.
		if (query.byId() != 0) {
			selection = whereId(query);
			selectionArgs = whereIdArgs(query, selectionArgs);
		}

		final Cursor cursor = Database.query(getTable(), TableTrainingPart.ALL_COLUMNS, selection, selectionArgs, null, null, null);

		return getDataMapper().asList(cursor);
	}
}
