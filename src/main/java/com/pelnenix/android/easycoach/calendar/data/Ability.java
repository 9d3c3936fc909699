/*
 * Holds one ability type with its points, and resolves the type's display name and color resource
 * ids by name when constructed.
 */
package com.pelnenix.android.easycoach.calendar.data;

import android.content.Context;

public class Ability {

    public final static String SPEED = "speed";
    public final static String AGILITY = "agility";
    public final static String ENDURANCE = "endurance";
    public final static String STRENGTH = "strength";
    public final static String FLEXIBILITY = "flexibility";

    /**
     * Iteration over all types follows this array's order, with agility first, not the order of
     * the constants above.
     */
    public final static String[] ALL_TYPES = new String[] {AGILITY, SPEED, ENDURANCE, STRENGTH, FLEXIBILITY};

    private String ability;
    private int nameRes;
    private int colorRes;

    private double points;

    public Ability(Context context, String ability, double points) {
        this.ability = ability;
        // The resource name is built as "ability_" plus the type, so "speed" looks up
        // ability_speed as both a string and a color. getIdentifier returns 0 when no such
        // resource exists.
        this.nameRes = context.getResources().getIdentifier("ability_" + ability, "string", context.getPackageName());
        this.colorRes = context.getResources().getIdentifier("ability_" + ability, "color", context.getPackageName());
        this.points = points;
    }

    public String getAbility() {
        return ability;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getColorRes() {
        return colorRes;
    }

    public double getPoints() {
        return points;
    }

    public void setPoints(double points) {
        this.points = points;
    }

    @Override
    public String toString() {
        return "Ability{" +
                "ability='" + ability + '\'' +
                ", points=" + points +
                '}';
    }
}
