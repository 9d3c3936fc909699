/*
 * Backs the club location model with a DAO. It loads and saves single locations and names the sync
 * action the base class uses for them.
 */
package com.pelnenix.android.easycoach.settings.model;

import com.pelnenix.android.easycoach.db.daos.ClubLocationDAO;
import com.pelnenix.android.easycoach.model.ApiObjectBaseModelImpl;
import com.pelnenix.android.easycoach.services.SyncService;
import com.pelnenix.android.easycoach.settings.data.ClubLocation;

public class ClubLocationModelImpl extends ApiObjectBaseModelImpl<ClubLocation> implements ClubLocationModel {

    @Override
    public ClubLocation loadById(long clubLocationId) {
        return new ClubLocationDAO().loadById(clubLocationId);
    }

    @Override
    public SyncService.SyncAction getSyncAction() {
        return SyncService.SyncAction.CLUB_LOCATIONS;
    }

    @Override
    public void saveChanges(ClubLocation clubLocation) {
        ClubLocationDAO dao = new ClubLocationDAO();
        // A fresh DAO is made per call, and saving here only writes locally.
        dao.save(clubLocation);
    }
}
