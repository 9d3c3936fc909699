/*
 * Represents a club's group and is serialized with Gson. The @Expose fields are name, delete,
 * color, members and coaches. The Member lists, counts, CRM tag, checked flag, club id, profile
 * and rights flags are not exposed and are kept on the client side. Each club also has a
 * placeholder "groupless" group whose id is the negated club id, and isGroupless and isGenerated
 * recognise it. setColor and setState forward their values to the attached GroupProfile when one
 * is set, so the group and its profile stay in step.
 */
package com.pelnenix.android.easycoach.crm.data;

import android.content.Context;
import android.graphics.Color;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.data.DeleteRequest;
import com.pelnenix.android.library.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class Group extends APIObject {

    /**
     * Hex colour given only to groups created through the name-and-club constructor.
     */
    public static final String NEW_GROUP_COLOR =  "#64B5F6";

    /**
     * Negating the club id gives an id outside the positive range. For example, club 12 gives -12.
     * Club 0 gives 0, which isGenerated already treats as generated.
     */
    public static long getGrouplessId(long clubId) {
        return clubId * -1;
    }

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("delete")
    private Boolean delete;

	@Expose
	@SerializedName("color")
	private String color;

    /**
     * These serialized names keep these lists from sharing the JSON names "members" and "coaches"
     * with the exposed lists below. Gson rejects a class that declares two fields with the same
     * JSON name.
     */
    @SerializedName("group_ignore_for_api_1")
    private List<Member> members;

    private int countMembers;

    @SerializedName("group_ignore_for_api_2")
	private List<Member> coaches;

    private int countCoaches;

    /**
     * Sent to the API as "members" and "coaches". Despite the names, these fields hold Member
     * objects.
     */
    @Expose
    @SerializedName("members")
    private List<Member> memberApiIds;

    @Expose
    @SerializedName("coaches")
    private List<Member> coachApiIds;

    private String crmTag;

    private boolean checked;

    private long clubId;

    private GroupProfile profile;

    private boolean userHasCoachRights;

    private boolean isNotPremium;

    /**
     * Starts with an empty members list, while coaches, memberApiIds and coachApiIds stay null.
     */
    public Group(long id, long apiId, long clubId, String name) {
        super(id, apiId);
        this.clubId = clubId;
        this.name = name;
        this.members = new ArrayList<>();
    }

    /**
     * Builds the placeholder for club members that belong to no group. Its name comes from a
     * string resource, and both member lists start empty so callers can add to them without null
     * checks. No colour is set, so getColor(int) returns the default colour for it.
     */
    public static Group generateGroupLess(Context context, long clubId) {

        Group oldGroup = new Group(Group.getGrouplessId(clubId), 
        		context.getString(R.string.groupless), clubId);
        oldGroup.setMemberApiIds(new ArrayList<Member>());
        oldGroup.setMembers(new ArrayList<Member>());

        return oldGroup;
    }

    /**
     * Unlike the four-argument constructor, this leaves members null.
     */
    public Group(long id, String name, long clubId) {
        super(id);
        this.name = name;
        this.clubId = clubId;
    }

	// Add group with name and club only
	public Group(String name, long clubId) {
		// An id of 0 marks the group as not yet stored locally, while its API id is generated on
		// the device.
		this(0, generateApiId(), clubId, name);
		color = NEW_GROUP_COLOR;
	}

    // Add group with name, crm tag and club only
    public Group(String name, String crmTag, long clubId) {
        this(0, generateApiId(), clubId, name);
        this.crmTag = crmTag;
    }

    // Delete group
    public Group(DeleteRequest deleteRequest) {
        // Only the API id and the delete flag are set, and name, color and clubId stay unset.
        super(0, deleteRequest.getApiId());
        this.delete = true;
    }

    public boolean isGroupless() {
        // Follows the convention of getGrouplessId. For example, with clubId 12 only the id -12
        // matches.
        return getId() == getGrouplessId(clubId);
    }

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCountMembers() {
        return countMembers;
    }

    public void setCountMembers(int countMembers) {
        this.countMembers = countMembers;
    }

    public List<Member> getMembers() {
        return members;
    }

    public void setMembers(List<Member> members) {
        this.members = members;
    }

    public List<Member> getMemberApiIds() {
        return memberApiIds;
    }

    public void setMemberApiIds(List<Member> memberApiIds) {
        this.memberApiIds = memberApiIds;
    }

    public GroupProfile getProfile() {
        return profile;
    }

    public void setProfile(GroupProfile profile) {
        this.profile = profile;
    }

    public List<Member> getCoachApiIds() {
        return coachApiIds;
    }

    public List<Member> getCoaches() {
        return coaches;
    }

    public void setCoaches(List<Member> coaches) {
        this.coaches = coaches;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
        if (profile != null) {
            profile.setColor(color);
        }
	}

	/**
	 * Returns the stored colour when Color.parseColor accepts it. When color is null, or when
	 * parsing fails and the error is logged, it returns the colour of the given resource from the
	 * application context.
	 */
	public int getColor(int defaultColorResId) {
		if (this.color != null) {
			try {
				// Parse owner color
				return Color.parseColor(this.color);
			} catch (IllegalArgumentException e) {
				Logger.e("Group", "Could not parse color: " + this.color);
			}
		}
		return App.getContext().getResources().getColor(defaultColorResId);
	}

    @Override
    public void setState(int state) {
        super.setState(state);
        if (getProfile() != null) {
            getProfile().setState(state);
        }
    }

    @Override
    public String toString() {
        return name;
    }

    public int getCountCoaches() {
        return countCoaches;
    }

    public void setCountCoaches(int countCoaches) {
        this.countCoaches = countCoaches;
    }

    public String getCrmTag() {
        return crmTag;
    }

    public void setCrmTag(String crmTag) {
        this.crmTag = crmTag;
    }

    public boolean isGenerated() {
        // Treats unsaved groups (id 0 or below) and the groupless placeholder as generated.
        return getId() <= 0 || isGroupless();
    }

    public boolean userHasCoachRights() {
        return userHasCoachRights;
    }

    public void setUserHasCoachRights(boolean userHasCoachRights) {
        this.userHasCoachRights = userHasCoachRights;
    }

    public boolean isNotPremium() {
        return isNotPremium;
    }

    public void setNotPremium(boolean notPremium) {
        isNotPremium = notPremium;
    }
}
