/*
 * Describes which period calendars apply to one group over a date range. Gson sends starts_at,
 * ends_at, the delete flag and the list of PeriodCalendar. groupId, groupApiId and clubLocations
 * are local only. As a Parcelable, writeToParcel writes the parent fields first, then the start,
 * end and calendars, and the Parcel constructor reads them back in that order. groupId,
 * groupApiId, deleted and clubLocations are not parcelled, so a copy restored from a Parcel has
 * their defaults.
 */
package com.pelnenix.android.easycoach.crm.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.library.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class GroupPeriodCalendar extends APIObject {
	
	private long groupId;

    private long groupApiId;
	
	// Period for which calendar is valid
	@Expose
	@SerializedName("starts_at")
	private String startsAt;
	
	@Expose
	@SerializedName("ends_at")
	private String endsAt;

    @Expose
    @SerializedName("delete")
    private boolean deleted;

	@Expose
	@SerializedName("calendars")
	private List<PeriodCalendar> calendars;

    /**
     * Not serialized or parcelled, and set only through setClubLocations.
     */
    private Map<Long, APIObject> clubLocations;

    /**
     * Builds an instance from stored values. calendars stays null until setCalendars is called.
     */
    public GroupPeriodCalendar(long id, long apiId, int state, long groupId, String startsAt, String endsAt) {
        super(id, apiId, state);
        this.groupId = groupId;
        this.startsAt = startsAt;
        this.endsAt = endsAt;
    }
	
	// Constructor for new group period calendar (with apiId generated)
	public GroupPeriodCalendar(long groupId, LocalDate startDate, LocalDate endDate) {
		// Id 0 and state 0 mark a new, unsaved calendar with a locally generated API id. The dates
		// are stored as strings from DateUtils.isoDate, and the list starts empty.
		super(0, generateApiId(), 0);
		this.groupId = groupId;
		this.startsAt = DateUtils.isoDate(startDate);
		this.endsAt = DateUtils.isoDate(endDate);
		this.calendars = new ArrayList<>();
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public String getStartsAt() {
		return startsAt;
	}

	public void setStartsAt(String startsAt) {
		this.startsAt = startsAt;
	}

	public String getEndsAt() {
		return endsAt;
	}

	public void setEndsAt(String endsAt) {
		this.endsAt = endsAt;
	}

	public List<PeriodCalendar> getCalendars() {
		return calendars;
	}

	public void setCalendars(List<PeriodCalendar> calendars) {
		this.calendars = calendars;
	}

    public Map<Long, APIObject> getClubLocations() {
        return clubLocations;
    }

    public void setClubLocations(Map<Long, APIObject> clubLocations) {
        this.clubLocations = clubLocations;
    }

    public long getGroupApiId() {
        return groupApiId;
    }

    public void setGroupApiId(long groupApiId) {
        this.groupApiId = groupApiId;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isDeleted() {
        return deleted;
    }

    // Parcelable
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in the Parcel constructor, or the fields
		// shift.
		super.writeToParcel(dest, flags);
		dest.writeString(this.startsAt);
		dest.writeString(this.endsAt);
		dest.writeTypedList(this.calendars);
	}

	protected GroupPeriodCalendar(Parcel in) {
		// Reads the parent's fields first, because writeToParcel writes them first.
		super(in);
		this.startsAt = in.readString();
		this.endsAt = in.readString();
		this.calendars = in.createTypedArrayList(PeriodCalendar.CREATOR);
	}

	/**
	 * Android uses this creator to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<GroupPeriodCalendar> CREATOR =
			new Parcelable.Creator<GroupPeriodCalendar>() {
		@Override
		public GroupPeriodCalendar createFromParcel(Parcel source) {
			return new GroupPeriodCalendar(source);
		}

		@Override
		public GroupPeriodCalendar[] newArray(int size) {
			return new GroupPeriodCalendar[size];
		}
	};
}
