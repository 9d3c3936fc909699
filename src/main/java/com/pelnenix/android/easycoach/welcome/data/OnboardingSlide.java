/*
 * Parcelable onboarding page made of a title and a subtitle resource id plus a list of
 * OnboardingItem entries. The list is written as a typed list and read back with the item CREATOR.
 */
package com.pelnenix.android.easycoach.welcome.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OnboardingSlide implements Parcelable {

    private int titleRes;
    private int subtitleRes;
    /**
     * Stored as passed in; getItems returns this same list.
     */
    private List<OnboardingItem> items;

    public OnboardingSlide(int titleRes, int subtitleRes, List<OnboardingItem> items) {
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.items = items;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getSubtitleRes() {
        return subtitleRes;
    }

    public List<OnboardingItem> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.titleRes);
        dest.writeInt(this.subtitleRes);
        // A null list is written as a marker, so after restore the list is null again rather than
        // empty.
        dest.writeTypedList(this.items);
    }

    protected OnboardingSlide(Parcel in) {
        this.titleRes = in.readInt();
        this.subtitleRes = in.readInt();
        // Builds a new ArrayList from the parcel, so after restore the list is a different list
        // from the one that was written.
        this.items = in.createTypedArrayList(OnboardingItem.CREATOR);
    }

    public static final Creator<OnboardingSlide> CREATOR = new Creator<OnboardingSlide>() {
        @Override
        public OnboardingSlide createFromParcel(Parcel source) {
            return new OnboardingSlide(source);
        }

        @Override
        public OnboardingSlide[] newArray(int size) {
            return new OnboardingSlide[size];
        }
    };
}
