/*
 * Parcelable holder for the three resource ids of one onboarding entry: an image, a label and an
 * animation. The parcel constructor reads the ints in the same order that writeToParcel writes
 * them.
 */
package com.pelnenix.android.easycoach.welcome.data;

import android.os.Parcel;
import android.os.Parcelable;

public class OnboardingItem implements Parcelable {

    private int mImageRes;
    private int mLabelRes;
    private int mAnimationRes;

    public OnboardingItem(int imageRes, int labelRes, int animationRes) {
        mImageRes = imageRes;
        mLabelRes = labelRes;
        mAnimationRes = animationRes;
    }

    public int getImageRes() {
        return mImageRes;
    }

    public int getLabelRes() {
        return mLabelRes;
    }

    public int getAnimationRes() {
        return mAnimationRes;
    }

    /**
     * Zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the parcel constructor; swapping two lines would
        // swap the ids on restore.
        dest.writeInt(this.mImageRes);
        dest.writeInt(this.mLabelRes);
        dest.writeInt(this.mAnimationRes);
    }

    protected OnboardingItem(Parcel in) {
        this.mImageRes = in.readInt();
        this.mLabelRes = in.readInt();
        this.mAnimationRes = in.readInt();
    }

    /**
     * Used by the platform and by OnboardingSlide to rebuild items from a parcel.
     */
    public static final Creator<OnboardingItem> CREATOR = new Creator<OnboardingItem>() {
        @Override
        public OnboardingItem createFromParcel(Parcel source) {
            return new OnboardingItem(source);
        }

        @Override
        public OnboardingItem[] newArray(int size) {
            return new OnboardingItem[size];
        }
    };
}
