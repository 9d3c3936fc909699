/*
 * Implements the community model by delegating each query to the post and comment DAOs. Posts are
 * read-only here: local saving throws, uploading does nothing, and no sync action is supplied.
 */
package com.pelnenix.android.easycoach.community.model;

import com.pelnenix.android.easycoach.community.data.CommunityPost;
import com.pelnenix.android.easycoach.db.daos.CommunityPostCommentDAO;
import com.pelnenix.android.easycoach.db.daos.CommunityPostDAO;
import com.pelnenix.android.easycoach.model.ApiObjectBaseModelImpl;
import com.pelnenix.android.easycoach.services.SyncService;

import java.util.List;

public class CommunityModelImpl extends ApiObjectBaseModelImpl<CommunityPost> implements CommunityModel {

    @Override
    public CommunityPost loadById(long id) {
        // A new DAO is built on every call, here and in the methods below, so this class holds no
        // state of its own.
        return new CommunityPostDAO().loadById(id, true, true, true);
    }

    @Override
    public void uploadChanges(boolean userAction) {
    }

    @Override
    public void saveChanges(CommunityPost communityPost) {
        // Callers of the generic model must not route community posts through saveChanges, since
        // every call fails.
        throw new UnsupportedOperationException("Community posts cannot be saved locally");
    }

    @Override
    public SyncService.SyncAction getSyncAction() {
        // Returns null, so any code that reads the sync action of this model has to handle the
        // null case.
        return null;
    }

    @Override
    public List<CommunityPost> loadForClub(long clubId, int startFromPosition, int count) {
        return new CommunityPostDAO().loadForClub(clubId, startFromPosition, count);
    }

    @Override
    public long loadApiId(long communityPostId) {
        return new CommunityPostDAO().loadApiId(communityPostId);
    }

    @Override
    public long loadCommentApiId(long commentId) {
        // Comment ids are resolved through the comment DAO rather than the post DAO, because
        // comments have their own id mapping.
        return new CommunityPostCommentDAO().loadApiId(commentId);
    }

    @Override
    public void delete(long communityPostId) {
        new CommunityPostDAO().delete(communityPostId);
    }

}
