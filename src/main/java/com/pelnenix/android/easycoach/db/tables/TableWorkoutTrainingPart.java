/*
 * Defines the table of training parts belonging to a group workout: each row links a workout to a
 * training part with a duration and a specific value. An index on workout_id supports lookups by
 * workout.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableWorkoutTrainingPart extends Table {

    public static final String TABLE = "workout_training_parts";

    public static final String COLUMN_WORKOUT_ID = "workout_id";
    public static final String COLUMN_TRAINING_PART_ID = "training_part_id";
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_SPECIFIC = "specific";

    public static final String[] ALL_COLUMNS = new String[]{"_id",
            COLUMN_WORKOUT_ID, COLUMN_TRAINING_PART_ID, COLUMN_DURATION, COLUMN_SPECIFIC};

    /**
     * Only workout_id is indexed, so queries filtering by training_part_id have no index to use.
     */
    private static final String CREATE_STATEMENT = "create table " + TABLE + "("
            + "_id integer primary key autoincrement, "
            + COLUMN_WORKOUT_ID + " integer, "
            + COLUMN_TRAINING_PART_ID + " integer, "
            + COLUMN_DURATION + " integer, "
            + COLUMN_SPECIFIC + " integer, "
            + fkUpdateDelete(COLUMN_WORKOUT_ID, "group_workouts", "_id")
            + ", " + fkUpdateDelete(COLUMN_TRAINING_PART_ID, "training_parts", "_id")
            + ");"
            + createIndex(TABLE, COLUMN_WORKOUT_ID);

    @Override
    public String getTable() {
        return TABLE;
    }

    @Override
    public String getCreateStatement() {
        return CREATE_STATEMENT;
    }

    @Override
    protected void upgradeToVersion4(SQLiteDatabase database) {
        drop(database, true);
        create(database);
    }
}
