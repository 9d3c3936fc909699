/*
 * Defines the clubs table: its column names, two read projections, the full CREATE TABLE text, and
 * per-version hooks that add columns to a table created earlier. ALL_COLUMNS is a short six-column
 * projection. ALL_PROFILE_COLUMNS lists all 33 columns of CREATE_STATEMENT in the same order.
 * Every column that upgradeToVersion2, 3, 5 and 11 add also appears in CREATE_STATEMENT with the
 * same type. A new column therefore belongs in CREATE_STATEMENT, in a new upgrade hook and, if it
 * is read, in the projections.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableClub extends TableAPIObject {

    /**
     * Table name, also used by the club-scoped tables in this package when they build their create
     * statements.
     */
    public static final String TABLE = "clubs";

    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_PROFILE_API_ID = "profile_api_id";
    public static final String COLUMN_PREMIUM = "premium";
    public static final String COLUMN_PICTURE = "picture";
    public static final String COLUMN_PICTURE_64 = "picture_64";
    public static final String COLUMN_BACKGROUND = "background";
    public static final String COLUMN_BACKGROUND_64 = "background_64";
    public static final String COLUMN_CURRENCY = "currency";
    public static final String COLUMN_ONELINER = "oneliner";
    public static final String COLUMN_ABOUT = "about";
    @Deprecated
    public static final String COLUMN_AGE_GROUPS = "age_groups";
    public static final String COLUMN_ACTIVITIES = "activities";
    public static final String COLUMN_EMAIL = "email";
    public static final String COLUMN_PHONE = "phone";
    public static final String COLUMN_COUNTRY = "country";
    public static final String COLUMN_CITY = "city";
    public static final String COLUMN_ADDRESS = "address";
    public static final String COLUMN_ZIP = "zip";
    public static final String COLUMN_HOMEPAGE = "homepage";
    public static final String COLUMN_FACEBOOK = "facebook";
    public static final String COLUMN_TWITTER = "twitter";
    public static final String COLUMN_GOOGLE_PLUS = "google_plus";
    public static final String COLUMN_BILLING_NAME = "billing_name";
    public static final String COLUMN_BILLING_ADDRESS = "billing_address";
    public static final String COLUMN_BILLING_IBAN = "billing_iban";
    public static final String COLUMN_BILLING_BIC = "billing_bic";
    public static final String COLUMN_BILLING_REG_NO = "billing_reg_no";
    public static final String COLUMN_BILLING_VAT_NO = "billing_vat_no";
    public static final String COLUMN_BILLING_DEFAULT_VAT_PERCENTAGE = "billing_vat_percentage";
    public static final String COLUMN_DEFAULT_PHONE_AREA = "default_phone_area";
    public static final String COLUMN_LITE_CLUB = "is_lite_club";

    /**
     * Short projection of _id, API id, state, name, picture and is_lite_club; a cursor built from
     * it lacks every other club column, so reading those needs ALL_PROFILE_COLUMNS.
     */
    public static final String[] ALL_COLUMNS = {
            _COLUMN_ID,
            _COLUMN_API_ID,
            _COLUMN_STATE,
            COLUMN_NAME,
            COLUMN_PICTURE,
            COLUMN_LITE_CLUB
    };

    /**
     * Full projection whose 33 names match CREATE_STATEMENT column for column and in the same
     * order; a column added to the table must be added here too or profile reads will not see it.
     */
    public static final String[] ALL_PROFILE_COLUMNS = {
            _COLUMN_ID,
            _COLUMN_API_ID,
            COLUMN_PROFILE_API_ID,
            _COLUMN_STATE,
            COLUMN_NAME,
            COLUMN_PREMIUM,
            COLUMN_PICTURE,
            COLUMN_PICTURE_64,
            COLUMN_BACKGROUND,
            COLUMN_BACKGROUND_64,
            COLUMN_CURRENCY,
            COLUMN_ONELINER,
            COLUMN_ABOUT,
            COLUMN_ACTIVITIES,
            COLUMN_EMAIL,
            COLUMN_PHONE,
            COLUMN_COUNTRY,
            COLUMN_CITY,
            COLUMN_ADDRESS,
            COLUMN_ZIP,
            COLUMN_HOMEPAGE,
            COLUMN_FACEBOOK,
            COLUMN_TWITTER,
            COLUMN_GOOGLE_PLUS,
            COLUMN_LITE_CLUB,
            COLUMN_DEFAULT_PHONE_AREA,
            COLUMN_BILLING_NAME,
            COLUMN_BILLING_ADDRESS,
            COLUMN_BILLING_IBAN,
            COLUMN_BILLING_BIC,
            COLUMN_BILLING_REG_NO,
            COLUMN_BILLING_VAT_NO,
            COLUMN_BILLING_DEFAULT_VAT_PERCENTAGE
    };

    /**
     * The ids, state, premium, is_lite_club and billing_vat_percentage are integer; every other
     * column is text, and the upgrade hooks below add each later column with this same type.
     */
    private static final String CREATE_STATEMENT = "create table " + TABLE +
            "(" +
            _COLUMN_ID + " integer primary key autoincrement, " +
            _COLUMN_API_ID + " integer, " +
            COLUMN_PROFILE_API_ID + " integer, " +
            _COLUMN_STATE + " integer, " +
            COLUMN_NAME + " text, " +
            COLUMN_PREMIUM + " integer, " +
            COLUMN_PICTURE + " text, " +
            COLUMN_PICTURE_64 + " text, " +
            COLUMN_BACKGROUND + " text, " +
            COLUMN_BACKGROUND_64 + " text, " +
            COLUMN_CURRENCY + " text, " +
            COLUMN_ONELINER + " text, " +
            COLUMN_ABOUT + " text, " +
            COLUMN_ACTIVITIES + " text, " +
            COLUMN_EMAIL + " text, " +
            COLUMN_PHONE + " text, " +
            COLUMN_COUNTRY + " text, " +
            COLUMN_CITY + " text, " +
            COLUMN_ADDRESS + " text, " +
            COLUMN_ZIP + " text, " +
            COLUMN_HOMEPAGE + " text, " +
            COLUMN_FACEBOOK + " text, " +
            COLUMN_TWITTER + " text, " +
            COLUMN_GOOGLE_PLUS + " text, " +
            COLUMN_LITE_CLUB + " integer, " +
            COLUMN_DEFAULT_PHONE_AREA + " text, " +
            COLUMN_BILLING_NAME + " text, " +
            COLUMN_BILLING_ADDRESS + " text, " +
            COLUMN_BILLING_IBAN + " text, " +
            COLUMN_BILLING_BIC + " text, " +
            COLUMN_BILLING_REG_NO + " text, " +
            COLUMN_BILLING_VAT_NO + " text, " +
            COLUMN_BILLING_DEFAULT_VAT_PERCENTAGE + " integer" +
            ");";

    @Override
    public String getCreateStatement() {
        return CREATE_STATEMENT;
    }

    @Override
    public String getTable() {
        return TABLE;
    }

    @Override
    protected void upgradeToVersion2(SQLiteDatabase db) {
        // Adds the twenty-four columns that version 2 introduced, grouped as profile media,
        // descriptive text, contact, social and billing fields, each typed as in CREATE_STATEMENT.
        addColumn(db, COLUMN_PROFILE_API_ID, TYPE_INTEGER);

        // state is the only column in this hook that is given the extra argument 1; every other
        // call here passes just the name and type.
        addColumn(db, _COLUMN_STATE, TYPE_INTEGER, 1);

        addColumn(db, COLUMN_PICTURE_64, TYPE_TEXT);
        addColumn(db, COLUMN_BACKGROUND, TYPE_TEXT);
        addColumn(db, COLUMN_BACKGROUND_64, TYPE_TEXT);

        addColumn(db, COLUMN_ONELINER, TYPE_TEXT);
        addColumn(db, COLUMN_ABOUT, TYPE_TEXT);
        addColumn(db, COLUMN_ACTIVITIES, TYPE_TEXT);

        addColumn(db, COLUMN_EMAIL, TYPE_TEXT);
        addColumn(db, COLUMN_PHONE, TYPE_TEXT);
        addColumn(db, COLUMN_COUNTRY, TYPE_TEXT);
        addColumn(db, COLUMN_CITY, TYPE_TEXT);
        addColumn(db, COLUMN_ADDRESS, TYPE_TEXT);
        addColumn(db, COLUMN_ZIP, TYPE_TEXT);
        addColumn(db, COLUMN_HOMEPAGE, TYPE_TEXT);

        addColumn(db, COLUMN_FACEBOOK, TYPE_TEXT);
        addColumn(db, COLUMN_TWITTER, TYPE_TEXT);
        addColumn(db, COLUMN_GOOGLE_PLUS, TYPE_TEXT);

        addColumn(db, COLUMN_BILLING_NAME, TYPE_TEXT);
        addColumn(db, COLUMN_BILLING_ADDRESS, TYPE_TEXT);
        addColumn(db, COLUMN_BILLING_IBAN, TYPE_TEXT);
        addColumn(db, COLUMN_BILLING_BIC, TYPE_TEXT);
        addColumn(db, COLUMN_BILLING_REG_NO, TYPE_TEXT);
        addColumn(db, COLUMN_BILLING_VAT_NO, TYPE_TEXT);
    }

    @Override
    protected void upgradeToVersion3(SQLiteDatabase db) {
        // billing_vat_percentage is integer both here and in CREATE_STATEMENT.
        addColumn(db, COLUMN_BILLING_DEFAULT_VAT_PERCENTAGE, TYPE_INTEGER);
    }

    @Override
    protected void upgradeToVersion5(SQLiteDatabase db) {
        addColumn(db, COLUMN_DEFAULT_PHONE_AREA, TYPE_TEXT);
    }

    @Override
    protected void upgradeToVersion11(SQLiteDatabase db) {
        // is_lite_club is given 0 as the extra argument, unlike the columns added in versions 3
        // and 5.
        addColumn(db, COLUMN_LITE_CLUB, TYPE_INTEGER, 0);
    }
}
