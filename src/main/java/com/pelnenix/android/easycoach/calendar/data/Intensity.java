/*
 * Fixed lookup table of eleven workout intensity levels, 0 through 10, each pairing its value with
 * a label string resource and a color resource. The private constructor means only the static map
 * creates instances. Each key equals its instance's value, so get(n).value equals n for any n in
 * range.
 */
package com.pelnenix.android.easycoach.calendar.data;

import com.pelnenix.android.easycoach.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class Intensity {
    public int value;
    public int nameRes;
    public int colorRes;

    private Intensity(int value, int nameRes, int colorRes) {
        this.value = value;
        this.nameRes = nameRes;
        this.colorRes = colorRes;
    }

    public static Intensity getDefault() {
        // The same shared instance that get(0) returns.
        return INTENSITY_MAP.get(0);
    }

    public static Intensity get(int value) {
        // Any value outside 0 to 10, including GroupWorkout's Attendance.NOT_SET of -1, returns
        // null.
        return INTENSITY_MAP.get(value);
    }

    private static final Map<Integer, Intensity> INTENSITY_MAP = new LinkedHashMap<Integer, Intensity>() {
        {
            put(0, new Intensity(0, R.string.workout_intensity_0, R.color.intensity_0));
            put(1, new Intensity(1, R.string.workout_intensity_1, R.color.intensity_1));
            put(2, new Intensity(2, R.string.workout_intensity_2, R.color.intensity_2));
            put(3, new Intensity(3, R.string.workout_intensity_3, R.color.intensity_3));
            put(4, new Intensity(4, R.string.workout_intensity_4, R.color.intensity_4));
            put(5, new Intensity(5, R.string.workout_intensity_5, R.color.intensity_5));
            put(6, new Intensity(6, R.string.workout_intensity_6, R.color.intensity_6));
            put(7, new Intensity(7, R.string.workout_intensity_7, R.color.intensity_7));
            put(8, new Intensity(8, R.string.workout_intensity_8, R.color.intensity_8));
            put(9, new Intensity(9, R.string.workout_intensity_9, R.color.intensity_9));
            put(10, new Intensity(10, R.string.workout_intensity_10, R.color.intensity_10));
        }
    };
}
