/*
 * Wraps a Member with view-specific extras: attendance, praise, invitee status, age, email, note
 * count and contact. Screens build it through whichever constructor matches their data, and the
 * fields a constructor does not set keep their defaults. Attendance and praise setters keep the
 * rule that praise implies attendance. compareTo orders instances by member name, ignoring case,
 * and puts entries without a member last.
 */
package com.pelnenix.android.easycoach.data;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee;
import com.pelnenix.android.easycoach.crm.data.Contact;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.utils.ReasonState;

public class MemberInfo implements Comparable<MemberInfo> {

    private Member mMember;
    private boolean mAttendance;
    private boolean mPraise;
    private int mAttendedWorkouts;
    private int mPlannedWorkouts;
    private CalendarEntryInvitee.InviteeStatus mInviteeStatus;
    private boolean mEntryCreator;

    private int mAge;
    private String mBirthdayDate;

    private boolean mHasEmail;
    private String mEmail;

    private int mRecentNotesCount;

    /**
     * Defaults to an empty string, but the first constructor may overwrite it with null, which
     * isAttendance tolerates.
     */
    private String mAttendanceState = "";
    private String mAttendanceComment = "";
    private String mInviteeComment;

    private Contact mContact;

    /**
     * Stores praised and checked as given, without the praise-implies-attendance adjustment the
     * setters apply.
     */
    public MemberInfo(Member member, boolean checked, boolean praised, String attendanceState, CalendarEntryInvitee.InviteeStatus inviteeStatus, String mInviteeComment) {
        this.mMember = member;
        this.mAttendance = checked;
        this.mPraise = praised;
        this.mAttendanceState = attendanceState;
        this.mInviteeStatus = inviteeStatus;
        this.mInviteeComment = mInviteeComment;
    }

    /**
     * Each of the following constructors fills only its own subset; age and counts stay 0, flags
     * false, and objects null.
     */
    public MemberInfo(Member member, CalendarEntryInvitee.InviteeStatus inviteeStatus, String mInviteeComment) {
        this.mMember = member;
        this.mInviteeStatus = inviteeStatus;
        this.mInviteeComment = mInviteeComment;
    }

    public MemberInfo(Member member, boolean isCreator) {
        this.mMember = member;
        this.mEntryCreator = isCreator;
    }

    public MemberInfo(Member member, int age, String birthdayDate) {
        this.mMember = member;
        this.mAge = age;
        this.mBirthdayDate = birthdayDate;
    }

    public MemberInfo(Member member, int recentNotesCount) {
        this.mMember = member;
        this.mRecentNotesCount = recentNotesCount;
    }

    public MemberInfo(Member member, Contact contact, CalendarEntryInvitee.InviteeStatus inviteeStatus, String inviteeComment) {
        this.mMember = member;
        this.mContact = contact;
        this.mInviteeStatus = inviteeStatus;
        this.mInviteeComment = inviteeComment;
    }

    public String getBirthdayDate() {
        return mBirthdayDate;
    }

    public int getAge() {
        return mAge;
    }

    public Member getMember() {
        return mMember;
    }

    public void setMember(Member member) {
        this.mMember = member;
    }

    /**
     * Derived only from mAttendanceState: true for the attended or attended-late reason states,
     * false for null or any other value. setAttendance and setPraise do not change it.
     */
    public boolean isAttendance() {
        return mAttendanceState != null && (mAttendanceState.equals(ReasonState.attendedState) ||
                mAttendanceState.equals(ReasonState.attended_LateState));
    }

    public String getAttendanceState() {
        return mAttendanceState;
    }

    public void setAttendanceState(String mAttendanceState) {
        this.mAttendanceState = mAttendanceState;
    }

    /**
     * Clearing attendance also clears praise, so praise never remains on an absent member.
     */
    public void setAttendance(boolean attendance) {
        this.mAttendance = attendance;
        if (!attendance) {
            mPraise = false;
        }
    }

    public int getAttendedWorkouts() {
        return mAttendedWorkouts;
    }

    public void setAttendedWorkouts(int attendedWorkouts) {
        this.mAttendedWorkouts = attendedWorkouts;
    }

    public int getPlannedWorkouts() {
        return mPlannedWorkouts;
    }

    public void setPlannedWorkouts(int plannedWorkouts) {
        this.mPlannedWorkouts = plannedWorkouts;
    }

    public boolean isPraise() {
        return mPraise;
    }

    /**
     * Praising marks the member as attended; withdrawing praise leaves attendance as it was.
     */
    public void setPraise(boolean praised) {
        this.mPraise = praised;
        if (praised) {
            mAttendance = true;
        }
    }

    public CalendarEntryInvitee.InviteeStatus getInviteeStatus() {
        return mInviteeStatus;
    }

    public void setInviteeStatus(CalendarEntryInvitee.InviteeStatus inviteeStatus) {
        this.mInviteeStatus = inviteeStatus;
    }

    public boolean isEntryCreator() {
        return mEntryCreator;
    }

    public void setEntryCreator(boolean entryCreator) {
        this.mEntryCreator = entryCreator;
    }

    public boolean hasEmail() {
        return mHasEmail;
    }

    public void setHasEmail(boolean hasEmail) {
        this.mHasEmail = hasEmail;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    /**
     * Orders by name ignoring case, so "alice" and "Alice" compare equal. Entries without a member
     * sort after all others, e.g. [none, "bob", "Alice"] becomes Alice, bob, none.
     */
    @Override
    public int compareTo(MemberInfo another) {
        if (getMember() == null && another.getMember() == null) {
            return 0;
        } else if (getMember() == null) {
            return 1;
        } else if (another.getMember() == null) {
            return -1;
        } else {
            return getMember().getName().compareToIgnoreCase(another.getMember().getName());
        }
    }

    public int getRecentNotesCount() {
        return mRecentNotesCount;
    }

    public void setRecentNotesCount(int mRecentNotesCount) {
        this.mRecentNotesCount = mRecentNotesCount;
    }

    public Contact getContact() {
        return mContact;
    }

    public void setContact(Contact contact) {
        this.mContact = contact;
    }

    /**
     * Accessor names keep the field's m prefix, unlike the other getters.
     */
    public String getmAttendanceComment() {
        return mAttendanceComment;
    }

    public void setmAttendanceComment(String mAttendanceComment) {
        this.mAttendanceComment = mAttendanceComment;
    }

    public String getmInviteeComment() {
        return mInviteeComment;
    }

    public void setmInviteeComment(String mInviteeComment) {
        this.mInviteeComment = mInviteeComment;
    }

}
