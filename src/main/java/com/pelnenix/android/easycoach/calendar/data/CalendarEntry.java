/*
 * Calendar item that adds shared entry data to the base object: the all-day and public flags,
 * descriptions, reasons, participants, invitees, managers, groups and creator from JSON. It also
 * holds display and count values set locally. The constructor for stored values decodes reasons
 * from a JSON array string and leaves the people and group lists null. The constructor for a new
 * entry starts with empty lists, is not all-day, and is public. The attendance checks compare the
 * entry's start and end dates against a caller-supplied today.
 */
package com.pelnenix.android.easycoach.calendar.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public abstract class CalendarEntry extends CalendarBaseObject {

    @SerializedName("is_allday")
    @Expose
    private boolean allDay;

    @SerializedName("is_public")
    @Expose
    private boolean isPublic;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("reasons")
    @Expose
    private List<Reason> reasons;
    @SerializedName("coach_description")
    @Expose
    private String coachDescription;

    @SerializedName("participants")
    @Expose
    private List<CalendarEntryParticipant> participants;

    @SerializedName("invitees")
    @Expose
    private List<CalendarEntryInvitee> invitees;

    @SerializedName("managers")
    @Expose
    private List<CalendarEntryManager> managers;

    @SerializedName("groups")
    @Expose
    private List<Group> groups;

    @SerializedName("creator")
    @Expose
    private CalendarEntryManager creator;

    /**
     * Set by callers for display, not read from JSON.
     */
    private boolean firstEntryOfDay;
    private boolean startDateIsToday;

    private InviteeCount mInviteeCount;
    /**
     * Any non-zero count, negative included, makes hasAttendanceMarked true.
     */
    private int participantsCount;

    public CalendarEntry(long id, long apiId, int state, long clubId, String type, String name, String startDateString, String endDateString, String startTimeString, String endTimeString, boolean allDay, boolean isPublic, String description, String locationJSON, String reasonsJSON, String coachDescription) {
        super(id, apiId, state, clubId, type, name, startDateString, endDateString, startTimeString, endTimeString, locationJSON);
        this.allDay = allDay;
        this.isPublic = isPublic;
        this.description = description;
        // A null or empty reasons string leaves reasons null; otherwise Utils.stringToArray
        // decodes it as a Reason array into a list.
        if (reasonsJSON != null && !reasonsJSON.isEmpty()) {
            this.reasons = Utils.stringToArray(reasonsJSON, Reason[].class);
        }
        this.coachDescription = coachDescription;
    }

    public CalendarEntry(long clubId, String type, String name, DateTime startTime) {
        super(clubId, type, name, startTime);
        // Empty lists let callers add people and groups straight away on a new entry.
        participants = new ArrayList<>();
        invitees = new ArrayList<>();
        managers = new ArrayList<>();
        groups = new ArrayList<>();

        allDay = false;
        isPublic = true;
    }

    public CalendarEntry() {
    }

    public boolean hasAttendanceMarked() {
        return participantsCount != 0;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoachDescription() {
        return coachDescription;
    }

    public void setCoachDescription(String coachDescription) {
        this.coachDescription = coachDescription;
    }

    public List<CalendarEntryManager> getManagers() {
        return managers;
    }

    public void setManagers(List<CalendarEntryManager> managers) {
        this.managers = managers;
    }

    public List<CalendarEntryInvitee> getInvitees() {
        return invitees;
    }

    public void setInvitees(List<CalendarEntryInvitee> invitees) {
        this.invitees = invitees;
    }

    public List<CalendarEntryParticipant> getParticipants() {
        return participants;
    }

    public void setParticipants(List<CalendarEntryParticipant> participants) {
        this.participants = participants;
    }

    public CalendarEntryManager getCreator() {
        return creator;
    }

    public void setCreator(CalendarEntryManager creator) {
        this.creator = creator;
    }

    public boolean isFirstEntryOfDay() {
        return firstEntryOfDay;
    }

    public void setFirstEntryOfDay(boolean firstEntryOfDay) {
        this.firstEntryOfDay = firstEntryOfDay;
    }

    public void setStartDateIsToday(boolean startDateIsToday) {
        this.startDateIsToday = startDateIsToday;
    }

    public boolean isStartDateToday() {
        return startDateIsToday;
    }

    /**
     * Needs both edit rights and a start date that is not after today.
     */
    public boolean isSettingAttendanceAllowed(LocalDate today) {
        return userCanEdit() && isSettingAttendancePossible(today);
    }

    /**
     * An entry starting today or earlier passes; one starting tomorrow does not.
     */
    public boolean isSettingAttendancePossible(LocalDate today) {
        return !getStartDate().isAfter(today);
    }

    /**
     * Overdue only when the end date is strictly before today, so an entry ending today is not
     * overdue.
     */
    public boolean isSettingAttendanceOverdue(LocalDate today) {
        return getEndDate().isBefore(today);
    }

    public void setParticipantsCount(int participantsCount) {
        this.participantsCount = participantsCount;
    }

    public int getParticipantsCount() {
        return participantsCount;
    }

    public InviteeCount getInviteeCount() {
        return mInviteeCount;
    }

    public void setInviteeCount(InviteeCount inviteeCount) {
        mInviteeCount = inviteeCount;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public List<Reason> getReasons() {
        return reasons;
    }

    public void setReasons(List<Reason> reasons) {
        this.reasons = reasons;
    }
}
