/*
 * Describes one navigation entry: the Fragment class to open, its argument Bundle, label, icon
 * resource and optional badge. It implements Parcelable, writing and reading the class, args,
 * label and icon in the same order. The badge is not parceled, so an item restored from a Parcel
 * always has no badge. NavigationBadgeLevel maps each badge severity to a color resource.
 */
package com.pelnenix.android.easycoach.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.R;

public class NavigationItem implements Parcelable {

    private final Class<? extends Fragment> clazz;
    private final Bundle args;
    private String label;
    private final int icon;
    private final NavigationBadge badge;

    public NavigationItem(Class<? extends Fragment> clazz, Bundle args, String label, int icon) {
        this(clazz, args, label, icon, null);
    }

    public NavigationItem(Class<? extends Fragment> clazz, Bundle args, String label, int icon, NavigationBadge badge) {
        this.clazz = clazz;
        this.badge = badge;
        // Copies the caller's Bundle, so later puts on the original do not change this item's
        // arguments.
        this.args = new Bundle(args);
        this.label = label;
        this.icon = icon;
    }

    public Class<? extends Fragment> getClazz() {
        return clazz;
    }

    public Bundle getArgs() {
        return args;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getIcon() {
        return icon;
    }

    public NavigationBadge getBadge() {
        return badge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order the Parcel constructor reads them; changing one side
        // without the other misreads every later field. The badge is skipped.
        dest.writeSerializable(clazz);
        dest.writeBundle(args);
        dest.writeString(label);
        dest.writeInt(icon);
    }

    protected NavigationItem(Parcel in) {
        this.clazz = (Class<? extends Fragment>) in.readSerializable();
        // Passes this class's loader so custom Parcelable values inside args can be rebuilt.
        this.args = in.readBundle(getClass().getClassLoader());
        this.label = in.readString();
        this.icon = in.readInt();
        // The badge was never written, so restored items have none.
        badge = null;
    }

    public static final Creator<NavigationItem> CREATOR = new Creator<NavigationItem>() {
        public NavigationItem createFromParcel(Parcel source) {
            return new NavigationItem(source);
        }

        public NavigationItem[] newArray(int size) {
            return new NavigationItem[size];
        }
    };

    public static class NavigationBadge {

        private NavigationBadgeLevel level;
        private String label;

        public NavigationBadge(NavigationBadgeLevel level) {
            this.level = level;
        }

        public NavigationBadge(NavigationBadgeLevel level, String label) {
            this(level);
            this.label = label;
        }

        public NavigationBadgeLevel getLevel() {
            return level;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Each level stores a color resource id for drawing the badge.
     */
    public enum NavigationBadgeLevel {
        NEUTRAL(R.color.accent),
        ERROR(R.color.red),
        WARNING(R.color.yellow),
        ATTENTION(R.color.orange),
        POSITIVE(R.color.green);

        private int mColorRes;

        NavigationBadgeLevel(int colorRes) {
            this.mColorRes = colorRes;
        }

        public int getColorRes() {
            return mColorRes;
        }
    }
}
