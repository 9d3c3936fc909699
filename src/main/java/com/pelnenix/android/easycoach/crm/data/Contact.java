/*
 * Models a member's contact, which is built in three ways: Gson reads and writes the @Expose
 * fields, a constructor rebuilds it from stored columns with the type matched by its stored word,
 * and the contacts screen creates empty rows told apart by layoutId. The ContactType enum ties
 * together the JSON word, the stored word and a display string for each type. hasData() lets
 * callers tell a row with entered text from an empty one.
 */
package com.pelnenix.android.easycoach.crm.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.utils.Utils;

/**
 * A contact of a member: the athlete him/herself or a parent, guardian or emergency contact.
 * memberId, memberApiId and layoutId are local only.
 */
public class Contact extends APIObject {

    /**
     * Each constant's SerializedName and its value must stay identical: Gson uses the annotation,
     * the database stores getValue().
     */
    public enum ContactType {
        /**
         * The constants are declared in the order values() returns them, which is the order
         * typeFromValue checks them. getDisplayRes gives each type's label resource.
         */
        @SerializedName("athlete")
        ATHLETE("athlete", R.string.fragment_member_profile_contacts_type_athlete),
        @SerializedName("parent")
        PARENT("parent", R.string.fragment_member_profile_contacts_type_parent),
        @SerializedName("guardian")
        GUARDIAN("guardian", R.string.fragment_member_profile_contacts_type_guardian),
        @SerializedName("emergency")
        EMERGENCY("emergency", R.string.fragment_member_profile_contacts_type_emergency);

        private String mValue;
        private int mDisplayRes;

        ContactType(String value, int displayRes) {
            this.mValue = value;
            this.mDisplayRes = displayRes;
        }

        public String getValue() {
            return mValue;
        }

        public int getDisplayRes() {
            return mDisplayRes;
        }
    }

    private long memberId;

    private long memberApiId;

    /**
     * Tells the rows of the contacts screen apart; 0 means not assigned yet.
     */
    private int layoutId;

    /**
     * Gson matches the JSON text against each constant's SerializedName, and text that matches
     * none leaves the type null.
     */
    @Expose
    @SerializedName("type")
    private ContactType type;

    @Expose
    @SerializedName("firstname")
    private String firstName;

    @Expose
    @SerializedName("lastname")
    private String lastName;

    @Expose
    @SerializedName("ssn")
    private String nationalId;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("comments")
    private String comments;

    /**
     * A primitive, so a contact whose JSON lacks this field reads as not billing.
     */
    @Expose
    @SerializedName("billing")
    private boolean billingContact;

    /**
     * Null when the JSON has no address or the stored address id is 0; hasData() checks for this
     * before reading it.
     */
    @Expose
    @SerializedName("address")
    private Address address;

    /**
     * A new, empty contact row. The type stays null until the user picks one.
     */
    public Contact(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Every field other than the type starts unset, so hasData() stays false until some text is
     * entered.
     */
    public Contact(ContactType type) {
        this.type = type;
    }

    /**
     * Built from stored columns. The type is matched on its stored value; unknown text gives a null
     * type. A non-zero addressId gives an Address holding only that id, which the DAO fills in.
     */
    public Contact(long id, long apiId, long memberId, long addressId, String type, String firstName,
                   String lastName, String nationalId, String phone, String email, String comments,
                   boolean billingContact) {
        super(id, apiId);
        this.memberId = memberId;
        // The match is on the exact, case-sensitive text: "parent" gives PARENT, but "Parent"
        // gives null.
        this.type = typeFromValue(type);
        this.firstName = firstName;
        this.lastName = lastName;
        this.nationalId = nationalId;
        this.phone = phone;
        this.email = email;
        this.comments = comments;
        this.billingContact = billingContact;
        // When addressId is 0, address stays null, so callers of getAddress() have to handle null.
        if (addressId != 0) {
            this.address = new Address();
            this.address.setId(addressId);
        }
    }

    private static ContactType typeFromValue(String value) {
        for (ContactType contactType : ContactType.values()) {
            // equals with a null argument is false for every constant, so a null column also gives
            // a null type.
            if (contactType.getValue().equals(value)) {
                return contactType;
            }
        }
        return null;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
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

    public ContactType getType() {
        return type;
    }

    public void setType(ContactType type) {
        this.type = type;
    }

    /**
     * False when the type is null as well as for the other three types.
     */
    public boolean isAthlete() {
        return type == ContactType.ATHLETE;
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

    public String getFullName() {
        return Utils.join(" ", firstName, lastName);
    }

    public String getNationalId() {
        return nationalId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public boolean isBillingContact() {
        return billingContact;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * True when any text field of the contact or of its address is filled in.
     */
    public boolean hasData() {
        // Ignores type, billingContact and the ids. For example, a contact whose only filled field
        // is its address's street returns true, while one with only the billing flag set returns
        // false.
        return !TextUtils.isEmpty(firstName) || !TextUtils.isEmpty(lastName)
                || !TextUtils.isEmpty(nationalId) || !TextUtils.isEmpty(phone)
                || !TextUtils.isEmpty(email) || !TextUtils.isEmpty(comments)
                || (address != null && (!TextUtils.isEmpty(address.getCountry())
                || !TextUtils.isEmpty(address.getState()) || !TextUtils.isEmpty(address.getCity())
                || !TextUtils.isEmpty(address.getZip()) || !TextUtils.isEmpty(address.getStreet())
                || !TextUtils.isEmpty(address.getHouse()) || !TextUtils.isEmpty(address.getApartment())));
    }
}
