/*
 * Describes a manager of a calendar entry: a member plus a flag saying whether they created the
 * entry, and a name that Gson maps. It converts to and from CalendarEntryManagerLink.
 */
package com.pelnenix.android.easycoach.calendar.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.data.DeleteRequest;

public class CalendarEntryManager extends CalendarEntryMember {

    private boolean creator;
    @Expose
    @SerializedName("name")
    private String name;

    public boolean isCreator() {
        return creator;
    }

    public void setCreator(boolean creator) {
        this.creator = creator;
    }

    /**
     * Calls getId on clubMember directly, so a null member throws NullPointerException. This
     * covers a link whose Member was never set.
     */
    public CalendarEntryManager(APIObject clubMember, boolean creator) {
        super(clubMember.getId(), clubMember.getApiId());
        this.creator = creator;
    }

    public CalendarEntryManager(CalendarEntryManagerLink link) {
        this(link.getMember(), link.isCreator());
    }

    public CalendarEntryManager(DeleteRequest deleteRequest) {
        super(deleteRequest);
    }

    @Override
    public CalendarEntryManagerLink toLink(CalendarEntry entry) {
        // Passes this object's local id as the link's club member id.
        return new CalendarEntryManagerLink(creator, entry, getId());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
