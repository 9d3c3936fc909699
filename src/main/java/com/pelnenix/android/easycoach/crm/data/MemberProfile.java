/*
 * Holds one club member's profile as a Gson-mapped tree: flat identity fields at the top, a
 * details object with licence, medical and club sub-objects beneath it, and a contacts object
 * whose athlete contact carries phone, email and address. Accessors for nested values go through
 * the getNonNull* helpers, which build each missing level on first use, so even a getter such as
 * getSchool can leave empty objects behind. Dates are kept as raw strings and parsed to Joda
 * LocalDate only when read, giving null when a string is empty or malformed. A Parcel carries just
 * the API id, both names, the email and the phone.
 */
package com.pelnenix.android.easycoach.crm.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDate;

public class MemberProfile implements Parcelable {

    //region Fields and constructors

    @SerializedName("ignore_for_api1") private long id;
    /**
     * memberId, state and picture64 carry no Gson annotations; they get values only through the
     * constructors and setters shown here.
     */
    private long memberId;
    /**
     * The JSON key "id" maps to the member's API id, not to the local id field above, so the two
     * must not be confused when persisting or comparing profiles.
     */
    @Expose
    @SerializedName("id")
    private long memberApiId;
    private int state;
    @Expose
    @SerializedName("firstname")
    private String firstName;
    @Expose
    @SerializedName("lastname")
    private String lastName;
    @Expose
    @SerializedName("gender")
    private Gender gender;
    @Expose
    @SerializedName("birthday")
    private String birthday;
    @Expose
    @SerializedName("ssn")
    private String nationalId;
    @Expose
    @SerializedName("picture")
    private String picture;
    @Expose
    @SerializedName("picture_hd")
    private String pictureHD;
    private String picture64;

    // details
    @Expose
    @SerializedName("details")
    private MemberProfileDetails details;

    //contacts
    @Expose
    @SerializedName("contacts")
    private MemberProfileContacts contacts;

    @Expose
    @SerializedName("groups")
    private List<APIObject> groups;

    @Expose
    @SerializedName("availabilityurl")
    private String availabilityLink;

    /**
     * Has a getter but no setter, and no constructor assigns it, so it is non-zero only when read
     * from the "passthru" JSON key.
     */
    @Expose
    @SerializedName("passthru")
    private long passThroughApiId;

    @Expose
    @SerializedName("notes")
    private List<MemberNote> notes;

    public List<MemberNote> getNotes() {
        return notes;
    }

    public void setNotes(List<MemberNote> notes) {
        this.notes = notes;
    }

    /**
     * Flat constructor taking every value as a string, as from a stored row. Values that live in
     * nested objects are routed through setters, so after it runs details, licence, medical and
     * club all exist even when every argument is null. contacts is left null, so phone, email and
     * address read back as null, and memberApiId stays 0.
     */
    public MemberProfile(long id, long memberId, int state,
                         String firstName, String lastName, String gender,
                         String birthday, String picture, String picture_hd, String picture64,
                         String nationalId, String nationality,
                         String school, String schoolClass, String work, String workProfession,
                         String playerNumber, String competitionCategory, String competitorLicence,
                         String licenceExpirationDate,
                         String trainingHistory,
                         String allergies, String lastCheckupDate, String nextCheckupDate, String medicalComment,
                         String clubInternalId, String clubOtherComment, String clubOtherSports,
                         String clubInvoicingComment, String clubMemberSinceDate,
                         String clubHeardFrom, String clubHeardFromOther, String clubCanHelp) {
        this.id = id;
        this.memberId = memberId;
        this.state = state;
        this.firstName = firstName;
        this.lastName = lastName;
        // Uses the String overload of setGender, not the enum one, so bad input becomes null
        // instead of throwing.
        this.setGender(gender);
        this.birthday = birthday;
        this.nationalId = nationalId;
        this.picture = picture;
        this.pictureHD = picture_hd;
        this.picture64 = picture64;
        this.setNationality(nationality);
        this.setSchoolClass(schoolClass);
        this.setWorkProfession(workProfession);
        this.setSchool(school);
        this.setWork(work);
        this.setPlayerNumber(playerNumber);
        this.setCompetitionCategory(competitionCategory);
        this.setCompetitorLicence(competitorLicence);
        this.setLicenceExpirationDateString(licenceExpirationDate);
        this.setTrainingHistory(trainingHistory);
        this.setAllergies(allergies);
        this.setLastCheckupDateString(lastCheckupDate);
        this.setNextCheckupDateString(nextCheckupDate);
        this.setMedicalComment(medicalComment);
        this.setClubInternalId(clubInternalId);
        this.setClubOtherComment(clubOtherComment);
        this.setClubOtherSports(clubOtherSports);
        this.setClubInvoicingComment(clubInvoicingComment);
        this.setClubMemberSinceDateString(clubMemberSinceDate);
        // Picks the String overload, which maps the wire value to an enum constant.
        this.setClubHeardFrom(clubHeardFrom);
        this.setClubHeardFromOther(clubHeardFromOther);
        this.setClubCanHelp(clubCanHelp);
    }

