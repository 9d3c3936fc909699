package com.pelnenix.android.easycoach.signup.data;

import androidx.annotation.IntDef;

/**
 * Helper class that defines all the sign-up steps along with their positions
 */
public class SignUpStep {

    /**
     * Values are step positions in order.
     */
    public static final int GROUP = 0;
    public static final int MEMBERS = 1;
    public static final int SCHEDULE = 2;
    public static final int LOADING = 3;

    /**
     * Annotating int parameters with this lets lint flag values outside these four.
     */
    @IntDef({GROUP, MEMBERS, SCHEDULE, LOADING})
    public @interface SignUpStepPosition {}
}
