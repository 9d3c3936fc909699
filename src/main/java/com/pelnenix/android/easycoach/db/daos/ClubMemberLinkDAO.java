/*
 * Maintains the club_members link table, which ties local club ids to local member ids along with
 * member, coach and admin flags. Links are saved by their club/member pair. Removing a link also
 * purges members left in no club, except the signed-in user's own member row; that row is found by
 * mapping the API id from PrefUtils to a local id through MemberDAO. The other methods answer role
 * questions for one pair, group members by club for clubs the user coaches or administers, and
 * count links per club.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;

import androidx.collection.LongSparseArray;

import com.pelnenix.android.easycoach.crm.data.ClubMemberLink;
import com.pelnenix.android.easycoach.db.mappers.ClubMemberLinkMapper;
import com.pelnenix.android.easycoach.db.queries.ClubMemberLinkQuery;
import com.pelnenix.android.easycoach.db.queries.ClubMemberLinkQuery.ClubMemberLinkQueryBuilder;
import com.pelnenix.android.easycoach.db.tables.TableClubMemberLink;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.library.database.DAO;
import com.pelnenix.android.library.database.DataMapper;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClubMemberLinkDAO extends DAO
		<ClubMemberLink, ClubMemberLinkQuery, ClubMemberLinkQueryBuilder, ClubMemberLinkMapper> {

	@Override
	public String getTable() {
		return "club_members";
	}

	@Override
	public ClubMemberLinkMapper newDataMapper() {
		return new ClubMemberLinkMapper();
	}

	@Override
	public ClubMemberLinkQueryBuilder newQueryBuilder(){
		return new ClubMemberLinkQueryBuilder();
	}

	@Override
	public void save(ClubMemberLink link) {
		// The club/member pair is the match condition handed to the inherited save, and the id
		// that save returns is written back onto the link.
		String where = Utils.format("%s=? AND %s=?",
				"cm_club_id", "cm_member_id");
		String[] whereArgs = {String.valueOf(link.getClubId()), String.valueOf(link.getMemberId())};

		long id = save(getDataMapper().toMap(link), link.getId(), where, whereArgs);
		link.setId(id);
	}

	public void delete(long clubId, long memberId) {
		String where = Utils.format("%s=? AND %s=?",
				"cm_club_id", "cm_member_id");
		String[] whereArgs = {String.valueOf(clubId), String.valueOf(memberId)};

		Database.delete(getTable(), where, whereArgs);

		// Runs after the delete so that a member whose last link was just removed is caught by the
		// cleanup.
		cleanMembersWithoutClub();
	}

	private void cleanMembersWithoutClub() {
		long userId = PrefUtils.getUserApiId();
		long userLocalId = new MemberDAO().loadId(userId);

		// Keeps the signed-in user's row even when it has no link. Every other member whose _id
		// does not appear in cm_member_id is deleted.
		String query = Utils.format("DELETE FROM %s WHERE NOT %s=%d AND %s NOT IN (SELECT %s FROM %s GROUP BY %s)",
				"members", "_id", userLocalId, "_id",
				"cm_member_id", getTable(), "cm_member_id");

		Database.execSQL(query);
	}

	/**
	 * Only links in clubs where the user is admin or coach are read. The LinkedHashMap keeps clubs
	 * in the order the cursor first yields them, each mapped to its list of member ids.
	 */
	public Map<Long, List<Long>> loadClubMemberIdMap() {
		List<ClubMemberLink> memberLinks = loadList(new ClubMemberLinkQueryBuilder()
				.onlyClubsWithRights(true)
				.build());

		Map<Long, List<Long>> clubMembers = new LinkedHashMap<>();

		for(ClubMemberLink link : memberLinks){
			if(clubMembers.get(link.getClubId()) == null){
				clubMembers.put(link.getClubId(), new ArrayList<Long>());
			}

			clubMembers.get(link.getClubId()).add(link.getMemberId());
		}

		return clubMembers;
	}

	public boolean loadMemberCoach(long clubId, long memberId) {
		String where = "cm_club_id=" + clubId +
				" AND cm_member_id=" + memberId;

		// True only when the stored coach value for this club/member pair is exactly 1.
		return getSingleLong(getTable(), "coach", where) == 1;
	}

	public boolean loadMemberAdmin(long clubId, long memberId){
		String where = "cm_club_id=" + clubId +
				" AND cm_member_id=" + memberId;

		return getSingleLong(getTable(), "admin", where) == 1;
	}

	/**
	 * Returns false early when the club id, the user's API id or the user's local member id is 0,
	 * so no query runs for a user that cannot be resolved.
	 */
	public boolean loadUserCoachOrAdmin(long clubLocalId) {
		if(clubLocalId == 0) return false;

		long userId = PrefUtils.getUserApiId();
		if(userId == 0) return false;

		long memberLocalId = new MemberDAO().loadId(userId);
		if(memberLocalId == 0) return false;

		String where = Utils.format("%s = %d AND %s = %d AND %s=1 AND (%s=1 OR %s=1)",
				"cm_club_id", clubLocalId,
				"cm_member_id", memberLocalId,
				"member", "admin", "coach");

		// Counts this user's rows in this club that have member=1 and either admin or coach set.
		// The result is true only when that count is exactly 1.
		return getSingleLong(getTable(), "count(*)", where) == 1;
	}

	public LongSparseArray<Integer> loadMemberCounts() {
		return loadMemberCounts(null);
	}

	public LongSparseArray<Integer> loadCoachesCounts() {
		return loadMemberCounts("coach=1");
	}

	public LongSparseArray<Integer> loadAdminsCounts() {
		return loadMemberCounts("admin=1");
	}

	/**
	 * Groups links by club and counts them. For example, "coach=1" produces "SELECT cm_club_id,
	 * count(<id column>) as member_count FROM club_members WHERE coach=1 GROUP BY cm_club_id". A
	 * null filter counts every link, and clubs with no matching link are absent from the array.
	 */
	private LongSparseArray<Integer> loadMemberCounts(String where) {
		LongSparseArray<Integer> memberCounts = new LongSparseArray<>();

		String whereSQL = where != null ? Utils.format("WHERE %s", where) : "";

		String query = Utils.format("SELECT %s, count(%s) as member_count FROM %s %s GROUP BY %s", "cm_club_id", getIDColumn(), getTable(), whereSQL, "cm_club_id");
		Cursor cursor = Database.rawQuery(query, null);

		while (cursor.moveToNext()) {
			long clubLocalId = DataMapper.getLongRaw(cursor, "cm_club_id");
			int count = DataMapper.getIntRaw(cursor, "member_count");

			memberCounts.put(clubLocalId, count);
		}

		// The cursor is closed only after every row has been copied into the array.
		cursor.close();

		return memberCounts;
	}

	@Override
	public List<ClubMemberLink> loadList(ClubMemberLinkQuery query){
		String where = null;

		// The subquery picks the clubs where the user's local member has admin or coach set. The
		// outer filter then keeps every link in those clubs, not only the user's own.
		if(query.onlyClubsWithRights()){
			long userId = PrefUtils.getUserApiId();
			long userLocalId = new MemberDAO().loadId(userId);

			where = Utils.format("%s IN (SELECT %s FROM %s WHERE %s = %d AND (%s=1 OR %s=1))",
					"cm_club_id", "cm_club_id",
					getTable(), "cm_member_id", userLocalId,
					"admin", "coach");
		}

		// Without the rights flag the where clause stays null, and every link in the table is
		// returned.
		Cursor cursor = Database.query(getTable(), TableClubMemberLink.ALL_COLUMNS,
				where, null, null, null, null);

		return getDataMapper().asList(cursor);
	}
}
