/*
 * Maps rows that tie a training part to a workout, with a duration and a specific flag, to
 * WorkoutTrainingPart objects and back. toMap writes every column except _id.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.calendar.data.WorkoutTrainingPart;
import com.pelnenix.android.library.database.DataMapper;

public class WorkoutTrainingPartMapper extends DataMapper<WorkoutTrainingPart> {
	@Override
	public WorkoutTrainingPart from(final Cursor cursor) {
		// Constructor order is row id, workout id, training part id, duration, specific. Changing
		// that order here without changing the constructor would silently swap the values.
		return new WorkoutTrainingPart(
				getLong(cursor, "_id"),
				getLong(cursor, "workout_id"),
				getLong(cursor, "training_part_id"),
				getInt(cursor, "duration"),
				getBoolean(cursor, "specific"));
	}

	@Override
	public ContentValues toMap(final WorkoutTrainingPart entry) {
		ContentValues map = new ContentValues();
		map.put("workout_id", entry.getWorkoutId());
		map.put("training_part_id", entry.getTrainingPartId());
		map.put("duration", entry.getDuration());
		map.put("specific", entry.isSpecific());
		return map;
	}
}
