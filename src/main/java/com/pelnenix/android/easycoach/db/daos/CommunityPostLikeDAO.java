/*
 * Stores likes of community posts and answers per-post count and current-user queries. Likes are
 * deleted and listed by post rather than by their own id. A list query needs one post id or a
 * non-empty set of post ids, otherwise it throws.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;

import com.pelnenix.android.easycoach.community.data.CommunityLike;
import com.pelnenix.android.easycoach.db.mappers.CommunityPostLikeMapper;
import com.pelnenix.android.easycoach.db.queries.CommunityPostLikeQuery;
import com.pelnenix.android.easycoach.db.tables.TableCommunityPostLikes;
import com.pelnenix.android.library.database.DAO;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.Utils;

import java.util.List;

public class CommunityPostLikeDAO extends DAO<CommunityLike, CommunityPostLikeQuery, CommunityPostLikeQuery.CommunityPostLikeQueryBuilder, CommunityPostLikeMapper> {

	@Override
	public String getTable() {
		return "community_post_likes";
	}

	@Override
	public CommunityPostLikeMapper newDataMapper() {
		return new CommunityPostLikeMapper();
	}
	
	@Override
	public CommunityPostLikeQuery.CommunityPostLikeQueryBuilder newQueryBuilder() {
		return new CommunityPostLikeQuery.CommunityPostLikeQueryBuilder();
	}
	
	@Override
	public void save(CommunityLike like) {
		// The id returned by the inherited save is written back, so a newly inserted like carries
		// its row id.
		long id = save(getDataMapper().toMap(like), like.getId());
		like.setId(id);
	}

	@Override
	public void delete(long postId) {
		Database.delete(getTable(), "community_post_id=?", new String[] { String.valueOf(postId) });
	}

	public int loadCommunityPostLikeCount(long postId) {
		String where = "community_post_id=" + postId;
		String column = Utils.format("count(%s)", "_id");
		// Count of like rows for the post; narrowed to int for callers.
		long count = getSingleLong(getTable(), column, where);
		return (int) count;
	}

	/**
	 * True when at least one like on the post has the given author id.
	 */
	public boolean loadUserLike(long postId, long userId) {
		String where = Utils.format("%s=%d AND %s=%d", "community_post_id", postId, "author_api_id", userId);
		String column = Utils.format("count(%s)", "_id");
		long count = getSingleLong(getTable(), column, where);
		return (int) count != 0;
	}

	@Override
	public List<CommunityLike> loadList(CommunityPostLikeQuery query) {
		String sql;
		String[] sqlArgs;
		// A single post id takes priority over the id list.
		if (query.forCommunityPostId() != 0) {
			sql = Utils.format("%s=?", "community_post_id");
			sqlArgs = new String[] { String.valueOf(query.forCommunityPostId()) };
		} else if (!Utils.isEmpty(query.forCommunityPostIds())) {
			sql = whereIdIn(query.forCommunityPostIds(), "community_post_id");
			sqlArgs = whereIdsArgs(query.forCommunityPostIds(), new String[0]);
		} else {
			throw new IllegalArgumentException("Must provide community post id(s)");
		}
		Cursor c = Database.query(getTable(), TableCommunityPostLikes.ALL_COLUMNS, sql, sqlArgs, null, null, null);
		return ((CommunityPostLikeMapper) getDataMapper()).asList(c);
	}
}
