/*
 * Describes one kind of training block: a type key, a string and a color resource found by that
 * key, and five weights (agility, speed, endurance, strength, flexibility). getAll builds a fixed
 * catalogue of twelve weighted parts, and the Context is used only to look up resources. The
 * LAST_PART type is left out of the catalogue and gets no resources. Ids are not set by the
 * catalogue and stay 0 until setId or the id-taking constructor assigns one.
 */
package com.pelnenix.android.easycoach.calendar.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TrainingPart {

    public static final String WARMUP = "warmup";
    public static final String ACROBATICS = "acrobatics";
    public static final String DANCE = "dance";
    public static final String GAMES = "games";
    public static final String SPARRING = "sparring";
    public static final String DRILLS = "drills";
    public static final String SPEED = "speed";
    public static final String ENDURANCE = "endurance";
    public static final String STRENGTH = "strength";
    public static final String STRETCHING = "stretching";
    public static final String COOLDOWN = "cooldown";
    public static final String TECHNIQUE = "technique";
    /**
     * Not included in getAll; the constructor skips the resource lookup for this type, so nameRes
     * and colorRes stay 0.
     */
    public static final String LAST_PART = "last";

    // these numbers have to misbehave so as to make sum (3) 100%
    private static final double TWO_THIRDS = 0.66667;
    private static final double ONE_THIRD = 0.33333;

    private long id;
    private String type;

    /**
     * Resource ids looked up by the name "training_part_" plus the type; Resources.getIdentifier
     * returns 0 when no such resource exists.
     */
    private int nameRes;
    private int colorRes;

    private double agility;
    private double speed;
    private double endurance;
    private double strength;
    private double flexibility;

    public TrainingPart(Context context, long id, String type) {
        this(context, type);
        this.id = id;
    }

    /**
     * type must not be null, because equals is called on it; for example type "speed" looks up a
     * string and a color both named training_part_speed.
     */
    public TrainingPart(Context context, String type) {
        this.type = type;
        if (!type.equals(LAST_PART)) {
            this.nameRes = context.getResources().getIdentifier("training_part_" + type, "string", context.getPackageName());
            this.colorRes = context.getResources().getIdentifier("training_part_" + type, "color", context.getPackageName());
        }
    }

    /**
     * Used only by getAll, to attach the weights after the resource lookup done by the
     * two-argument constructor.
     */
    private TrainingPart(Context context, String type, double agility, double speed, double endurance,
                        double strength, double flexibility) {
        this(context, type);
        this.agility = agility;
        this.speed = speed;
        this.endurance = endurance;
        this.strength = strength;
        this.flexibility = flexibility;
    }

    public TrainingPart(Context context, String type, int index) {
        this(context, type);
    }

    public String getType() {
        return type;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getColorRes() {
        return colorRes;
    }

    /**
     * Every weighted part's weights add up to 1, for example drills gives 0.66667 + 0.33333 = 1.0,
     * while warmup and cooldown are all zero. Each call builds a new list of new objects in the
     * listed order, all with id 0.
     */
    public static List<TrainingPart> getAll(Context context) {
        List<TrainingPart> parts = new ArrayList<TrainingPart>();
        parts.add(new TrainingPart(context, SPEED, 0, 1, 0, 0, 0));
        parts.add(new TrainingPart(context, GAMES, TWO_THIRDS, 0, ONE_THIRD, 0, 0));
        parts.add(new TrainingPart(context, ACROBATICS, 1, 0, 0, 0, 0));
        parts.add(new TrainingPart(context, WARMUP, 0, 0, 0, 0, 0));
        parts.add(new TrainingPart(context, STRENGTH, 0, 0, 0, 1, 0));
        parts.add(new TrainingPart(context, SPARRING, TWO_THIRDS, 0, ONE_THIRD, 0, 0));
        parts.add(new TrainingPart(context, DRILLS, TWO_THIRDS, ONE_THIRD, 0, 0, 0));
        parts.add(new TrainingPart(context, COOLDOWN, 0, 0, 0, 0, 0));
        parts.add(new TrainingPart(context, ENDURANCE, 0, 0, 1, 0, 0));
        parts.add(new TrainingPart(context, DANCE, TWO_THIRDS, 0, ONE_THIRD, 0, 0));
        parts.add(new TrainingPart(context, TECHNIQUE, 1, 0, 0, 0, 0));
        parts.add(new TrainingPart(context, STRETCHING, 0, 0, 0, 0, 1));
        return parts;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getAgility() {
        return agility;
    }

    public double getSpeed() {
        return speed;
    }

    public double getEndurance() {
        return endurance;
    }

    public double getStrength() {
        return strength;
    }

    public double getFlexibility() {
        return flexibility;
    }
}
