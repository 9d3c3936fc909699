package com.pelnenix.android.easycoach.helpers;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's profile as the Graph API "me" request returns it, read with Gson. Fields that were
 * not requested or not shared stay null.
 */
public class FacebookProfile {

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("email")
    private String email;

    @SerializedName("gender")
    private String gender;

    /**
     * "MM/dd/yyyy", or only part of it when the user shares less.
     */
    @SerializedName("birthday")
    private String birthday;

    @SerializedName("picture")
    private Picture picture;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * The picture's URL, or null when no picture came with the profile.
     */
    public String getPicture() {
        return picture == null || picture.data == null ? null : picture.data.url;
    }

    /**
     * The "picture" field is an object whose "data" holds the URL.
     */
    private static class Picture {
        @SerializedName("data")
        private PictureData data;
    }

    private static class PictureData {
        @SerializedName("url")
        private String url;
    }

    /**
     * The fields a Graph request asks for, as its "fields" parameter.
     */
    public static class Properties {

        private static final String PARAM_FIELDS = "fields";

        private final Bundle mBundle;

        private Properties(List<String> fields) {
            mBundle = new Bundle();
            mBundle.putString(PARAM_FIELDS, TextUtils.join(",", fields));
        }

        public Bundle getBundle() {
            return mBundle;
        }

        public static class Builder {

            private final List<String> mFields = new ArrayList<>();

            public Builder add(String property) {
                mFields.add(property);
                return this;
            }

            /**
             * Adds a field with its options, e.g. "picture.height(440).width(440).type(square)".
             */
            public Builder add(String property, FacebookPictureAttributes attributes) {
                mFields.add(property + attributes);
                return this;
            }

            public Properties build() {
                return new Properties(mFields);
            }
        }
    }
}
