/*
 * Keeps likes on community post comments in community_post_comment_likes. save writes each like by
 * its own id and records the returned id on it. delete and loadList both select rows by the
 * community_post_id column, with loadList taking one post id or a list of them.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;

import com.pelnenix.android.easycoach.community.data.CommunityCommentLike;
import com.pelnenix.android.easycoach.db.mappers.CommunityPostCommentLikeMapper;
import com.pelnenix.android.easycoach.db.queries.CommunityPostLikeQuery;
import com.pelnenix.android.easycoach.db.queries.CommunityPostLikeQuery.CommunityPostLikeQueryBuilder;
import com.pelnenix.android.easycoach.db.tables.TableCommunityPostCommentLikes;
import com.pelnenix.android.library.database.DAO;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.Utils;

import java.util.List;

public class CommunityPostCommentLikeDAO
		extends DAO<CommunityCommentLike, CommunityPostLikeQuery, CommunityPostLikeQueryBuilder, CommunityPostCommentLikeMapper> {

	@Override
	public String getTable() {
		return "community_post_comment_likes";
	}

	@Override
	public CommunityPostCommentLikeMapper newDataMapper() {
		return new CommunityPostCommentLikeMapper();
	}

	@Override
	public CommunityPostLikeQueryBuilder newQueryBuilder(){
		return new CommunityPostLikeQueryBuilder();
	}

	@Override
	public void save(CommunityCommentLike like){
		// Only the like's own id is handed to the inherited save, with no match condition, and the
		// id it returns is stored back on the like.
		long id = save(getDataMapper().toMap(like), like.getId());
		like.setId(id);
	}

	@Override
	public void delete(long commentLocalId){
		// Removes every like row whose community_post_id equals the given id.
		String where = "community_post_id=?";

		String[] whereArgs = new String[]{String.valueOf(commentLocalId)};

		Database.delete(getTable(), where, whereArgs);
	}

	@Override
	public List<CommunityCommentLike> loadList(CommunityPostLikeQuery query){
		String selection = null;
		String[] selectionArgs = new String[0];

		// A single post id wins over the id list, which is passed to whereIdIn and whereIdsArgs
		// for community_post_id. With neither set the method throws. No sort order is given, so
		// rows come back in whatever order the database returns them.
		if(query.forCommunityPostId() != 0){
			selection = Utils.format("%s=?",
					"community_post_id");
			selectionArgs = new String[]{String.valueOf(query.forCommunityPostId())};
		}
		else if(!Utils.isEmpty(query.forCommunityPostIds())){
			selection = whereIdIn(query.forCommunityPostIds(), "community_post_id");
			selectionArgs = whereIdsArgs(query.forCommunityPostIds(), selectionArgs);
		}
		else{
			throw new IllegalArgumentException("Must provide community post id(s)");
		}

		Cursor cursor = Database.query(getTable(),
				TableCommunityPostCommentLikes.ALL_COLUMNS,
				selection, selectionArgs,
				null, null, null);

		return getDataMapper().asList(cursor);
	}
}
