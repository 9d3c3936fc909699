/*
 * Plain Gson-mapped description of an event attached to a notification: its id, an updateMode
 * flag, a deleted flag and its kind as free text. The deleted flag is stored in the field
 * isDeleted but is read and written under the JSON name deleted.
 */
package com.pelnenix.android.easycoach.messaging.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventNotificationModel {

    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("updateMode")
    private boolean updateMode;
    @Expose
    @SerializedName("deleted")
    private boolean isDeleted;
    @Expose
    @SerializedName("kind")
    private String eventKind;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(boolean updateMode) {
        this.updateMode = updateMode;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public String getEventKind() {
        return eventKind;
    }

    public void setEventKind(String eventKind) {
        this.eventKind = eventKind;
    }
}
