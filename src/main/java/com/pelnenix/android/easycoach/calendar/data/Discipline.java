/*
 * Parcelable value for a sporting discipline: an id and name that carry Gson annotations, plus
 * distance, adult and tonnage flags and an icon resource that are set only through constructors,
 * setIcon and Parcel. Equality matches by id when both sides have one, otherwise by name. The
 * Parcel constructor and CREATOR rebuild an instance from the field order that writeToParcel
 * writes.
 */
package com.pelnenix.android.easycoach.calendar.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.R;

public class Discipline implements Parcelable {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * NON SERIALIZABLE
     */
    private boolean distance;

    /**
     * NON SERIALIZABLE
     */
    private boolean adult;

    /**
     * NON SERIALIZABLE
     */
    private boolean tonnage;

    /**
     * NON SERIALIZABLE
     */
    private int icon;

    public Discipline(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public Discipline(int id, String name, boolean distance) {
        this.id = id;
        this.name = name;
        this.distance = distance;
    }

    public Discipline(int id, String name, boolean distance, boolean adult) {
        this.id = id;
        this.name = name;
        this.distance = distance;
        this.adult = adult;
    }

    public Discipline(int id, String name, boolean distance, boolean adult, boolean tonnage) {
        this.id = id;
        this.name = name;
        this.distance = distance;
        this.adult = adult;
        this.tonnage = tonnage;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public boolean hasDistance() {
        return distance;
    }

    public boolean isAdult() {
        return adult;
    }

    public boolean hasTonnage() {
        return tonnage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Discipline)) return false;

        Discipline that = (Discipline) o;
        // An id of 0 counts as unset, and when either side has 0 the names decide. For example,
        // (5, "Run") equals (0, "Run") by name, while (5, "Run") and (6, "Run") differ by id; a
        // null name on this side never matches.
        if (this.id != 0 && that.id != 0)
            return this.id == that.id;
        else
            return this.name != null && name.equals(that.name);
    }

    @Override
    public int hashCode() {
        // Constant, since equals may match by id or by name and neither alone is consistent.
        return 0;
    }

    public int getIcon() {
        // An icon of 0 means unset and falls back to the aerobics drawable.
        return (icon == 0) ?  R.drawable.aerobics : icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean hasData() {
        // Needs both a nonzero id and a name that is neither null nor empty; hasName checks only
        // the name.
        return id != 0 && !TextUtils.isEmpty(name);
    }

    public boolean hasName() {
        return !TextUtils.isEmpty(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in the order id, name, icon, then the three flags as 1 or 0 bytes. The
        // Parcel constructor must read them in this same order, or values land in the wrong
        // fields.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.icon);
        dest.writeByte(this.distance ? (byte) 1 : (byte) 0);
        dest.writeByte(this.adult ? (byte) 1 : (byte) 0);
        dest.writeByte(this.tonnage ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel, and any nonzero byte reads back as true.
     */
    protected Discipline(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.icon = in.readInt();
        this.distance = in.readByte() != 0;
        this.adult = in.readByte() != 0;
        this.tonnage = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Discipline> CREATOR = new Parcelable.Creator<Discipline>() {
        public Discipline createFromParcel(Parcel source) {
            return new Discipline(source);
        }

        public Discipline[] newArray(int size) {
            return new Discipline[size];
        }
    };
}
