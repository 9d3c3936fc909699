/*
 * Holds one numbered tutorial step: its position, an icon resource and a label given either as a
 * string resource or as a raw string, and lets the step be passed through a Parcel. The two public
 * constructors are mutually exclusive: the resource form leaves the string label null, and the
 * string form sets the label resource to 0. The view that shows an item treats that 0 as the
 * signal to render the string instead.
 */
package com.pelnenix.android.easycoach.tutorial.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TutorialItem implements Parcelable {

    private final int order;
    private final int labelRes;
    private final int iconRes;
    private final String label;

    public TutorialItem(int order, int labelRes, int iconRes) {
        this.order = order;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
        this.label = null;
    }

    public TutorialItem(int order, String label, int iconRes) {
        this.order = order;
        this.label = label;
        this.iconRes = iconRes;
        this.labelRes = 0;
    }

    public int getOrder() {
        return order;
    }

    public int getLabelRes() {
        return labelRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getLabel() {
        return label;
    }



    /*
    Parcelable implementation. writeToParcel() and the Parcel constructor must keep the same field order.
     */

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as order, labelRes, label, iconRes, and the Parcel constructor reads
        // them back in exactly this order; a mismatch would shift every later field.
        dest.writeInt(this.order);
        dest.writeInt(this.labelRes);
        dest.writeString(this.label);
        dest.writeInt(this.iconRes);
    }

    protected TutorialItem(Parcel in) {
        this.order = in.readInt();
        this.labelRes = in.readInt();
        this.label = in.readString();
        this.iconRes = in.readInt();
    }

    public static final Parcelable.Creator<TutorialItem> CREATOR = new Parcelable.Creator<TutorialItem>() {
        @Override
        public TutorialItem createFromParcel(Parcel source) {
            return new TutorialItem(source);
        }

        @Override
        public TutorialItem[] newArray(int size) {
            return new TutorialItem[size];
        }
    };
}
