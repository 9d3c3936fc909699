/*
 * Persists community post comments together with their likes, and loads comments per post. save
 * stores the comment through APIObjectDAO, then writes each attached like through a
 * CommunityPostCommentLikeDAO that is created on first need and kept in mCommentLikeDAO. The
 * mapper is built with the signed-in user's API id from PrefUtils. loadList selects comments for
 * one post or a list of posts, oldest first.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;

import com.pelnenix.android.easycoach.community.data.CommunityComment;
import com.pelnenix.android.easycoach.community.data.CommunityCommentLike;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.db.mappers.CommunityPostCommentMapper;
import com.pelnenix.android.easycoach.db.queries.CommunityPostCommentQuery;
import com.pelnenix.android.easycoach.db.queries.CommunityPostCommentQuery.CommunityPostCommentQueryBuilder;
import com.pelnenix.android.easycoach.db.tables.TableCommunityPostComments;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.database.Database;

import java.util.List;

public class CommunityPostCommentDAO extends APIObjectDAO
		<CommunityComment, CommunityPostCommentQuery, CommunityPostCommentQueryBuilder, CommunityPostCommentMapper>{

	private CommunityPostCommentLikeDAO mCommentLikeDAO;

	@Override
	public String getTable() {
		return "community_post_comments";
	}

	@Override
	public CommunityPostCommentMapper newDataMapper() {
		return new CommunityPostCommentMapper(PrefUtils.getUserApiId());
	}

	@Override
	public CommunityPostCommentQueryBuilder newQueryBuilder(){
		return new CommunityPostCommentQueryBuilder();
	}

	@Override
	public void save(CommunityComment comment){
		// The comment is saved first, so the likes below are stamped with its id as it stands
		// after that save.
		super.save(comment);

		if(!Utils.isEmpty(comment.getLikes())){
			if(mCommentLikeDAO == null){
				mCommentLikeDAO = new CommunityPostCommentLikeDAO();
			}

			for(CommunityCommentLike like : comment.getLikes()){
				like.setCommentId(comment.getId());
				like.setCommunityPostId(comment.getCommunityPostId());
				mCommentLikeDAO.save(like);
			}
		}
	}

	public int loadCommunityPostCommentCount(long communityPostId) {
		String where = "community_post_id=" + communityPostId;

		// getSingleLong returns the count as a long, and it is narrowed to int on return.
		String getCount = Utils.format("count(%s)", "_id");

		long commentsCount = getSingleLong(getTable(), getCount, where);

		return (int) commentsCount;
	}

	@Override
	public List<CommunityComment> loadList(CommunityPostCommentQuery query){
		String selection;
		String[] selectionArgs = new String[0];

		// A single post id takes precedence over the id list. With neither set, the query is
		// rejected by the exception below.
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

		// datetime() normalises the stored posted_at text so rows sort chronologically, with the
		// oldest comment first.
		String sortOrder = Utils.format("datetime(%s) ASC", "posted_at");

		Cursor cursor = Database.query(getTable(),
				TableCommunityPostComments.ALL_COLUMNS,
				selection, selectionArgs,
				null, null, sortOrder);

		return getDataMapper().asList(cursor);
	}

	@Override
	public List<APIObject> loadAPIObjects(long postId){
		// The post id goes straight into the WHERE text, so 7 gives "WHERE community_post_id=7".
		return super.loadAPIObjects(postId, null, Utils.format("WHERE %s=%d",
				"community_post_id", postId));
	}

}
