/*
 * Stores workout training parts: rows linking a workout to a training part with a duration. Lists
 * load rows for one workout id or several, then attach the matching training part objects by id.
 * Deletion removes all rows of a workout. Ability totals come from a single aggregate SQL join of
 * these rows with the training parts table.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.calendar.data.Ability;
import com.pelnenix.android.easycoach.calendar.data.TrainingPart;
import com.pelnenix.android.easycoach.calendar.data.WorkoutTrainingPart;
import com.pelnenix.android.easycoach.db.mappers.WorkoutTrainingPartMapper;
import com.pelnenix.android.easycoach.db.queries.WorkoutTrainingPartQuery;
import com.pelnenix.android.easycoach.db.tables.TableWorkoutTrainingPart;
import com.pelnenix.android.library.database.DAO;
import com.pelnenix.android.library.database.DataMapper;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.database.Query;
import com.pelnenix.android.library.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkoutTrainingPartDAO extends DAO<WorkoutTrainingPart, WorkoutTrainingPartQuery, WorkoutTrainingPartQuery.WorkoutTrainingPartQueryBuilder, WorkoutTrainingPartMapper> {

	@Override
	public String getTable() {
		return "workout_training_parts";
	}

	@Override
	public WorkoutTrainingPartMapper newDataMapper() {
		return new WorkoutTrainingPartMapper();
	}

	@Override
	public WorkoutTrainingPartQuery.WorkoutTrainingPartQueryBuilder newQueryBuilder() {
		return new WorkoutTrainingPartQuery.WorkoutTrainingPartQueryBuilder();
	}

	@Override
	public void save(WorkoutTrainingPart object) {
		object.setId(save(object, object.getId()));
	}

	/**
	 * The parameter is a workout id, not a row id, so every part row of that workout is removed.
	 */
	@Override
	public void delete(long calendarEntryId) {
		String selection = Utils.format("%s=?", "workout_id");
		final String[] selectionArgs = {String.valueOf(calendarEntryId)};

		Database.delete(getTable(), selection, selectionArgs);
	}

	public List<WorkoutTrainingPart> loadForWorkout(long workoutId) {
		return loadList(getQueryBuilder().forWorkoutId(workoutId).build());
	}

	@Override
	public List<WorkoutTrainingPart> loadList(WorkoutTrainingPartQuery query) {
		String selection;
		String[] selectionArgs = {};

		// A single workout id takes precedence over the list. A query with neither throws.
		if (query.forWorkoutId() != 0) {
			selection = Utils.format("%s=?", "workout_id");
			selectionArgs = new String[] {String.valueOf(query.forWorkoutId())};
		} else if (!Utils.isEmpty(query.forWorkoutIds())) {
			selection = whereIdIn(query.forWorkoutIds(), "workout_id");
			selectionArgs = whereIdsArgs(query.forWorkoutIds(), selectionArgs);
		} else {
			throw new IllegalArgumentException("Must provide workout id(s)");
		}

		final Cursor cursor = Database.query(getTable(), TableWorkoutTrainingPart.ALL_COLUMNS, selection, selectionArgs, null, null, null);

		List<WorkoutTrainingPart> list = getDataMapper().asList(cursor);

		if (!list.isEmpty()) {
			// All training parts are loaded in one query and matched in memory; rows whose part id
			// has no match keep no training part.
			List<TrainingPart> trainingParts = new TrainingPartDAO().loadList(new Query.QueryBuilder().build());

			for (WorkoutTrainingPart workoutTrainingPart : list) {
				for (TrainingPart trainingPart : trainingParts) {
					if (workoutTrainingPart.getTrainingPartId() == trainingPart.getId()) {
						workoutTrainingPart.setTrainingPart(trainingPart);
						break;
					}
				}
			}
		}

		return list;
	}

	public Map<String, Ability> loadAbilities(long workoutId) {

		// All five ability names are present from the start, so callers always get every key. The
		// null values survive only if the cursor has no row.
		Map<String, Ability> abilities = new HashMap<>(5);

		abilities.put("agility", null);
		abilities.put("speed", null);
		abilities.put("endurance", null);
		abilities.put("strength", null);
		abilities.put("flexibility", null);

		// Maps each ability name to the training_parts column holding its weight; here the two are
		// identical.
		Map<String, String> abilityColumns = new HashMap<>(5);

		abilityColumns.put("agility", "agility");
		abilityColumns.put("speed", "speed");
		abilityColumns.put("endurance", "endurance");
		abilityColumns.put("strength", "strength");
		abilityColumns.put("flexibility", "flexibility");

		String selection = Utils.format("wtp.%s=?", "workout_id");
		String[] selectionArgs = {String.valueOf(workoutId)};

		StringBuilder sb = new StringBuilder();

		// Builds one aggregate per ability. For speed, rows with duration 10 and weight 0.35, and
		// with duration 20 and weight 0.5, give ROUND(3.5)=4 plus ROUND(10)=10, so the total is
		// 14.
		for (String ability : abilities.keySet()) {
			sb.append(Utils.format("SUM(ROUND(wtp.%s * tp.%s)) AS %s,",
					"duration",
					abilityColumns.get(ability),
					ability));
		}

		// Remove ending ','
		sb.setLength(sb.length() - 1);

		// Joins each workout row to its training part through training_part_id = _id and keeps
		// only rows of the given workout.
		final String sql = Utils.format("SELECT %s FROM %s wtp INNER JOIN %s tp ON wtp.%s = tp.%s WHERE %s",
				sb,
				getTable(), "training_parts",
				"training_part_id", "_id",
				selection);

		final Cursor cursor = Database.rawQuery(sql, selectionArgs);

		if (cursor.moveToFirst()) {
			// Each value is read by its alias name, so the HashMap's iteration order does not
			// matter.
			for (String ability : abilities.keySet()) {
				abilities.put(ability, new Ability(
						App.getContext(),
						ability,
						DataMapper.getDoubleRaw(cursor, abilityColumns.get(ability))));
			}
		}

		// Closed only after all values are copied into Ability objects.
		cursor.close();

		return abilities;
	}
}
