/*
 * Stores and looks up per-club member rights in club_member_rights. save writes an entry matched
 * on its club and member ids. loadForClubMember builds a query on that same pair and passes it to
 * the inherited load, while loadList here turns such queries into the selection.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.pelnenix.android.easycoach.data.ClubMemberRights;
import com.pelnenix.android.easycoach.db.mappers.ClubMemberRightsMapper;
import com.pelnenix.android.easycoach.db.queries.ClubMemberRightsQuery;
import com.pelnenix.android.easycoach.db.queries.ClubMemberRightsQuery.ClubMemberRightsQueryBuilder;
import com.pelnenix.android.easycoach.db.tables.TableClubMemberRights;
import com.pelnenix.android.library.database.DAO;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ClubMemberRightsDAO
		extends DAO<ClubMemberRights, ClubMemberRightsQuery, ClubMemberRightsQueryBuilder, ClubMemberRightsMapper> {

	@Override
	public String getTable() {
		return "club_member_rights";
	}

	@Override
	public ClubMemberRightsMapper newDataMapper() {
		return new ClubMemberRightsMapper();
	}

	@Override
	public ClubMemberRightsQueryBuilder newQueryBuilder(){
		return new ClubMemberRightsQueryBuilder();
	}

	@Override
	public void save(ClubMemberRights rights) {
		// Club id and member id together act as the match condition for the inherited save, and
		// the returned id is set on the rights object.
		String where = Utils.format("%s=? AND %s=?",
				"club_id", "member_id");
		String[] whereArgs = {String.valueOf(rights.getClubId()), String.valueOf(rights.getMemberId())};

		long id = save(getDataMapper().toMap(rights), rights.getId(), where, whereArgs);
		rights.setId(id);
	}

	public ClubMemberRights loadForClubMember(long clubId, long memberId){
		return load(new ClubMemberRightsQueryBuilder()
				.byClubId(clubId)
				.byMemberId(memberId)
				.build());
	}

	@Override
	public List<ClubMemberRights> loadList(ClubMemberRightsQuery query){
		String where = null;
		String[] whereArgs = new String[0];

		// With neither id given, no query runs and an empty list is returned, so a blank query
		// never reads the whole table.
		if(query.byClubId() == 0 && query.byMemberId() == 0){
			return new ArrayList<>();
		}

		if(query.byClubId() != 0){
			where = Utils.format("%s=?", "club_id");
			whereArgs = new String[]{String.valueOf(query.byClubId())};
		}

		// Adds the member filter with AND and appends its argument after any club argument, which
		// keeps arguments in placeholder order. For example, club 3 and member 8 give the
		// conditions club_id=? and member_id=? with the arguments "3" then "8".
		if(query.byMemberId() != 0){
			where = concatenateWhereAnd(where, Utils.format("%s=?", "member_id"));
			whereArgs = DatabaseUtils.appendSelectionArgs(whereArgs, new String[]{
					String.valueOf(query.byMemberId())
			});
		}

		Cursor cursor = Database.query(getTable(), TableClubMemberRights.ALL_COLUMNS,
				where, whereArgs, null, null, null);

		return getDataMapper().asList(cursor);
	}
}
