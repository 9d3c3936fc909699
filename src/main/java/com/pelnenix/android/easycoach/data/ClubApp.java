/*
 * Describes one club module, identified by a type string, in two roles. It is either deserialized
 * from JSON with type, active, premium and trial-expiry values, or built locally for display with
 * a label, icon resource, parsed colour and optional placeholder icon. The type constants,
 * DEFAULT_APP and ALL_APP_TYPES name the allowed values, and the ClubAppType annotation lets
 * Android lint check String parameters against all eight.
 */
package com.pelnenix.android.easycoach.data;

import android.graphics.Color;

import androidx.annotation.StringDef;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class ClubApp extends APIObject {

    public static final String TYPE_HOME = "home";
    public static final String TYPE_MEMBERS = "members";
    public static final String TYPE_CALENDAR = "calendar";
    public static final String TYPE_MESSAGING = "messaging";
    public static final String TYPE_COMMUNITY = "community";
    public static final String TYPE_SETTINGS = "settings";
    public static final String TYPE_INVOICING = "invoicing";
    public static final String TYPE_FULL = "full";

    public static final String DEFAULT_APP = TYPE_HOME;

    /**
     * Holds five of the eight types; home, invoicing and full are left out. Arrays.asList returns
     * a fixed-size list, so add or remove throws UnsupportedOperationException.
     */
    public static final List<String> ALL_APP_TYPES = Arrays.asList(TYPE_MEMBERS, TYPE_CALENDAR, TYPE_MESSAGING, TYPE_COMMUNITY, TYPE_SETTINGS);

    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("is_active")
    private boolean active;
    @Expose
    @SerializedName("is_premium")
    private boolean premium;
    @Expose
    @SerializedName("trial_expires_at")
    private String trialExpireDate;

    private String label;
    private int iconRes;
    private int color;
    private int placeholderIconRes;

    public ClubApp(String type, String label, int iconRes, String colorString, int placeholderIconRes) {
        this(type, label, iconRes, colorString);
        this.placeholderIconRes = placeholderIconRes;
    }

    public ClubApp(String type, String label, int iconRes, String colorString) {
        this.type = type;
        this.label = label;
        this.iconRes = iconRes;
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for a string it cannot parse, so a bad colour string makes
        // construction fail.
        this.color = Color.parseColor(colorString);
    }

    public ClubApp(long id, long clubId, String type) {
        super(id, clubId);
        this.type = type;
    }

    /**
     * Passes 0 as the parent's first argument and the given id as its second, the position the
     * three-argument form uses for clubId.
     */
    public ClubApp(long id, String type) {
        super(0, id);
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isPremium() {
        return premium;
    }

    public String getTrialExpireDate() {
        return trialExpireDate;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getPlaceholderIconRes() {
        return placeholderIconRes;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @StringDef({TYPE_HOME, TYPE_MEMBERS, TYPE_CALENDAR, TYPE_MESSAGING,
            TYPE_COMMUNITY, TYPE_SETTINGS, TYPE_INVOICING, TYPE_FULL})
    public @interface ClubAppType {
    }
}
