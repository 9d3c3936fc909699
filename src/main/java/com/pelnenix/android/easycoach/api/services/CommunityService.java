/*
 * Keeps a club's community feed in step between the server API and the local database, and sends
 * the user's post, comment, like and delete actions. Both download methods read LastUpdate records
 * to choose a date range, call the API, and pass the posts to saveDownloadedCommunityPosts. That
 * method opens a transaction, merges posts and comments into local rows through
 * processDownloadedCommunityPosts, and records new LastUpdate entries. The caller then closes the
 * transaction with Database.end, using the flag that Database.begin returned. Upload methods build
 * a POST call and route it through performCommunityPostUploadRequest, which stores the post the
 * server returns through the same merge path, matching local rows to server objects by api id.
 */
package com.pelnenix.android.easycoach.api.services;

import android.content.Context;

import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.community.data.CommunityComment;
import com.pelnenix.android.easycoach.community.data.CommunityPost;
import com.pelnenix.android.easycoach.community.data.CommunityPostType;
import com.pelnenix.android.easycoach.community.data.RequestCommunityComment;
import com.pelnenix.android.easycoach.community.data.RequestCommunityDelete;
import com.pelnenix.android.easycoach.community.data.RequestCommunityLike;
import com.pelnenix.android.easycoach.data.APIHelper;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.data.Constants;
import com.pelnenix.android.easycoach.data.LastUpdate;
import com.pelnenix.android.easycoach.db.daos.CommunityPostCommentDAO;
import com.pelnenix.android.easycoach.db.daos.CommunityPostCommentLikeDAO;
import com.pelnenix.android.easycoach.db.daos.CommunityPostDAO;
import com.pelnenix.android.easycoach.db.daos.LastUpdateDAO;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

import retrofit2.Call;

public class CommunityService {

	/**
	 * Makes at most one request, and only in two cases: on the club's first sync, where the range
	 * starts today, or when force is set and an oldest-post date has been recorded. Otherwise it
	 * returns without calling the API. Without network or a known club api id it returns before
	 * touching the database.
	 */
	public static void downloadClubCommunity(Context context, long clubId, boolean force) {
		if(!NetworkUtils.isNetworkAvailable(context)) {
			return;
		}
		
		long clubApiId = SyncUtils.loadClubApiId(clubId);
		if(clubApiId == 0) {
			return;
		}
		
		// Set from Database.begin inside saveDownloadedCommunityPosts; it stays false if that call
		// is never reached, so the finally block passes false.
		boolean committed = false;
		try {
			LastUpdateDAO lastUpdateDAO = new LastUpdateDAO();
			
			LastUpdate lastUpdate = lastUpdateDAO.load(LastUpdate.fromClub(LastUpdate.CLUB_COMMUNITY, clubId));
			
			String communityRangeDate = null;
			int communityLimit = Constants.COMMUNITY_POSTS_LIMIT;
			
			if(lastUpdate.hasNeverUpdated()) {
				// First sync fetches only the latest posts
				communityRangeDate = LocalDate.now().toString("yyyy-MM-dd");
			} else if(force) {
				// Reuses lastUpdate for the CLUB_COMMUNITY_OLDEST record, which
				// saveDownloadedCommunityPosts writes with the date of the last post of the
				// previous batch.
				lastUpdate = lastUpdateDAO.load(LastUpdate.fromClub(LastUpdate.CLUB_COMMUNITY_OLDEST, clubId));
				if(!lastUpdate.hasNeverUpdated()) {
					// This sync fetches missing posts from now until the last update date
					communityRangeDate = lastUpdate.getDate();
				}
			}
			
			if(communityRangeDate != null) {
				API api = API.get();
				Call<List<CommunityPost>> communityPostsCall = api.clubUserCommunity(clubApiId, communityRangeDate);
				List<CommunityPost> communityPosts = SyncUtils.executeApiCall(communityPostsCall);
				// Null entries are removed so the merge never sees a null post.
				if (communityPosts != null) communityPosts.removeAll(Collections.singleton(null));
				
				// The limit lets saveDownloadedCommunityPosts mark the end of the feed when the
				// server flags the last post and the batch is no larger than the limit.
				committed = saveDownloadedCommunityPosts(clubId, communityPosts, communityLimit);
			}
		} catch (NullPointerException e) {
		} finally {
			// A NullPointerException from any step is swallowed, and the transaction is ended with
			// whatever committed held when it was thrown.
			Database.end(committed);
		}
	}
	
