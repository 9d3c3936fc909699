/*
 * Maps member profile rows, keyed by member_id rather than an api_id, to MemberProfile objects and
 * back. from passes thirty-three columns in constructor order, with every date as the string
 * stored in the row. toMap writes every column except _id. It turns the licence, checkup and
 * member-since dates into strings with DateUtils.isoDate, and it stores gender and club_heard_from
 * as their getValue result, or NULL when absent. picture64 is the only column whose stored value
 * depends on state.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.library.database.DataMapper;
import com.pelnenix.android.library.utils.DateUtils;

public class MemberProfileMapper extends DataMapper<MemberProfile> {
	@Override
	public MemberProfile from(Cursor cursor) {
		// Arguments are positional, so a new column must go in the same place as in the
		// MemberProfile constructor. Dates come back as raw strings; no DateUtils parsing happens
		// on this side.
		return new MemberProfile(
				getLong(cursor, "_id"),
				getLong(cursor, "member_id"),
				getInt(cursor, "state"),
				getString(cursor, "first_name"),
				getString(cursor, "last_name"),
				getString(cursor, "gender"),
				getString(cursor, "birthday"),
				getString(cursor, "picture"),
				getString(cursor, "picture_hd"),
				getString(cursor, "picture64"),
				getString(cursor, "national_id"),
				getString(cursor, "nationality"),
				getString(cursor, "school"),
				getString(cursor, "school_class"),
				getString(cursor, "work"),
				getString(cursor, "work_profession"),
				getString(cursor, "player_no"),
				getString(cursor, "competition_category"),
				getString(cursor, "competitor_licence"),
				getString(cursor, "competitor_licence_date"),
				getString(cursor, "training_history"),
				getString(cursor, "medical_allergy"),
				getString(cursor, "medical_last_checkup_date"),
				getString(cursor, "medical_next_checkup_date"),
				getString(cursor, "medical_comment"),
				getString(cursor, "club_internal_id"),
				getString(cursor, "club_other_comment"),
				getString(cursor, "club_other_sports"),
				getString(cursor, "club_invoicing_comment"),
				getString(cursor, "member_since_date"),
				getString(cursor, "club_heard_from"),
				getString(cursor, "club_heard_from_other"),
				getString(cursor, "club_can_help"));
	}

	@Override
	public ContentValues toMap(MemberProfile entry) {
		ContentValues map = new ContentValues();
		map.put("member_id", entry.getMemberId());
		map.put("state", entry.getState());
		insertValueOrNull(map, "first_name", entry.getFirstName());
		insertValueOrNull(map, "last_name", entry.getLastName());
		// A null gender is written as NULL; otherwise the stored text is its getValue result,
		// which from later passes back as a plain string.
		insertValueOrNull(map, "gender", entry.getGender() == null ? null : entry.getGender()
				.getValue());
		insertValueOrNull(map, "birthday", entry.getBirthday());
		insertValueOrNull(map, "picture", entry.getPicture());
		insertValueOrNull(map, "picture_hd", entry.getPictureHD());

		insertValueOrNull(map, "school", entry.getSchool());
		insertValueOrNull(map, "school_class", entry.getSchoolClass());
		insertValueOrNull(map, "work", entry.getWork());
		insertValueOrNull(map, "work_profession", entry.getWorkProfession());
		insertValueOrNull(map, "national_id", entry.getNationalId());
		insertValueOrNull(map, "nationality", entry.getNationality());
		insertValueOrNull(map, "player_no", entry.getPlayerNumber());
		insertValueOrNull(map, "competition_category", entry.getCompetitionCategory());
		insertValueOrNull(map, "competitor_licence", entry.getCompetitorLicence());
		// The licence, checkup and member-since dates pass through DateUtils.isoDate before
		// storing. Birthday does not, and goes in exactly as getBirthday returns it.
		insertValueOrNull(map, "competitor_licence_date",
				DateUtils.isoDate(entry.getLicenceExpirationDate()));
		insertValueOrNull(map, "training_history", entry.getTrainingHistory());

		// Profiles in state 1 never store the inline picture
		if (entry.getState() == 1)
			map.putNull("picture64");
		else
			insertValueOrNull(map, "picture64", entry.getPicture64());

		insertValueOrNull(map, "medical_allergy", entry.getAllergies());
		insertValueOrNull(map, "medical_comment", entry.getMedicalComment());
		insertValueOrNull(map, "medical_last_checkup_date",
				DateUtils.isoDate(entry.getLastCheckupDate()));
		insertValueOrNull(map, "medical_next_checkup_date",
				DateUtils.isoDate(entry.getNextCheckupDate()));

		insertValueOrNull(map, "club_internal_id", entry.getClubInternalId());
		insertValueOrNull(map, "club_other_comment", entry.getClubOtherComment());
		insertValueOrNull(map, "club_other_sports", entry.getClubOtherSports());
		insertValueOrNull(map, "club_invoicing_comment", entry.getClubInvoicingComment());
		insertValueOrNull(map, "member_since_date", DateUtils.isoDate(entry.getClubMemberSinceDate()));
		// This follows the same null-to-NULL rule as gender. The heard-from choice is stored as
		// its getValue string, and the free text goes in its own club_heard_from_other column.
		insertValueOrNull(map, "club_heard_from", entry.getClubHeardFrom() != null ? entry
				.getClubHeardFrom().getValue() : null);
		insertValueOrNull(map, "club_heard_from_other", entry.getClubHeardFromOther());
		insertValueOrNull(map, "club_can_help", entry.getClubCanHelp());
		return map;
	}

}