    /**
     * Trims and upper-cases with Locale.US before Enum.valueOf, so " abc " is looked up as "ABC"
     * and a device locale with special casing rules, such as the Turkish dotted i, cannot change
     * the match. Null and any name with no matching constant both leave gender null rather than
     * throwing.
     */
    private void setGender(String genderString) {
        if (genderString == null) {
            gender = null;
        } else {
            try {
                gender = Gender.valueOf(genderString.trim().toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                gender = null;
            }
        }
    }

    /**
     * Starts a brand-new profile: the API id comes from Member.generateApiId() and state is 0,
     * while details and contacts stay null until an accessor creates them.
     */
    public MemberProfile(String firstName, String lastName) {
        this.memberApiId = Member.generateApiId();
        this.state = 0;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /**
     * Ties the profile to an existing member by copying its local and API ids; names, gender and
     * the nested objects are left unset.
     */
    public MemberProfile(Member member, List<MemberNote> notes) {
        this.memberId = member.getId();
        this.memberApiId = member.getApiId();
        this.notes = notes;
    }

    //endregion

    //region Member info getters and setters

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getMemberApiId() {
        return memberApiId;
    }

    public void setMemberApiId(long memberApiId) {
        this.memberApiId = memberApiId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Read-only path: returns null without creating contacts or the athlete, unlike setPhone.
     * getEmail and getAddress follow the same pattern.
     */
    public String getPhone() {
        if (contacts != null && contacts.athlete != null) {
            return contacts.athlete.getPhone();
        }

        return null;
    }

    /**
     * Always creates contacts and an athlete contact, with an empty Address, if they are missing,
     * even when phone is null.
     */
    public void setPhone(String phone) {
        getNonNullContacts().getAthleteNonNull().setPhone(phone);
    }

    public String getEmail() {
        if (contacts != null && contacts.athlete != null) {
            return contacts.athlete.getEmail();
        }

        return null;
    }

    public void setEmail(String email) {
        getNonNullContacts().getAthleteNonNull().setEmail(email);
    }

    /**
     * Unlike getPhone, the details-backed getters call getNonNullDetails, so reading any of them
     * on a fresh profile creates an empty details object.
     */
    public String getSchool() {
        return getNonNullDetails().school;
    }

    public void setSchool(String school) {
        getNonNullDetails().school = school;
    }

    public String getWork() {
        return getNonNullDetails().work;
    }

    public void setWork(String work) {
        getNonNullDetails().work = work;
    }

    public String getNationality() {
        return getNonNullDetails().nationality;
    }

    public void setNationality(String nationality) {
        getNonNullDetails().nationality = nationality;
    }

    public String getSchoolClass() {
        return getNonNullDetails().schoolClass;
    }

    public void setSchoolClass(String schoolClass) {
        getNonNullDetails().schoolClass = schoolClass;
    }

    public String getWorkProfession() {
        return getNonNullDetails().workProfession;
    }

    public void setWorkProfession(String workProfession) {
        getNonNullDetails().workProfession = workProfession;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPictureHD() {
        return pictureHD;
    }

    public void setPictureHD(String pictureHD) {
        this.pictureHD = pictureHD;
    }

    public String getPicture64() {
        return picture64;
    }

    public void setPicture64(String picture64) {
        this.picture64 = picture64;
    }

    public Address getAddress() {
        if (contacts != null && contacts.athlete != null) {
            return contacts.athlete.getAddress();
        }

        return null;
    }

    /**
     * When contacts or the athlete is missing, getAddress is null, so setAddress builds contacts
     * and an athlete, whose own empty Address is then replaced by the one passed in; the second
     * getAddress returns that instance. If the athlete exists but has no address, only the address
     * is added.
     */
    public Address getNonNullAddress() {
        if (getAddress() == null) {
            setAddress(new Address());
        }
        return getAddress();
    }

    public void setAddress(Address address) {
        getNonNullContacts().getAthleteNonNull().setAddress(address);
    }

    /**
     * Uses no profile state; true only for non-null, non-empty strings, so a string of spaces
     * counts as present.
     */
    public boolean has(String s) {
        return !TextUtils.isEmpty(s);
    }

    public String getTrainingHistory() {
        return getNonNullDetails().trainingHistory;
    }

    public void setTrainingHistory(String trainingHistory) {
        getNonNullDetails().trainingHistory = trainingHistory;
    }

    public String getFullName() {
        return Utils.join(" ", firstName, lastName);
    }

    public String getNationalId() {
        return nationalId;
    }

    public void setNationalId(String nationalId) {
        this.nationalId = nationalId;
    }

    public String getPlayerNumber() {
        return getNonNullDetails().playerNumber;
    }

    public void setPlayerNumber(String playerNumber) {
        getNonNullDetails().playerNumber = playerNumber;
    }

    public String getCompetitionCategory() {
        return getNonNullDetails().competitionCategory;
    }

    public void setCompetitionCategory(String competitionCategory) {
        getNonNullDetails().competitionCategory = competitionCategory;
    }

    /**
     * Licence number and expiry sit in details.licence, so the first read creates both details and
     * licence.
     */
    public String getCompetitorLicence() {
        return getNonNullLicence().number;
    }

    public void setCompetitorLicence(String competitorLicence) {
        getNonNullLicence().number = competitorLicence;
    }

    /**
     * Parses with Joda's ISO date format. A null or empty string skips parsing, and a malformed
     * one raises IllegalArgumentException, which is caught, so callers see null in all three cases
     * and cannot tell them apart.
     */
    public LocalDate getLicenceExpirationDate() {
        String expirationDate = getNonNullLicence().expirationDateString;
        if (!TextUtils.isEmpty(expirationDate)) {
            try {
                return LocalDate.parse(expirationDate);
            } catch (IllegalArgumentException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Stored verbatim without validation; a bad value shows up only as a null from
     * getLicenceExpirationDate.
     */
    public void setLicenceExpirationDateString(String licenceExpirationDate) {
        getNonNullLicence().expirationDateString = licenceExpirationDate;
    }

    public String getAllergies() {
        return getNonNullMedical().allergies;
    }

    public void setAllergies(String allergies) {
        getNonNullMedical().allergies = allergies;
    }

    /**
     * Same parse-or-null rule as getLicenceExpirationDate, applied to the string in
     * details.medical.
     */
    public LocalDate getLastCheckupDate() {
        String date = getNonNullMedical().lastCheckupDateString;
        if (!TextUtils.isEmpty(date)) {
            try {
                return LocalDate.parse(date);
            } catch (IllegalArgumentException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public void setLastCheckupDateString(String lastCheckupDate) {
        getNonNullMedical().lastCheckupDateString = lastCheckupDate;
    }

    /**
     * Same parse-or-null rule, applied to the next-checkup string.
     */
    public LocalDate getNextCheckupDate() {
        String date = getNonNullMedical().nextCheckupDateString;
        if (!TextUtils.isEmpty(date)) {
            try {
                return LocalDate.parse(date);
            } catch (IllegalArgumentException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public void setNextCheckupDateString(String nextCheckupDate) {
        getNonNullMedical().nextCheckupDateString = nextCheckupDate;
    }

    public String getMedicalComment() {
        return getNonNullMedical().comment;
    }

    public void setMedicalComment(String medicalComment) {
        getNonNullMedical().comment = medicalComment;
    }

    public String getClubInternalId() {
        return getNonNullClubInfo().internalId;
    }

    public void setClubInternalId(String clubInternalId) {
        getNonNullClubInfo().internalId = clubInternalId;
    }

    public String getClubOtherComment() {
        return getNonNullClubInfo().otherComment;
    }

    public void setClubOtherComment(String clubOtherComment) {
        getNonNullClubInfo().otherComment = clubOtherComment;
    }

    public String getClubOtherSports() {
        return getNonNullClubInfo().otherSports;
    }

    public void setClubOtherSports(String clubOtherSports) {
        getNonNullClubInfo().otherSports = clubOtherSports;
    }

    public String getClubInvoicingComment() {
        return getNonNullClubInfo().invoicingComment;
    }

    public void setClubInvoicingComment(String clubInvoicingComment) {
        getNonNullClubInfo().invoicingComment = clubInvoicingComment;
    }

    /**
     * Same parse-or-null rule, applied to the club's member-since string.
     */
    public LocalDate getClubMemberSinceDate() {
        String date = getNonNullClubInfo().memberSinceDateString;
        if (!TextUtils.isEmpty(date)) {
            try {
                return LocalDate.parse(date);
            } catch (IllegalArgumentException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public void setClubMemberSinceDateString(String clubMemberSinceDate) {
        getNonNullClubInfo().memberSinceDateString = clubMemberSinceDate;
    }

    public MemberProfileClub.MemberClubHeardFrom getClubHeardFrom() {
        return getNonNullClubInfo().heardFrom;
    }

    public void setClubHeardFrom(MemberProfileClub.MemberClubHeardFrom clubHeardFrom) {
        getNonNullClubInfo().heardFrom = clubHeardFrom;
    }

    /**
     * Linear, case-sensitive match against each constant's getValue(): "internet" gives INTERNET,
     * while "Internet" gives null. A null or unmatched string clears heardFrom rather than keeping
     * the old value.
     */
    public void setClubHeardFrom(String clubHeardFrom) {
        if (clubHeardFrom != null) {
            for(MemberProfileClub.MemberClubHeardFrom v : MemberProfileClub.MemberClubHeardFrom.values()) {
                if (v.getValue().equals(clubHeardFrom)) {
                    getNonNullClubInfo().heardFrom = v;
                    return;
                }
            }
        }
        getNonNullClubInfo().heardFrom = null;
    }

    public String getClubHeardFromOther() {
        return getNonNullClubInfo().heardFromOther;
    }

    public void setClubHeardFromOther(String clubHeardFromOther) {
        getNonNullClubInfo().heardFromOther = clubHeardFromOther;
    }

    public String getClubCanHelp() {
        return getNonNullClubInfo().canHelp;
    }

    public void setClubCanHelp(String clubCanHelp) {
        getNonNullClubInfo().canHelp = clubCanHelp;
    }

    //endregion

    //region Member profile contacts and details

    public MemberProfileDetails getDetails() {
        return details;
    }

    /**
     * Ensures details exists first, then club. Both steps create an object only when it is
     * missing, so repeated calls return the same instances. Medical and licence below work the
     * same way.
     */
    public MemberProfileClub getNonNullClubInfo() {
        if (getNonNullDetails().club == null) {
            getNonNullDetails().club = new MemberProfileClub();
        }
        return getNonNullDetails().club;
    }

    public MemberProfileMedical getNonNullMedical() {
        if (getNonNullDetails().medical == null) {
            getNonNullDetails().medical = new MemberProfileMedical();
        }
        return getNonNullDetails().medical;
    }

    public MemberProfileLicence getNonNullLicence() {
        if (getNonNullDetails().licence == null) {
            getNonNullDetails().licence = new MemberProfileLicence();
        }
        return getNonNullDetails().licence;
    }

    /**
     * Root of all lazy creation for details-backed fields; this is the only place details is
     * assigned, so once created it is never reset to null.
     */
    public MemberProfileDetails getNonNullDetails() {
        if (details == null) {
            details = new MemberProfileDetails();
        }
        return details;
    }

    public MemberProfileContacts getContacts() {
        return contacts;
    }

    /**
     * Does for contacts what getNonNullDetails does for details. setContacts(null) can undo it,
     * and the next setter then rebuilds an empty one.
     */
    public MemberProfileContacts getNonNullContacts() {
        if (contacts == null) {
            contacts = new MemberProfileContacts();
        }
        return contacts;
    }

    public void setContacts(MemberProfileContacts contacts) {
        this.contacts = contacts;
    }

    public long getPassThroughApiId() {
        return passThroughApiId;
    }

    public void setGroups(List<APIObject> groups) {
        this.groups = groups;
    }

    public String getAvailabilityLink() {
        return availabilityLink;
    }

    public void setAvailabilityLink(String availabilityLink) {
        this.availabilityLink = availabilityLink;
    }

    //endregion



    public static class MemberProfileDetails {
        /**
         * These fields are private but read and written directly by MemberProfile, which Java
         * permits for nested classes.
         */
        @Expose
        @SerializedName("nationality")
        private String nationality;
        @Expose
        @SerializedName("school_class")
        private String schoolClass;
        @Expose
        @SerializedName("work_profession")
        private String workProfession;
        @Expose
        @SerializedName("school")
        private String school;
        @Expose
        @SerializedName("work")
        private String work;
        @Expose
        @SerializedName("player_number")
        private String playerNumber;
        @Expose
        @SerializedName("competition_category")
        private String competitionCategory;
        /**
         * The Java name is spelled licence, but the JSON key is "license".
         */
        @Expose
        @SerializedName("license")
        private MemberProfileLicence licence;
        @Expose
        @SerializedName("training_history")
        private String trainingHistory;
        @Expose
        @SerializedName("medical")
        private MemberProfileMedical medical;
        @Expose
        @SerializedName("club")
        private MemberProfileClub club;
    }

    /**
     * The expiry is held as the raw JSON string; MemberProfile parses it on read.
     */
    public static class MemberProfileLicence {
        @Expose
        @SerializedName("number")
        private String number;
        @Expose
        @SerializedName("expiration_date")
        private String expirationDateString;
    }

    public static class MemberProfileMedical {
        @Expose
        @SerializedName("allergies")
        private String allergies;
        @Expose
        @SerializedName("last_checkup")
        private String lastCheckupDateString;
        @Expose
        @SerializedName("next_checkup")
        private String nextCheckupDateString;
        @Expose
        @SerializedName("comment")
        private String comment;
    }

    public static class MemberProfileClub {
        public enum MemberClubHeardFrom {
            @SerializedName("school")
            SCHOOL("school", R.string.fragment_member_profile_club_heard_from_school),
            @SerializedName("coach")
            COACH("coach", R.string.fragment_member_profile_club_heard_from_coach),
            @SerializedName("internet")
            INTERNET("internet", R.string.fragment_member_profile_club_heard_from_internet),
            @SerializedName("advertisement")
            ADVERTISEMENT("advertisement", R.string.fragment_member_profile_club_heard_from_advertisement),
            @SerializedName("friends")
            FRIENDS("friends", R.string.fragment_member_profile_club_heard_from_friends),
            @SerializedName("other")
            OTHER("other", R.string.fragment_member_profile_club_heard_from_other);


            private String mValue;
            private int mDisplayRes;

            MemberClubHeardFrom(String type, int display) {
                this.mValue = type;
                this.mDisplayRes = display;
            }

            public String getValue() {
                return mValue;
            }

            public int getDisplayRes() {
                return mDisplayRes;
            }
        }

        @Expose
        @SerializedName("internal_id")
        private String internalId;
        @Expose
        @SerializedName("other_comment")
        private String otherComment;
        @Expose
        @SerializedName("other_sports")
        private String otherSports;
        @Expose
        @SerializedName("invoicing_comment")
        private String invoicingComment;
        @Expose
        @SerializedName("since_date")
        private String memberSinceDateString;
        @Expose
        @SerializedName("heard_from")
        private MemberClubHeardFrom heardFrom;
        @Expose
        @SerializedName("heard_from_other")
        private String heardFromOther;
        @Expose
        @SerializedName("can_help")
        private String canHelp;
    }

    public static class MemberProfileContacts {

        public static final int MAX_CONTACTS = 5;


        @Expose
        @SerializedName("athlete")
        private Contact athlete;
        @Expose
        @SerializedName("others")
        private List<Contact> others;

        /**
         * athlete and others start null; only getAthleteNonNull fills athlete on demand.
         */
        public MemberProfileContacts() {
        }

        public Contact getAthlete() {
            return athlete;
        }

        /**
         * A new athlete is typed ATHLETE and given an empty Address, so after any phone or email
         * setter getAddress returns non-null.
         */
        public Contact getAthleteNonNull() {
            if (this.athlete == null) {
                this.athlete = new Contact(Contact.ContactType.ATHLETE);
                this.athlete.setAddress(new Address());
            }
            return this.athlete;
        }

        public void setAthlete(Contact athlete) {
            this.athlete = athlete;
        }

        public List<Contact> getOthers() {
            return others;
        }

        public void setOthers(List<Contact> others) {
            this.others = others;
        }
    }

    //region Parcelable implementation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly five values, and the Parcel constructor must read them back in this same
        // order and with the same types. id, memberId, state, details and the other fields are not
        // written. getEmail and getPhone may return null, which writeString accepts.
        dest.writeLong(this.memberApiId);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.getEmail());
        dest.writeString(this.getPhone());
    }

    protected MemberProfile(Parcel in) {
        // Reads in the order writeToParcel wrote. Because setEmail and setPhone always build
        // contacts and an athlete, a restored profile always has them, even if both strings were
        // null, while details stays null.
        this.memberApiId = in.readLong();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.setEmail(in.readString());
        this.setPhone(in.readString());
    }

    /**
     * Android requires this static CREATOR for a Parcelable; createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<MemberProfile> CREATOR = new Parcelable.Creator<MemberProfile>() {
        @Override
        public MemberProfile createFromParcel(Parcel source) {
            return new MemberProfile(source);
        }

        @Override
        public MemberProfile[] newArray(int size) {
            return new MemberProfile[size];
        }
    };

    //endregion
}
