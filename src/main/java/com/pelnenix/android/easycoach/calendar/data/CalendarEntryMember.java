/*
 * Serves as the base for managers, invitees and participants sent to the API. It holds a delete
 * flag that Gson maps, and each subclass turns itself into its matching link type through toLink.
 */
package com.pelnenix.android.easycoach.calendar.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.data.DeleteRequest;

public abstract class CalendarEntryMember extends APIObject {

    /**
     * Null unless set; the DeleteRequest constructor sets it to true.
     */
    @Expose
    @SerializedName("delete")
    private Boolean delete;

    public CalendarEntryMember(long id, long apiId) {
        super(id, apiId);
    }

    /**
     * Uses local id 0 and takes the API id from the request.
     */
    public CalendarEntryMember(DeleteRequest deleteRequest) {
        super(0, deleteRequest.getApiId());
        this.delete = true;
    }

    public void setDelete(Boolean delete) {
        this.delete = delete;
    }

    public Boolean getDelete() {
        return delete;
    }

    public abstract CalendarEntryMemberLink toLink(CalendarEntry entry);
}
