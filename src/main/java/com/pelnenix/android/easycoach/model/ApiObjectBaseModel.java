/*
 * Contract for models of API-backed objects: loading one by id, saving its changes, and uploading
 * them through a sync action.
 */
package com.pelnenix.android.easycoach.model;

import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.services.SyncService;

public interface ApiObjectBaseModel<T extends APIObject> {
    SyncService.SyncAction getSyncAction();
    void uploadChanges(boolean immediate);
    void saveChanges(T data);
    T loadById(long id);
}
