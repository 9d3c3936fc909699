package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.library.database.DataMapper;

public class ClubMapper extends DataMapper<Club> {

    /**
     * Fixed for the mapper's life; it decides both which constructor from uses and whether toMap
     * adds the profile and billing columns, so reading and writing through one instance stay in
     * step.
     */
    private boolean withProfile;

    public ClubMapper(boolean withProfile) {
        this.withProfile = withProfile;
    }

    @Override
    public Club from(Cursor cursor) {
        // The profile branch reads 33 columns in the constructor's argument order, while the short
        // branch reads only _id, api_id, state, name, picture and is_lite_club.
        if (withProfile) {
            return new Club(
                    getLong(cursor, "_id"),
                    getLong(cursor, "api_id"),
                    getLong(cursor, "profile_api_id"),
                    getInt(cursor, "state"),
                    getString(cursor, "name"),
                    getBoolean(cursor, "premium"),
                    getString(cursor, "picture"),
                    getString(cursor, "picture_64"),
                    getString(cursor, "background"),
                    getString(cursor, "background_64"),
                    getString(cursor, "currency"),
                    getString(cursor, "oneliner"),
                    getString(cursor, "about"),
                    getString(cursor, "activities"),
                    getString(cursor, "email"),
                    getString(cursor, "phone"),
                    getString(cursor, "address"),
                    getString(cursor, "city"),
                    getString(cursor, "country"),
                    getString(cursor, "zip"),
                    getString(cursor, "homepage"),
                    getString(cursor, "facebook"),
                    getString(cursor, "twitter"),
                    getString(cursor, "google_plus"),
                    getString(cursor, "default_phone_area"),
                    getBoolean(cursor, "is_lite_club"),
                    getString(cursor, "billing_name"),
                    getString(cursor, "billing_address"),
                    getString(cursor, "billing_iban"),
                    getString(cursor, "billing_bic"),
                    getString(cursor, "billing_reg_no"),
                    getString(cursor, "billing_vat_no"),
                    getInt(cursor, "billing_vat_percentage")
            );
        } else {
            return new Club(
                    getLong(cursor, "_id"),
                    getLong(cursor, "api_id"),
                    getInt(cursor, "state"),
                    getString(cursor, "name"),
                    getString(cursor, "picture"),
                    getBoolean(cursor, "is_lite_club")
            );
        }
    }

    /**
     * Each of the five user flags is set only when its column is in the cursor; a missing column
     * leaves that flag as the constructed Club has it. The names match the flag columns
     * ClubMemberLinkMapper reads.
     */
    @Override
    public void interceptFrom(Club obj, Cursor cursor) {
        if (hasColumn(cursor, "member")) {
            obj.setUserMember(getBoolean(cursor, "member"));
        }
        if (hasColumn(cursor, "admin")) {
            obj.setUserAdmin(getBoolean(cursor, "admin"));
        }

        if (hasColumn(cursor, "coach")) {
            obj.setUserCoach(getBoolean(cursor, "coach"));
        }
        if (hasColumn(cursor, "requesting")) {
            obj.setUserRequestingAccess(getBoolean(cursor, "requesting"));
        }
        if (hasColumn(cursor, "pending")) {
            // The pending column sets the invited flag.
            obj.setUserInvited(getBoolean(cursor, "pending"));
        }
    }

    @Override
    public ContentValues toMap(Club object) {
        ContentValues values = new ContentValues();

        // A zero api id is not put at all, so the api_id column is not written for such a club
        // rather than being set to 0.
        if (object.getApiId() != 0) {
            values.put("api_id", object.getApiId());
        }

        // These base columns are written in both modes, including premium and profile_api_id,
        // which the short from branch does not read.
        values.put("profile_api_id", object.getProfileApiId());
        values.put("state", object.getState());
        values.put("premium", object.isPremium());
        values.put("is_lite_club", object.isLiteClub());

        insertValueOrNull(values, "name", object.getName());
        insertValueOrNull(values, "picture", object.getPicture());


        // Profile, contact and billing columns are added only in profile mode, so a base-mode
        // mapper leaves them out of the values entirely.
        if (withProfile) {
            insertValueOrNull(values, "background", object.getBackground());
            // Currency here and activities below are written from their Json getters and read back
            // by from as plain strings.
            insertValueOrNull(values, "currency", object.getCurrencyJson());

            // With state 1 both columns are explicitly set to null instead of taking the object's
            // values; with any other state they go through insertValueOrNull.
            if (object.getState() == 1) {
                values.putNull("picture_64");
                values.putNull("background_64");
            } else {
                insertValueOrNull(values, "picture_64", object.getPicture64());
                insertValueOrNull(values, "background_64", object.getBackground64());
            }

            insertValueOrNull(values, "oneliner", object.getOneliner());
            insertValueOrNull(values, "about", object.getAbout());

            insertValueOrNull(values, "activities", object.getActivitiesJson());
            insertValueOrNull(values, "email", object.getEmail());
            insertValueOrNull(values, "phone", object.getPhone());
            insertValueOrNull(values, "country", object.getCountryCode());
            insertValueOrNull(values, "city", object.getCity());
            insertValueOrNull(values, "address", object.getAddress());
            insertValueOrNull(values, "zip", object.getZip());

            insertValueOrNull(values, "homepage", object.getHomepage());
            insertValueOrNull(values, "facebook", object.getFacebook());
            insertValueOrNull(values, "twitter", object.getTwitter());
            insertValueOrNull(values, "google_plus", object.getGooglePlus());

            insertValueOrNull(values, "default_phone_area", object.getDefaultPhoneArea());

            insertValueOrNull(values, "billing_name", object.getBillingName());
            insertValueOrNull(values, "billing_address", object.getBillingAddress());
            insertValueOrNull(values, "billing_iban", object.getBillingIban());
            insertValueOrNull(values, "billing_bic", object.getBillingBic());
            insertValueOrNull(values, "billing_reg_no", object.getBillingRegNo());
            insertValueOrNull(values, "billing_vat_no", object.getBillingVatNo());
            // The VAT percentage comes from getBillingDefaultVatPercentage and is read back with
            // getInt.
            insertValueOrNull(values, "billing_vat_percentage", object.getBillingDefaultVatPercentage());
        }

        return values;
    }
}
