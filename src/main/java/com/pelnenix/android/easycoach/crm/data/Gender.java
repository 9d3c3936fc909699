package com.pelnenix.android.easycoach.crm.data;

import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.Res;

/**
 * Each constant's SerializedName and its value must stay identical: Gson uses the annotation, the
 * database and the API get getValue().
 */
public enum Gender {
    @SerializedName("male")
    MALE("male", R.string.fragment_member_profile_gender_male),
    @SerializedName("female")
    FEMALE("female", R.string.fragment_member_profile_gender_female);

    private String mValue;
    private int mDisplayRes;

    Gender(String value, int displayRes) {
        this.mValue = value;
        this.mDisplayRes = displayRes;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * The label shown to the user, in the device language.
     */
    public String getDisplayValue() {
        return Res.string(mDisplayRes);
    }
}
