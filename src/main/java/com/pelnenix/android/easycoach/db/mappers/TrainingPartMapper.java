/*
 * Maps training part rows to TrainingPart objects and back. It reads only _id and type but writes
 * type together with five numeric attribute columns.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.calendar.data.TrainingPart;
import com.pelnenix.android.library.database.DataMapper;

public class TrainingPartMapper extends DataMapper<TrainingPart> {
	@Override
	public TrainingPart from(final Cursor cursor) {
		// The part is built with App.getContext(). The agility, speed, endurance, strength and
		// flexibility columns that toMap writes are not read here.
		return new TrainingPart(
				App.getContext(),
				getLong(cursor, "_id"),
				getString(cursor, "type"));
	}

	@Override
	public ContentValues toMap(final TrainingPart entry) {
		ContentValues map = new ContentValues();
		map.put("type", entry.getType());
		map.put("agility", entry.getAgility());
		map.put("speed", entry.getSpeed());
		map.put("endurance", entry.getEndurance());
		map.put("strength", entry.getStrength());
		map.put("flexibility", entry.getFlexibility());
		return map;
	}
}
