package com.pelnenix.android.easycoach.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body with the user's answer to the survey offer.
 */
public class TakeOrNotTakeSurvey {

    @Expose
    @SerializedName("take_survey")
    private boolean takeSurvey;

    public TakeOrNotTakeSurvey(boolean takeSurvey) {
        this.takeSurvey = takeSurvey;
    }
}
