/*
 * Manages the group_coaches rows that link a group to a coaching member. A link is identified by
 * its group/member pair when saved, and links can be removed for a whole group or a whole member.
 * Other methods test whether a member, given by API id, coaches a group and count coaches per
 * group.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;

import androidx.collection.LongSparseArray;

import com.pelnenix.android.easycoach.crm.data.GroupCoachLink;
import com.pelnenix.android.easycoach.db.mappers.GroupCoachLinkMapper;
import com.pelnenix.android.library.database.DAO;
import com.pelnenix.android.library.database.DataMapper;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.database.Query;
import com.pelnenix.android.library.utils.Utils;

import java.util.List;

/**
 * DAO class for Coach Links objects.
 */
public class GroupCoachLinkDAO extends DAO<GroupCoachLink, Query, Query.QueryBuilder, GroupCoachLinkMapper> {

  @Override
  public String getTable() {
    return "group_coaches";
  }

  @Override
  public GroupCoachLinkMapper newDataMapper() {
    return new GroupCoachLinkMapper();
  }

  @Override
  public Query.QueryBuilder newQueryBuilder() {
    return new Query.QueryBuilder();
  }

  @Override
  public void save(GroupCoachLink object) {
    // The group/member pair is passed to the base save as the lookup for an existing row. The id
    // it returns is written back onto the object.
    final String where = Utils.format("%s=? AND %s=?", "gc_group_id", "gc_member_id");
    final String[] whereArgs = {String.valueOf(object.getGroupId()),
        String.valueOf(object.getMemberId())};
    object.setId(save(getDataMapper().toMap(object), object.getId(), where, whereArgs));
  }

  @Override
  public void delete(long groupId) {
    final String where = Utils.format("%s=?", "gc_group_id");
    final String[] whereArgs = {String.valueOf(groupId)};
    Database.delete(getTable(), where, whereArgs);
  }

  public void deleteByMember(long memberId) {
    final String where = Utils.format("%s=?", "gc_member_id");
    final String[] whereArgs = {String.valueOf(memberId)};
    Database.delete(getTable(), where, whereArgs);
  }

  /**
   * Find out if a member is coach of a group.
   *
   * @param groupId     Group id local.
   * @param memberApiId Member id from API.
   * @return True if member is a coach.
   */
  public boolean loadUserCoach(long groupId, long memberApiId) {
    // Coach links store the member's local id, so the members table is joined in. That lets the
    // member's API id be compared, while the group is matched by its local id.
    final String table = Utils.format("%s AS gc INNER JOIN %s ON gc.%s = %s.%s",
        getTable(),
        "members",
        "gc_member_id", "members", "_id");
    final String where = Utils.format("%s.%s = %d AND %s = %d",
        "members", "api_id", memberApiId,
        "gc_group_id", groupId);
    // A count above zero means at least one link exists for that member and group.
    final long c = getSingleLong(table, "count(*)", where);
    return c != 0;
  }

  public LongSparseArray<Integer> loadCoachesCounts() {
    final LongSparseArray<Integer> map = new LongSparseArray<>();
    // Returns one row per group that has coach links. Groups without coaches are missing from the
    // map, so get returns null for them.
    final Cursor cursor = Database.rawQuery(
        Utils.format("SELECT %s, count(%s) as coach_count FROM %s GROUP BY %s",
            "gc_group_id",
            getIDColumn(),
            getTable(),
            "gc_group_id"),
        null);
    while (cursor.moveToNext()) {
      map.put(
          DataMapper.getLongRaw(cursor, "gc_group_id"),
          DataMapper.getIntRaw(cursor, "coach_count"));
    }
    cursor.close();
    return map;
  }

  @Override
  public List<GroupCoachLink> loadList(Query query) {
    return null;
  }

}
