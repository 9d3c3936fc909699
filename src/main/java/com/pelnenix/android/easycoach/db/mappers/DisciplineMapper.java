/*
 * Reads disciplines from columns whose names the caller chooses, so one mapper fits any query that
 * carries an activity id and name under its own aliases. Each row is resolved through
 * ActivityProvider, and asList drops rows that resolve to null.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.data.ActivityProvider;
import com.pelnenix.android.library.database.DataMapper;

import java.util.ArrayList;
import java.util.List;

public class DisciplineMapper extends DataMapper<Discipline> {

    private String activityIdColumn;
    private String activityNameColumn;

    public DisciplineMapper(String activityIdColumn, String activityNameColumn) {
        this.activityIdColumn = activityIdColumn;
        this.activityNameColumn = activityNameColumn;
    }

    @Override
    public Discipline from(Cursor cursor) {
        // Uses the raw getters with the configured column names; the result may be null, which
        // asList filters out.
        return ActivityProvider.get(getIntRaw(cursor, activityIdColumn), getStringRaw(cursor, activityNameColumn));
    }

    @Override
    public List<Discipline> asList(Cursor cursor) {
        List<Discipline> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            Discipline item = from(cursor);
            if (item != null) {
                result.add(item);
            }
        }
        cursor.close();
        return result;
    }

    @Override
    public ContentValues toMap(Discipline value) {
        return null;
    }

}
