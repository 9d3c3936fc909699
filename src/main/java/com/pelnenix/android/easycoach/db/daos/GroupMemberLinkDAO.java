/*
 * Manages the group_members rows that link a group to a member. A link is identified by its
 * group/member pair, which getSelection builds for both save and single-link delete. Links can
 * also be removed for a whole group, or for a member only within one club's groups. Member counts
 * per group are read in a single grouped query.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;

import androidx.collection.LongSparseArray;

import com.pelnenix.android.easycoach.crm.data.GroupMemberLink;
import com.pelnenix.android.easycoach.db.mappers.GroupMemberLinkMapper;
import com.pelnenix.android.library.database.DAO;
import com.pelnenix.android.library.database.DataMapper;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.database.Query;
import com.pelnenix.android.library.utils.Utils;

import java.util.List;

/**
 * DAO class for Member links objects.
 */
public class GroupMemberLinkDAO extends DAO<GroupMemberLink, Query, Query.QueryBuilder, GroupMemberLinkMapper> {

  @Override
  public String getTable() {
    return "group_members";
  }

  @Override
  public GroupMemberLinkMapper newDataMapper() {
    return new GroupMemberLinkMapper();
  }

  @Override
  public Query.QueryBuilder newQueryBuilder() {
    return new Query.QueryBuilder();
  }

  @Override
  public void save(GroupMemberLink object) {
    final SelectionHelper selectionHelper = getSelection(object.getGroupId(), object.getMemberId());
    // The pair selection is passed to the base save as the lookup for an existing row, and the
    // returned id is stored on the object.
    object.setId(save(getDataMapper().toMap(object), object.getId(), selectionHelper.selection, selectionHelper.selectionArgs));
  }

  @Override
  public void delete(long groupId) {
    final String where = Utils.format("%s=?", "gm_group_id");
    final String[] whereArgs = {String.valueOf(groupId)};
    Database.delete(getTable(), where, whereArgs);
  }

  public void delete(long groupId, long memberId) {
    final SelectionHelper selectionHelper = getSelection(groupId, memberId);
    Database.delete(getTable(), selectionHelper.selection, selectionHelper.selectionArgs);
  }

  public void deleteByMember(long memberId, long clubId) {
    // The subquery limits deletion to links whose group belongs to the given club, leaving the
    // member's links in other clubs untouched. The arguments are bound in the order member, then
    // club.
    final String where = Utils.format("%s=? AND %s IN (%s)",
        "gm_member_id",
        "gm_group_id",
        Utils.format("SELECT %s FROM %s WHERE %s=?", "_id", "groups", "club_id"));
    final String[] whereArgs = {String.valueOf(memberId), String.valueOf(clubId)};
    Database.delete(getTable(), where, whereArgs);
  }

  public LongSparseArray<Integer> loadMemberCounts() {
    final LongSparseArray<Integer> map = new LongSparseArray<>();
    // Returns one row per group that has member links. Groups with no members are missing from the
    // map, so get returns null for them.
    final Cursor cursor = Database.rawQuery(
        Utils.format("SELECT %s, count(%s) as member_count FROM %s GROUP BY %s",
            "gm_group_id",
            getIDColumn(),
            getTable(),
            "gm_group_id"),
        null);
    while(cursor.moveToNext()){
      map.put(
          DataMapper.getLongRaw(cursor, "gm_group_id"),
          DataMapper.getIntRaw(cursor, "member_count"));
    }
    cursor.close();
    return map;
  }


  /**
   * Save and single-link delete both use this selection, so they identify a link by the same
   * group/member pair.
   */
  private SelectionHelper getSelection(long groupId, long memberId) {
    final String where = Utils.format("%s=? AND %s=?", "gm_group_id", "gm_member_id");
    final String[] whereArgs = {String.valueOf(groupId), String.valueOf(memberId)};
    return new SelectionHelper(where, whereArgs);
  }

  @Override
  public List<GroupMemberLink> loadList(Query query) {
    return null;
  }

}
