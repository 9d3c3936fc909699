/*
 * Defines the member_profiles table: its column names, the projection arrays used to read it, the
 * SQL that creates it, and the steps that bring an older database up to this layout. The
 * upgradeToVersionN hooks override Table methods, and each receives the open database. Version 13
 * rebuilds the table: it renames the old table, creates a fresh one and copies rows across. That
 * rebuild removes the deprecated columns and moves the old allergy values into medical_allergy.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelnenix.android.library.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TableMemberProfile extends Table {
    public static final String TABLE = "member_profiles";
    public static final String COLUMN_MEMBER_ID = "member_id";
    public static final String COLUMN_STATE = "state";
    public static final String COLUMN_FIRST_NAME = "first_name";
    public static final String COLUMN_LAST_NAME = "last_name";
    public static final String COLUMN_GENDER = "gender";
    public static final String COLUMN_BIRTHDAY = "birthday";
    public static final String COLUMN_SCHOOL = "school";
    public static final String COLUMN_SCHOOL_CLASS = "school_class";
    public static final String COLUMN_WORK = "work";
    public static final String COLUMN_WORK_PROFESSION = "work_profession";
    public static final String COLUMN_NATIONAL_ID = "national_id";
    public static final String COLUMN_NATIONALITY = "nationality";
    public static final String COLUMN_PLAYER_NO = "player_no";
    public static final String COLUMN_COMPETITION_CATEGORY = "competition_category";
    public static final String COLUMN_COMPETITOR_LICENCE = "competitor_licence";
    public static final String COLUMN_LICENCE_EXP_DATE = "competitor_licence_date";
    public static final String COLUMN_TRAINING_HISTORY = "training_history";
    public static final String COLUMN_PICTURE = "picture";
    public static final String COLUMN_PICTURE_HD = "picture_hd";
    public static final String COLUMN_PICTURE64 = "picture64";
    public static final String COLUMN_MEDICAL_ALLERGY = "medical_allergy";
    public static final String COLUMN_MEDICAL_COMMENT = "medical_comment";
    public static final String COLUMN_MEDICAL_LAST_CHECKUP_DATE = "medical_last_checkup_date";
    public static final String COLUMN_MEDICAL_NEXT_CHECKUP_DATE = "medical_next_checkup_date";
    public static final String COLUMN_CLUB_HEARD_FROM = "club_heard_from";
    public static final String COLUMN_CLUB_HEARD_FROM_OTHER = "club_heard_from_other";
    public static final String COLUMN_CLUB_CAN_HELP = "club_can_help";
    public static final String COLUMN_CLUB_INTERNAL_ID = "club_internal_id";
    public static final String COLUMN_CLUB_INVOICING_COMMENT = "club_invoicing_comment";
    public static final String COLUMN_CLUB_MEMBER_SINCE = "member_since_date";
    public static final String COLUMN_CLUB_OTHER_COMMENT = "club_other_comment";
    public static final String COLUMN_CLUB_OTHER_SPORTS = "club_other_sports";
    /**
     * Projection of every live column, led by the _id key. It holds the same 33 columns as
     * CREATE_STATEMENT but in a different order (the picture columns sit later here), so positions
     * in a cursor built from it follow this array, not the table definition.
     */
    public static final String[] ALL_COLUMNS = new String[]{
            "_id",
            COLUMN_MEMBER_ID, COLUMN_STATE, COLUMN_FIRST_NAME, COLUMN_LAST_NAME, COLUMN_GENDER, COLUMN_BIRTHDAY,
            COLUMN_SCHOOL, COLUMN_SCHOOL_CLASS, COLUMN_WORK, COLUMN_WORK_PROFESSION,
            COLUMN_NATIONAL_ID, COLUMN_NATIONALITY, COLUMN_PLAYER_NO, COLUMN_COMPETITION_CATEGORY,
            COLUMN_COMPETITOR_LICENCE, COLUMN_LICENCE_EXP_DATE, COLUMN_TRAINING_HISTORY,
            COLUMN_PICTURE, COLUMN_PICTURE_HD, COLUMN_PICTURE64,
            COLUMN_MEDICAL_ALLERGY, COLUMN_MEDICAL_COMMENT, COLUMN_MEDICAL_LAST_CHECKUP_DATE, COLUMN_MEDICAL_NEXT_CHECKUP_DATE,
            COLUMN_CLUB_CAN_HELP, COLUMN_CLUB_HEARD_FROM, COLUMN_CLUB_HEARD_FROM_OTHER, COLUMN_CLUB_INTERNAL_ID,
            COLUMN_CLUB_INVOICING_COMMENT, COLUMN_CLUB_MEMBER_SINCE, COLUMN_CLUB_OTHER_COMMENT, COLUMN_CLUB_OTHER_SPORTS
    };
    /**
     * The three picture columns as their own projection, a subset of ALL_COLUMNS.
     */
    public static final String[] PICTURE_COLUMNS = new String[]{
            COLUMN_PICTURE, COLUMN_PICTURE_HD, COLUMN_PICTURE64
    };
    // Deprecated columns
    @Deprecated
    public static final String COLUMN_BEST_RESULTS = "best_results";
    @Deprecated
    public static final String COLUMN_BONE_JOINT_PROBLEMS = "bone_joint_problems";
    @Deprecated
    public static final String COLUMN_CHEST_PAINS = "chest_pains";
    @Deprecated
    public static final String COLUMN_BEEN_HOSPITAL = "been_hospital";
    @Deprecated
    public static final String COLUMN_HEART_TROUBLE = "heart_trouble";
    @Deprecated
    public static final String COLUMN_BREATHING_DIFFICULTIES = "breathing_difficulties";
    @Deprecated
    public static final String COLUMN_DIZZINESS = "dizziness";
    /**
     * Still read as the source column in upgradeToVersion13, which copies its values into
     * medical_allergy before the old table is dropped.
     */
    @Deprecated
    public static final String COLUMN_ALLERGY = "allergy";
    @Deprecated
    public static final String COLUMN_DIABETES_EPILEPSY = "diabetes_epilepsy";
    @Deprecated
    public static final String COLUMN_TAKING_MEDICATION = "taking_medication";
    @Deprecated
    public static final String COLUMN_BLOOD_PRESSURE = "blood_pressure";
    @Deprecated
    public static final String COLUMN_OTHER_REASON = "other_reason";
    @Deprecated
    public static final String COLUMN_PHYSICAL_ACTIVITY = "physical_activity";
    @Deprecated
    public static final String COLUMN_PRE_POST_NATAL = "pre_post_natal";
    /**
     * The string holds the CREATE TABLE text closed by ");" and then the index statement from
     * createIndex, so it carries more than one SQL statement. member_id references members._id
     * through fkUpdateDelete. None of the deprecated column names appear here, so a table built
     * from it has only the live columns.
     */
    private static final String CREATE_STATEMENT = "create table member_profiles(_id integer primary key autoincrement, member_id integer, state integer, first_name text, last_name text, gender text, birthday text, picture text, picture_hd text, picture64 text, school text, school_class text, work text, work_profession text, national_id text, nationality text, player_no text, competition_category text, competitor_licence text, competitor_licence_date text, training_history text, medical_allergy text, medical_comment text, medical_last_checkup_date text, medical_next_checkup_date text, club_can_help text, club_heard_from text, club_heard_from_other text, club_internal_id text, club_invoicing_comment text, member_since_date text, club_other_comment text, club_other_sports text, "
            + fkUpdateDelete(COLUMN_MEMBER_ID, "members", "_id") +
            ");"
            + createIndex(TABLE, COLUMN_MEMBER_ID);

    @Override
    public String getTable() {
        return TABLE;
    }

    @Override
    public String getCreateStatement() {
        return CREATE_STATEMENT;
    }

    @Override
    protected void upgradeToVersion4(SQLiteDatabase db) {
        // Adds the member_id index that CREATE_STATEMENT already builds, for tables that were
        // created without it.
        addIndex(db, COLUMN_MEMBER_ID);
    }

    @Override
    protected void upgradeToVersion7(SQLiteDatabase db) {
        // Adds the work column as text; this three-argument call passes no default value, unlike
        // the four-argument form used elsewhere.
        addColumn(db, COLUMN_WORK, "text");
    }

    /**
     * Rebuilds member_profiles to match CREATE_STATEMENT: the base step runs first, then indexes
     * are dropped, the table is renamed, create(db) makes a new one, rows are copied and the
     * temporary table is dropped. The order is required: create(db) needs the name member_profiles
     * to be free, and the copy needs both tables present.
     */
    @Override
    protected void upgradeToVersion13(SQLiteDatabase db) {
        super.upgradeToVersion13(db);
        // Drop deprecated columns
        // Indexes keep their names through the rename, so they are dropped first to let create()
        // build them again on the new table.
        List<String> indexes = new ArrayList<>();
        // The condition sql IS NOT NULL leaves out indexes that SQLite makes itself for
        // constraints, which DROP INDEX cannot remove. The names are gathered into a list first so
        // that no index is dropped while the cursor is still open.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='index' AND tbl_name=? AND sql IS NOT NULL", new String[]{TABLE});
        try {
            while (cursor.moveToNext()) {
                indexes.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String index : indexes) {
            // The name is wrapped in double quotes with any inner quote doubled, which is the SQL
            // identifier escape, so unusual names still parse.
            db.execSQL("DROP INDEX \"" + index.replace("\"", "\"\"") + "\"");
        }
        // After the rename, the old rows live in tmp_member_profiles and the name member_profiles
        // is free for create(db).
        db.execSQL(Utils.format("ALTER TABLE %1$s RENAME TO tmp_%1$s", TABLE));
        create(db);

        List<String> fields = new ArrayList<>(18);
        // Builds 17 positional placeholders, %2$s through %18$s; %1$s stays reserved for the table
        // name.
        for (int i = 2; i <= 18; i++) {
            fields.add("%" + i + "$s");
        }
        // joinedFields reads "%2$s, %3$s, …, %18$s" and serves as the INSERT column list. For the
        // SELECT list, replace("18","19") changes only %18$s, because no placeholder from 2 to 17
        // contains "18". So the INSERT list ends in %18$s and the SELECT list ends in %19$s.
        String joinedFields = Utils.join(", ", fields);
        // Order matters: the entry at index n-1 fills %n$s. So TABLE is %1$s, member_id is %2$s,
        // medical_allergy is %18$s and allergy is %19$s; adding or removing an entry shifts every
        // later placeholder.
        String[] params = {TABLE,
                COLUMN_MEMBER_ID,
                COLUMN_STATE,
                COLUMN_FIRST_NAME,
                COLUMN_LAST_NAME,
                COLUMN_GENDER,
                COLUMN_BIRTHDAY,
                COLUMN_SCHOOL,
                COLUMN_WORK,
                COLUMN_NATIONAL_ID,
                COLUMN_PLAYER_NO,
                COLUMN_COMPETITION_CATEGORY,
                COLUMN_COMPETITOR_LICENCE,
                COLUMN_TRAINING_HISTORY,
                COLUMN_PICTURE,
                COLUMN_PICTURE_HD,
                COLUMN_PICTURE64,
                COLUMN_MEDICAL_ALLERGY,
                COLUMN_ALLERGY,
        };

        // The old allergy column (%19$s) is copied into medical_allergy (%18$s)
        db.execSQL(Utils.format("INSERT INTO %1$s(" + joinedFields + ") SELECT " + joinedFields.replace("18", "19") + " FROM tmp_%1$s", params));
        // This step is reached only if the copy above did not throw, so the old rows are kept
        // until they have been inserted.
        db.execSQL(Utils.format("DROP TABLE tmp_%1$s", TABLE));
        // Clears the last_update rows whose type is 1, passing the value as a bound string
        // argument.
        db.delete("last_update", "type=?", new String[]{String.valueOf(1)});
    }

}
