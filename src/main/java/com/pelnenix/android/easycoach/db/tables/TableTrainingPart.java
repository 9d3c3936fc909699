/*
 * Defines training_parts, a table filled from TrainingPart.getAll rather than by the user. It
 * overrides delete(db) with an empty body. insertStaticData maps each TrainingPart through the
 * data mapper of TrainingPartDAO into ContentValues and inserts it.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.calendar.data.TrainingPart;
import com.pelnenix.android.easycoach.db.daos.TrainingPartDAO;

import java.util.List;

/**
 * Table class defining the table required to store TrainingPart objects
 */

public class TableTrainingPart extends Table {

    public static final String TABLE = "training_parts";
    public static final String COLUMN_TYPE = "type";
    /**
     * Names of the five ability columns, which CREATE_STATEMENT stores as real values.
     */
    public static final String COLUMN_ABILITY_AGILITY = "agility";
    public static final String COLUMN_ABILITY_SPEED = "speed";
    public static final String COLUMN_ABILITY_STRENGTH = "strength";
    public static final String COLUMN_ABILITY_ENDURANCE = "endurance";
    public static final String COLUMN_ABILITY_FLEXIBILITY = "flexibility";
    public static final String[] ALL_COLUMNS = new String[]{
            "_id",
            COLUMN_TYPE
    };
    private static final String CREATE_STATEMENT = "create table training_parts(_id integer primary key autoincrement, type text, agility real, speed real, endurance real, strength real, flexibility real);";

    @Override
    public String getTable() {
        return TABLE;
    }

    @Override
    public String getCreateStatement() {
        return CREATE_STATEMENT;
    }

    /**
     * The empty body replaces the base delete(db), so a call on this table changes nothing.
     */
    @Override
    public void delete(SQLiteDatabase db) {
        // Disabled pre-defined training part delete
    }

    @Override
    public void insertStaticData(SQLiteDatabase db) {
        // Reads the list through App.getContext(), so the application context must be available
        // when the tables are set up.
        List<TrainingPart> trainingParts = TrainingPart.getAll(App.getContext());

        TrainingPartDAO trainingPartDAO = new TrainingPartDAO();
        for (TrainingPart entity : trainingParts) {
            ContentValues values = trainingPartDAO.getDataMapper().toMap(entity);
            // Inserts one row per TrainingPart into the table named by the DAO rather than TABLE;
            // the mapper decides which columns are filled.
            db.insert(trainingPartDAO.getTable(), null, values);
        }
    }
}
