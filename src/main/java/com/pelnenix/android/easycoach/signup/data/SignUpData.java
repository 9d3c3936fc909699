/*
 * Collects sign-up input: a group's name, color, activity and schedule, its members, and a phone,
 * country and city, which Gson serializes under the annotated names. Group values live in one
 * GroupProfile kept as the first entry of the groups list and created on first use. The name and
 * activity are also mirrored into top-level fields. The Parcelable constructor rebuilds the object
 * through the same setters, so write and read order must stay aligned.
 */
package com.pelnenix.android.easycoach.signup.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.crm.data.GroupPeriodCalendar;
import com.pelnenix.android.easycoach.crm.data.GroupProfile;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public class SignUpData implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("activities")
    @Expose
    private List<Discipline> activities;

    @SerializedName("groups")
    @Expose
    private List<GroupProfile> groups;

    @SerializedName("members")
    @Expose
    private List<MemberProfile> members;

    @SerializedName("country")
    @Expose
    private String countryCodeIso;

    @SerializedName("city")
    @Expose
    private String city;

    public SignUpData() {
        // Only members starts non-null; groups and activities stay null until first used.
        members = new ArrayList<MemberProfile>();
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
    public void setGroupName(String name) {
        this.name = name;
        // The name is kept twice, in the serialized name field and in the group, and getGroupName
        // reads it from the group.
        getGroup().setName(name);
    }

    public GroupPeriodCalendar getSchedule() {
        // Returns the group's first schedule, or null when it has none; setSchedule always stores
        // a one-element list.
        return Utils.isEmpty(getGroup().getSchedules()) ? null : (GroupPeriodCalendar) getGroup().getSchedules().get(0);
    }

    public void setSchedule(GroupPeriodCalendar schedule) {
        List<GroupPeriodCalendar> list = new ArrayList<GroupPeriodCalendar>(1);
        list.add(schedule);

        getGroup().setSchedules(list);
    }

    public List<MemberProfile> getMembers() {
        return members;
    }

    public void setMembers(List<MemberProfile> members) {
        this.members = members;
    }

    public void addMembers(List<MemberProfile> members) {
        this.members.addAll(members);
    }

    public void removeMember(long memberApiId) {
        // Removing through the iterator avoids ConcurrentModificationException, and every profile
        // with a matching id is removed, so duplicates all go.
        ListIterator<MemberProfile> iter = members.listIterator();
        while (iter.hasNext()) {
            if (iter.next().getMemberApiId() == memberApiId)
                iter.remove();
        }
    }

    public void setGroupColor(String color) {
        getGroup().setColor(color);
    }

    public String getGroupName() {
        return getGroup().getName();
    }

    public Discipline getGroupActivity() {
        return Utils.isEmpty(activities) ? null : activities.get(0);
    }

    public void setGroupActivity(Discipline discipline) {
        List<Discipline> disciplines = new ArrayList<Discipline>(1);
        // The same one-element list is handed to both the activities field and the group.
        disciplines.add(discipline);
        activities = disciplines;

        getGroup().setActivities(disciplines);
    }

    public String getGroupColor() {
        return getGroup().getColor();
    }

    public void setCountryCodeIso(String countryCodeIso) {
        // Upper-casing with Locale.US makes the result independent of the device locale, so "de"
        // becomes "DE".
        this.countryCodeIso = countryCodeIso == null ? null : countryCodeIso.toUpperCase(Locale.US);
    }

    public String getCountryCodeIso() {
        return countryCodeIso;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    private GroupProfile getGroup() {
        // Any group accessor, even a getter, creates the group here as a single GroupProfile(0).
        if (groups == null) {
            groups = new ArrayList<GroupProfile>(1);
            groups.add(new GroupProfile(0));
        }

        return groups.get(0);
    }

    /* Implementation of Parcelable */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Order must match the reading constructor; since the getters go through getGroup, writing
        // also creates the group if it was missing.
        out.writeString(getGroupName());
        out.writeString(getGroupColor());
        out.writeString(countryCodeIso);
        out.writeString(city);
        out.writeString(phone);
        out.writeParcelable(getGroupActivity(), flags);
        out.writeParcelable(getSchedule(), 0);
        out.writeList(getMembers());
    }

    protected SignUpData(Parcel in) {
        // The setters rebuild the single GroupProfile, and a null activity or schedule is skipped,
        // which leaves the field unset.
        setGroupName(in.readString());
        setGroupColor(in.readString());
        countryCodeIso = in.readString();
        city = in.readString();
        phone = in.readString();
        Discipline activity = in.<Discipline>readParcelable(Discipline.class.getClassLoader());
        if (activity != null)
            setGroupActivity(activity);
        GroupPeriodCalendar schedule = in.<GroupPeriodCalendar>readParcelable(GroupPeriodCalendar.class.getClassLoader());
        if (schedule != null)
            setSchedule(schedule);
        // A fresh list is installed first because readList appends into the list it is given.
        setMembers(new ArrayList<MemberProfile>());
        in.readList(getMembers(), MemberProfile.class.getClassLoader());
    }

    public static final Creator<SignUpData> CREATOR = new Creator<SignUpData>() {
        @Override
        public SignUpData createFromParcel(Parcel in) {
            return new SignUpData(in);
        }

        @Override
        public SignUpData[] newArray(int size) {
            return new SignUpData[size];
        }
    };
}