	/**
	 * Downloads community posts in chunks, starting from the last download date.
	 * 
	 * @param context
	 * @param clubId
	 * @param forceDownloadFromZero - if 'true', the download is done without a from date
	 */
	public static void downloadClubCommunityWithRefresh(Context context, long clubId, boolean forceDownloadFromZero) {
		if(!NetworkUtils.isNetworkAvailable(context)) {
			return;
		}
		
		long clubApiId = SyncUtils.loadClubApiId(clubId);
		if(clubApiId == 0) {
			return;
		}
		
		boolean committed = false;
		try {
			LastUpdateDAO lastUpdateDAO = new LastUpdateDAO();
			
			LastUpdate lastUpdate = lastUpdateDAO.load(LastUpdate.fromClub(LastUpdate.CLUB_COMMUNITY, clubId));
			
			// Runs only after a first sync has been recorded; for a club that never synced, this
			// method does nothing.
			if(!lastUpdate.hasNeverUpdated()) {
				// fromDate is the last download date, or none if forceDownloadFromZero is 'true'
				String fromDate = null;
				if(!forceDownloadFromZero) {
					// The stored timestamp is cut down to a calendar day, so posts from the whole
					// day of the last sync are requested again and merged by api id.
					DateTime fromDateTime = new DateTime(lastUpdate.getTimestamp());
					fromDate = fromDateTime.toString("yyyy-MM-dd");
				}				
				
				// It is possible that we have more posts than the limit
				Map<Long, CommunityPost> posts = new LinkedHashMap<Long, CommunityPost>();
				// Null marks the first request; after that it holds the date from which the next
				// chunk continues.
				String currentChunkDate = null;
				// Raised after each response and compared with MAX_RQ before another chunk is
				// requested.
				int currentSyncNumber = 1;
				
				final long MAX_RQ = 10;						// max 10 requests within one sync
				
				do {
					// Execute call to API
					API api = API.get();
					Call<List<CommunityPost>> communityPostsCall;
					List<CommunityPost> downloadedPosts;
					
					if (currentChunkDate == null) {
						communityPostsCall = api.clubUserCommunity(clubApiId, fromDate, Constants.COMMUNITY_POSTS_LIMIT);			// First chunk, 49 records max
						downloadedPosts = SyncUtils.executeApiCall(communityPostsCall);
					} else {
						communityPostsCall = api.clubUserCommunity(clubApiId, fromDate, currentChunkDate);			// After chunk, no limit
						downloadedPosts = SyncUtils.executeApiCall(communityPostsCall);
					}
					
					// Posts are collected by api id, so repeated posts across chunks are kept once
					// if previous chunk date == current chunk date => we are at the end of the list
					String nextChunkDate = null;
					// If executeApiCall returned null, this loop throws NullPointerException,
					// which the outer catch swallows, so the method ends without saving anything.
					for(CommunityPost communityPost : downloadedPosts) {
						// In a LinkedHashMap a repeated key keeps its first position but takes the
						// newer object, so the list saved later is in first-seen order.
						if(communityPost != null) posts.put(communityPost.getApiId(), communityPost);
					}
					
					currentSyncNumber++;
					
					// A further chunk is requested only when 49 or more posts came back. The
					// last post's modified date, or its posted date if it was never edited,
					// becomes the next chunk's start.
					if(downloadedPosts.size() >= Constants.COMMUNITY_POSTS_LIMIT) {
						CommunityPost lastPost = downloadedPosts.get(downloadedPosts.size()-1);
						// check if a modified date exists
						if(lastPost.getModifiedAtDateTimeString() != null) {
							nextChunkDate = lastPost.getModifiedAtDateTimeString();
						} else {
							nextChunkDate =  lastPost.getPostedAtDateTimeString();
						}
					}
					
					// Download more data if the chunk was full, the request limit is not reached and the next chunk differs
					if (downloadedPosts.size() >= Constants.COMMUNITY_POSTS_LIMIT && currentSyncNumber < MAX_RQ && !nextChunkDate.equals(currentChunkDate)) {
						// Search again for more records
						currentChunkDate = nextChunkDate;
					} else {
						// get out of the loop
						currentChunkDate = null;
					}								
					
				} while(currentChunkDate != null);
				// A limit of 0 makes the size check in saveDownloadedCommunityPosts fail for any
				// non-empty list, so this path never records CLUB_COMMUNITY_END_REACHED.
				committed = saveDownloadedCommunityPosts(clubId, new ArrayList<CommunityPost>(posts.values()), 0);
			}
		} catch (NullPointerException e) {
		} finally {
			Database.end(committed);
		}
	}

