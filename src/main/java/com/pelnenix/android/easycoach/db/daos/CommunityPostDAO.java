/*
 * Stores and loads community posts, keeping each post's likes in step on save and filling likes,
 * comments and comment likes on load. loadList selects posts by id, ids or club, optionally
 * narrowed by date, ordered newest-activity first and paged. When likes or comments are requested,
 * it indexes the posts by id and fills them with one query per kind of child row. Otherwise it
 * sets only per-post counts and the current user's like flag, with separate queries for each post.
 * The current user comes from PrefUtils and marks which likes belong to them.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.pelnenix.android.easycoach.community.data.CommunityComment;
import com.pelnenix.android.easycoach.community.data.CommunityCommentLike;
import com.pelnenix.android.easycoach.community.data.CommunityLike;
import com.pelnenix.android.easycoach.community.data.CommunityPost;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.db.mappers.CommunityPostMapper;
import com.pelnenix.android.easycoach.db.queries.CommunityPostCommentQuery;
import com.pelnenix.android.easycoach.db.queries.CommunityPostLikeQuery;
import com.pelnenix.android.easycoach.db.queries.CommunityPostQuery;
import com.pelnenix.android.easycoach.db.tables.TableCommunityPosts;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.database.Database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityPostDAO extends
		APIObjectDAO<CommunityPost, CommunityPostQuery, CommunityPostQuery.CommunityPostQueryBuilder, CommunityPostMapper> {

	/**
	 * Created on the first save and reused by later saves on this instance.
	 */
	private CommunityPostLikeDAO mLikeDAO;

	@Override
	public String getTable() {
		return "community_posts";
	}

	@Override
	public CommunityPostMapper newDataMapper() {
		return new CommunityPostMapper(PrefUtils.getUserApiId());
	}
	
	@Override
	public CommunityPostQuery.CommunityPostQueryBuilder newQueryBuilder() {
		return new CommunityPostQuery.CommunityPostQueryBuilder();
	}
	
	@Override
	public void save(CommunityPost post) {
		super.save(post);
		
		if (mLikeDAO == null) {
			mLikeDAO = new CommunityPostLikeDAO();
		}
		// Refresh likes
		mLikeDAO.delete(post.getId());
		if (!Utils.isEmpty(post.getLikes())) {
			for (CommunityLike like : post.getLikes()) {
				// Each like is tied to the post's id, which exists once super.save has run.
				like.setCommunityPostId(post.getId());
				mLikeDAO.save(like);
			}
		}
	}
	
	/**
	 * Comment likes are nested inside the comment query, so withCommentLikes has no effect unless
	 * withComments is true.
	 */
	public CommunityPost loadById(long id, boolean withLikes, boolean withComments, boolean withCommentLikes) {
		CommunityPostQuery q = getQueryBuilder()
			.byId(id)
			.withLikes(withLikes ? new CommunityPostLikeQuery.CommunityPostLikeQueryBuilder().build() : null)
			.withComments(withComments ? new CommunityPostCommentQuery.CommunityPostCommentQueryBuilder().withLikes(withCommentLikes ? new CommunityPostLikeQuery.CommunityPostLikeQueryBuilder().build() : null).build() : null)
			.build();
		return load(q);
	}
	
	public List<CommunityPost> loadForClub(long clubId, int limit, int offset) {
		return loadList(new CommunityPostQuery.CommunityPostQueryBuilder().forClubId(clubId).limit(limit).offset(offset).build());
	}
	
	@Override
	public List<CommunityPost> loadList(CommunityPostQuery query) {
		String[] emptyArgs = new String[0];
		String selection;
		String[] selectionArgs;

		// Selection priority is id, then ids, then club; one of them must be set or the call
		// throws. Any date range is ANDed onto that choice.
		if (query.byId() != 0) {
			selection = whereId(query);
			selectionArgs = whereIdArgs(query, emptyArgs);
		} else if (!Utils.isEmpty(query.byIds())) {
			selection = whereIdIn(query);
			selectionArgs = whereIdsArgs(query, emptyArgs);
		} else if (query.forClubId() != 0) {
			selection = Utils.format("%s=?", "club_id");
			selectionArgs = new String[]{ String.valueOf(query.forClubId()) };
		} else {
			throw new IllegalArgumentException("Must provide id, ids or club id");
		}
		
		if (query.forDateRange() != null) {
			// Compares calendar days only, inclusive at both ends, so a post at any time on the
			// end date still matches.
			selection = DatabaseUtils.concatenateWhere(selection, Utils.format("date(%s) BETWEEN date(?) AND date(?)", "posted_at"));
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{ query.forDateRange().getStartDate(), query.forDateRange().getEndDate() });
		}

		// Sorts by modified_at when present, otherwise by posted_at, newest first, so an edited
		// post ranks by its edit time.
		String orderBy = Utils.format(
			"CASE WHEN %s IS NULL THEN datetime(%s) ELSE datetime(%s) END DESC",
			"modified_at", "posted_at", "modified_at");

		String limit = null;
		// Builds the SQLite "offset,count" form: limit 20 with offset 40 gives "40,20". An offset
		// with no limit is ignored.
		if (query.limit() != 0) {
			limit = String.valueOf(query.limit());
			if (query.offset() != 0) {
				limit = query.offset() + "," + limit;
			}
		}

		Cursor c = Database.query(getTable(), TableCommunityPosts.ALL_COLUMNS, selection, selectionArgs, null, null, orderBy, limit);
		List<CommunityPost> posts = getDataMapper().asList(c);
		if (!posts.isEmpty()) {
			if (query.withLikes() != null || query.withComments() != null) {
				// Load data at once
				Map<Long, CommunityPost> postMap = new HashMap<Long, CommunityPost>(posts.size());
				for (CommunityPost post : posts) {
					if (query.withLikes() != null) {
						post.setLikes(new ArrayList<CommunityLike>());
					}					
					if (query.withComments() != null) {
						post.setComments(new ArrayList<CommunityComment>());
					}
					postMap.put(post.getId(), post);
				}
				if (query.withLikes() != null) {
					loadPostLikes(postMap);
				}
				if (query.withComments() != null) {
					boolean loadCommentLikes = query.withComments().withLikes() != null;
					loadComments(postMap, loadCommentLikes);
					// Load comment likes
					if (loadCommentLikes) {
						loadCommentLikes(postMap);
					}
				}
			} else {
				// Load using sub-queries
				long currentUserApiId = PrefUtils.getUserApiId();
				CommunityPostLikeDAO likeDAO = new CommunityPostLikeDAO();
				CommunityPostCommentDAO commentDAO = new CommunityPostCommentDAO();
				for (CommunityPost post : posts) {
					post.setUserLiking(likeDAO.loadUserLike(post.getId(), currentUserApiId));
					post.setLikeCount(likeDAO.loadCommunityPostLikeCount(post.getId()));
					post.setCommentCount(commentDAO.loadCommunityPostCommentCount(post.getId()));
				}
			}
		}
		return posts;
	}

	/**
	 * Loads the likes of every mapped post in one query and attaches each to its post. Likes whose
	 * post id is not in the map are skipped.
	 */
	private void loadPostLikes(Map<Long, CommunityPost> postMap) {
		long currentUserApiId = PrefUtils.getUserApiId();
		CommunityPostLikeDAO likeDAO = new CommunityPostLikeDAO();
		List<CommunityLike> likes = likeDAO.loadList(new CommunityPostLikeQuery.CommunityPostLikeQueryBuilder().forCommunityPostIds(new ArrayList<Long>(postMap.keySet())).build());
		CommunityPost tmpPost;
		for (CommunityLike like : likes) {
			tmpPost = postMap.get(like.getCommunityPostId());
			if (tmpPost != null) {
				// Any matching like sets the flag; it is never cleared here, so it stays as the
				// mapper set it when no like matches.
				if (like.getApiId() == currentUserApiId) {
					tmpPost.setUserLiking(true);
				}
				tmpPost.getLikes().add(like);
			}
		}
	}
	
	private void loadComments(Map<Long, CommunityPost> postMap, boolean loadCommentLikes) {
		CommunityPostCommentDAO commentDAO = new CommunityPostCommentDAO(); 
		List<CommunityComment> comments = commentDAO.loadList(new CommunityPostCommentQuery.CommunityPostCommentQueryBuilder().forCommunityPostIds(new ArrayList<Long>(postMap.keySet())).build());
		CommunityPost tmpPost;
		for (CommunityComment comment : comments) {
			if (loadCommentLikes) {
				// Comment like lists are only created when comment likes will be loaded next.
				comment.setLikes(new ArrayList<CommunityCommentLike>());
			}
			tmpPost = postMap.get(comment.getCommunityPostId());
			if (tmpPost != null) {
				tmpPost.getComments().add(comment);
			}
		}
	}
	
	/**
	 * Fetches comment likes by post id, then finds the owning comment by scanning that post's
	 * comments. The scan stops at the first id match, and a like with no matching comment is
	 * dropped. Requires loadComments to have run with loadCommentLikes true.
	 */
	private void loadCommentLikes(Map<Long, CommunityPost> postMap) {
		CommunityPostCommentLikeDAO likeDAO = new CommunityPostCommentLikeDAO();
		List<CommunityCommentLike> commentLikes = likeDAO.loadList(new CommunityPostLikeQuery.CommunityPostLikeQueryBuilder().forCommunityPostIds(new ArrayList<Long>(postMap.keySet())).build());
		long currentUserApiId = PrefUtils.getUserApiId();
		CommunityPost tmpPost;
		for (CommunityCommentLike like : commentLikes) {
			tmpPost = postMap.get(like.getCommunityPostId());
			if (tmpPost != null) {
				for (CommunityComment comment : tmpPost.getComments()) {
					if (comment.getId() == like.getCommentId()) {
						comment.getLikes().add(like);
						if (like.getApiId() == currentUserApiId) {
							comment.setUserLiking(true);
						}
						break;
					}
				}
			}
		}
	}
	
	@Override
	public List<APIObject> loadAPIObjects(long clubApiId) {
		return super.loadAPIObjects(clubApiId, null, Utils.format("WHERE %s=%d", "club_id", clubApiId));
	}
	
	public Map<Long, APIObject> loadAPIObjectsForDateRange(long clubApiId, DateRange dateRange) {
		// Matches posts whose posted_at day falls within the range, inclusive, keyed by API id.
		return APIObject.mapApiIdToObject(loadAPIObjects(clubApiId, null, Utils.format("WHERE %s=%d AND date(%s) BETWEEN date('%s') AND date('%s')", "club_id", clubApiId, "posted_at", dateRange.getStartDate(), dateRange.getEndDate())));
	}
}
