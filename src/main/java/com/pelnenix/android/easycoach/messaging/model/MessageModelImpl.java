/*
 * Message model that reaches the database through a new MessageDAO or ClubDAO on each call, keeps
 * no state of its own, and reports MESSAGES as its sync action.
 */
package com.pelnenix.android.easycoach.messaging.model;

import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.db.daos.MessageDAO;
import com.pelnenix.android.easycoach.messaging.data.Message;
import com.pelnenix.android.easycoach.model.ApiObjectBaseModelImpl;
import com.pelnenix.android.easycoach.services.SyncService;
import com.pelnenix.android.library.data.DateRange;

import java.util.List;

import rx.Observable;

public class MessageModelImpl extends ApiObjectBaseModelImpl<Message> implements MessageModel {

    @Override
    public SyncService.SyncAction getSyncAction() {
        return SyncService.SyncAction.MESSAGES;
    }

    @Override
    public void saveChanges(Message apiObject) {
        new MessageDAO().save(apiObject);
    }

    @Override
    public Message loadById(long objectId) {
        // Passes true for both DAO flags, the same as the club and date range list does.
        return new MessageDAO().loadById(objectId, true, true);
    }

    @Override
    public List<Message> loadForClubDateRange(long clubId, DateRange dateRange) {
        return new MessageDAO().loadForClubDateRange(clubId, dateRange, true, true);
    }

    @Override
    public Observable<List<Message>> rxLoadForClubDateRange(long clubId, DateRange dateRange) {
        // Unlike the list method, this passes no extra flags to the DAO.
        return new MessageDAO().rxLoadForClubDateRange(clubId, dateRange);
    }

    @Override
    public String loadClubPicture(long clubId) {
        // Dereferences the loaded club directly, so the club id must exist in the database.
        return new ClubDAO().loadById(clubId).getPicture();
    }
}