	/**
	 * Opens the transaction that the caller closes, and returns the flag from Database.begin so
	 * the caller can pass it to Database.end. For an empty list it still saves the CLUB_COMMUNITY
	 * update and marks success.
	 */
	private static boolean saveDownloadedCommunityPosts(long clubId, List<CommunityPost> communityPosts, int communityLimit) throws NullPointerException {
		CommunityPostDAO communityPostDAO = new CommunityPostDAO();

		boolean committed = Database.begin();
		try {
		if(!Utils.isEmpty(communityPosts)) {
			// Maps api ids to local rows of this club, so downloaded posts take over the ids of
			// posts already stored.
			Map<Long, APIObject> postApiObjectMap = communityPostDAO.loadAPIObjectsMap(clubId);
			processDownloadedCommunityPosts(communityPostDAO, clubId, postApiObjectMap, communityPosts);
			
			// save the new date
			CommunityPost lastPost = communityPosts.get(communityPosts.size()-1);
			// The last post in the list supplies the date: server order for the single-request
			// path, first-seen order for the chunked one.
			String lastModifiedString = lastPost.getModifiedAtDateTimeString();
			// if there is no modified date, it was never edited
			if (lastModifiedString == null) {
				lastModifiedString =  lastPost.getPostedAtDateTimeString();
			}		
			// Only this exact pattern parses; a date string in another form makes Joda throw
			// IllegalArgumentException, which the catch below rethrows.
			DateTime lastDateUpdatedOrPosted = DateTime.parse(lastModifiedString, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));

			// delete the previous last update and save the new one (updated!)
			LastUpdateDAO lastUpdateDAO = new LastUpdateDAO();
			// Deleting first leaves one CLUB_COMMUNITY_OLDEST record per club, holding this
			// batch's date.
			lastUpdateDAO.deleteBySpec(LastUpdate.fromClub(LastUpdate.CLUB_COMMUNITY_OLDEST, clubId));
			SyncUtils.saveLastUpdate(LastUpdate.fromClub(LastUpdate.CLUB_COMMUNITY_OLDEST, clubId, lastDateUpdatedOrPosted));				

			// Mark that the last post has been reached
			if(lastPost.isLastPost() && communityPosts.size() <= communityLimit) {
				SyncUtils.saveLastUpdate(LastUpdate.fromClub(LastUpdate.CLUB_COMMUNITY_END_REACHED, clubId));
			}
		}
		
		// Saved whether or not posts arrived, so an empty response still moves the club out of the
		// never-updated state that both download methods check.
		SyncUtils.saveLastUpdate(LastUpdate.fromClub(LastUpdate.CLUB_COMMUNITY, clubId));
		
		Database.success();
		} catch (RuntimeException e) {
			// The transaction opened here is ended before the exception reaches the caller, whose
			// end(false) then changes nothing
			if (committed) Database.end(true);
			throw e;
		}
		// This is the result of begin, not a report of whether any data was saved.
		return committed;
	}
	
	/**
	 * Public and also used by performCommunityPostUploadRequest. Posts with a null type are
	 * skipped entirely. Each processed, non-deleted post is removed from postApiObjectMap, so the
	 * caller's map ends up holding only entries this batch did not cover.
	 */
	public static void processDownloadedCommunityPosts(CommunityPostDAO communityPostDAO, long clubId, Map<Long, APIObject> postApiObjectMap, List<CommunityPost> communityPosts) throws NullPointerException {
		if(!Utils.isEmpty(postApiObjectMap)) {
			for(CommunityPost communityPost : communityPosts) {
				APIObject apiObject = postApiObjectMap.get(communityPost.getApiId());
				if(apiObject != null) {
					communityPost.setId(apiObject.getId());
				}
			}
		}
		
		// Save related objects
		CommunityPostCommentDAO communityPostCommentDAO = new CommunityPostCommentDAO();
		CommunityPostCommentLikeDAO communityPostCommentLikeDAO = new CommunityPostCommentLikeDAO();
		
		for(CommunityPost communityPost : communityPosts) {
			if(communityPost.getType() != null) {
				if(communityPost.getType() == CommunityPostType.DELETED) {
					// Deletes by the id assigned above; a DELETED post with no local match keeps
					// the id it arrived with.
					communityPostDAO.delete(communityPost.getId());
				} else {
					communityPost.setState(1);
					communityPost.setClubId(clubId);
					communityPostDAO.save(communityPost);
					
					// Loaded after save, so it uses the id the post has after saving. Entries left
					// in this map after the comment merge are comments the server no longer sends.
					Map<Long, APIObject> postCommentObjectMap = communityPostCommentDAO.loadAPIObjectsMap(communityPost.getId());
					communityPostCommentLikeDAO.delete(communityPost.getId());
	
					// When a post arrives with no comments this call is skipped, and the loop
					// below deletes every stored comment of that post.
					if(!Utils.isEmpty(communityPost.getComments())) {
						processDownloadedCommunityPostComments(communityPostCommentDAO, communityPost.getId(), postCommentObjectMap, communityPost.getComments());
					}
				
					// Everything else is considered deleted
					for(Long key : postCommentObjectMap.keySet()) {
						communityPostCommentDAO.delete(postCommentObjectMap.get(key).getId());
					}
					
					// DELETED posts are not removed here, so they stay in the caller's map.
					postApiObjectMap.remove(communityPost.getApiId());	// Item has been processed
				}
			}
		}
	}
	
	/**
	 * Each comment already stored under its api id gets that local id; every comment is then saved
	 * with state 1 under postId and its entry removed. Only unmatched stored comments stay in
	 * postCommentObjectMap for the caller to delete. Two comments with the same api id both get
	 * the same local id.
	 */
	private static void processDownloadedCommunityPostComments(CommunityPostCommentDAO communityPostCommentDAO, long postId, Map<Long, APIObject> postCommentObjectMap, List<CommunityComment> communityComments) throws NullPointerException {
		for(CommunityComment communityComment : communityComments) {
			APIObject apiObject = postCommentObjectMap.get(communityComment.getApiId());
			if(apiObject != null) {
				communityComment.setId(apiObject.getId());
			}
		}
		
		for(CommunityComment communityComment : communityComments) {
			communityComment.setState(1);
			communityComment.setCommunityPostId(postId);
			communityPostCommentDAO.save(communityComment);
			postCommentObjectMap.remove(communityComment.getApiId());
		}
	}
	
	// Community POST UPLOADS
	
	public static boolean deleteCommunityPost(Context context, long communityPostApiId) {
		// Each upload method below builds a POST call with API.post() and returns the result of
		// performCommunityPostUploadRequest, which handles the network check, execution and local
		// storage.
		API api = API.post();
		Call<APIHelper> call = api.deleteCommunityPost(communityPostApiId, new RequestCommunityDelete());
		return performCommunityPostUploadRequest(context, null, call);
	}
	
	public static boolean deleteCommunityPostComment(Context context, CommunityPost communityPost, long commentApiId) {
		API api = API.post();
		Call<APIHelper> call = api.deleteCommunityPostComment(communityPost.getApiId(), commentApiId, new RequestCommunityDelete());
		return performCommunityPostUploadRequest(context, communityPost, call);
	}
	
	public static boolean commentCommunityPost(Context context, CommunityPost communityPost, String comment) {
		API api = API.post();
		// The server identifies the post by its api id, so communityPost must already carry one
		// from a sync.
		Call<APIHelper> call = api.commentCommunityPost(communityPost.getApiId(), new RequestCommunityComment(comment));
		return performCommunityPostUploadRequest(context, communityPost, call);
	}
	
	public static boolean likeCommunityPostComment(Context context, CommunityPost communityPost, long commentApiId, boolean like) {
		API api = API.post();
		// One call shape serves both liking and unliking, chosen by the like flag.
		Call<APIHelper> call = api.likeCommunityPostComment(communityPost.getApiId(), commentApiId, new RequestCommunityLike(like));
		return performCommunityPostUploadRequest(context, communityPost, call);
	}

	public static boolean likeCommunityPost(Context context, CommunityPost communityPost, boolean like) {
		API api = API.post();
		Call<APIHelper> call = api.likeCommunityPost(communityPost.getApiId(), new RequestCommunityLike(like));
		return performCommunityPostUploadRequest(context, communityPost, call);
	}

	public static boolean postNewCommunityPost(Context context, long clubId, CommunityPost communityPost) {
		// Returns false without any request when the club has no api id yet.
		long clubApiId = SyncUtils.loadClubApiId(clubId);
		if(clubApiId == 0) {
			return false;
		}
		
		communityPost.setClubId(clubId);	// Used in processDownloadedCommunityPosts
		
		API api = API.post();
		Call<APIHelper> call = api.postCommunityPost(clubApiId, communityPost);
		return performCommunityPostUploadRequest(context, communityPost, call);
	}
	
	/**
	 * Returns true only when the network is up, the server reports success and returns a post, and
	 * that post has been merged locally. Any NullPointerException, including one from a null
	 * helper, gives false.
	 */
	private static boolean performCommunityPostUploadRequest(Context context, CommunityPost communityPost, Call<APIHelper> call) {
		if(!NetworkUtils.isNetworkAvailable(context)) {
			return false;
		}
		
		boolean committed = false;
		boolean value = false;
		try {
			APIHelper helper = SyncUtils.executeApiCall(call);
			CommunityPost savedCommunityPost = helper.communityPost;
			
			if(helper.wasSuccessful() && savedCommunityPost != null) {			
				// Process the post returned by the server locally
				CommunityPostDAO postDAO = new CommunityPostDAO();
				
				Map<Long, APIObject> postApiObjectMap = new LinkedHashMap<Long, APIObject>();
				// The single entry pairs the returned post's api id with the local id of the post
				// passed in, so the merge gives the returned post that local id.
				postApiObjectMap.put(savedCommunityPost.getApiId(), new APIObject(communityPost.getId(), savedCommunityPost.getApiId()));
				
				List<CommunityPost> posts = new ArrayList<CommunityPost>(1);
				posts.add(savedCommunityPost);
																																									
				committed = Database.begin();
				// The club id comes from the post passed in, which is why postNewCommunityPost
				// sets it before the call.
				processDownloadedCommunityPosts(postDAO, communityPost.getClubId(), postApiObjectMap, posts);

				Database.success();
				
				value = true;
			}
		} catch (NullPointerException e) {
		} finally {
			// committed stays false unless begin ran, so an unsuccessful or failed call passes
			// false to Database.end.
			Database.end(committed);
		}
		
		return value;
	}
}
