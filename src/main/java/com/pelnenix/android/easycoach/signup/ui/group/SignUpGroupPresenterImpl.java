/*
 * Writes the group step's input into the shared SignUpData and tells the view what to show.
 * loadData builds and shows the popular activity list, and starts a background task that derives a
 * country code from the last known network location or from the device country. The area code
 * comes from a country the user picks, which always wins, or from that task when none was picked,
 * and it is shown as a prefix of the phone number.
 */
package com.pelnenix.android.easycoach.signup.ui.group;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.data.ActivityProvider;
import com.pelnenix.android.easycoach.data.Country;
import com.pelnenix.android.easycoach.data.CountryProvider;
import com.pelnenix.android.easycoach.helpers.Geocoder;
import com.pelnenix.android.easycoach.signup.data.SignUpData;
import com.pelnenix.android.easycoach.utils.LocationValidator;
import com.pelnenix.android.easycoach.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SignUpGroupPresenterImpl implements SignUpGroupPresenter {

    /**
     * Discipline ids resolved through ActivityProvider, in this order, to fill the initial list.
     */
    private static final int[] POPULAR_ACTIVITIES = new int[]{54, 65, 71, 69, 61, 99};

    private SignUpGroupView mView;
    private List<Discipline> mActivities;
    private SignUpData mSignUpData;
    /**
     * Country whose area code prefixes the phone. It stays null until the user picks one or the
     * location task resolves one.
     */
    private Country mAreaCode;

    public SignUpGroupPresenterImpl(SignUpGroupView view, SignUpData signUpData) {
        mView = view;
        mSignUpData = signUpData;
        // The phone is reset so that the first area code prefix is applied to an empty number
        // rather than to an earlier one.
        mSignUpData.setPhone("");
    }

    @Override
    public void loadData() {
        // The country lookup finishes later in onPostExecute, and the activity list does not wait
        // for it.
        Utils.execute(new LoadCountryTask(App.getContext(), mSignUpData));

        mActivities = new ArrayList<>();
        for (int disciplineId : POPULAR_ACTIVITIES) {
            mActivities.add(ActivityProvider.get(disciplineId, ""));
        }

        presentData();
    }

    private void presentData() {
        mView.initActivities(mActivities, mSignUpData.getGroupActivity());
    }

    @Override
    public void pickColor() {
        mView.showColorPicker(mSignUpData.getGroupColor());
    }

    @Override
    public void pickActivity() {
        mView.showActivityPicker();
    }

    @Override
    public void onGroupColorSelected(String color) {
        // The header only animates when the color is new, but the value is stored either way.
        // Color.parseColor throws on a string it cannot parse.
        if (!color.equals(mSignUpData.getGroupColor())) {
            mView.initColor(Color.parseColor(color));
        }

        mSignUpData.setGroupColor(color);
    }

    @Override
    public void onGroupActivitySelected(Discipline discipline) {
        mSignUpData.setGroupActivity(discipline);
        // The pick is prepended, so even if it is already listed, indexOf in the view finds it at
        // position 0, which checks that row.
        mActivities.add(0, discipline);
        presentData();
    }

    @Override
    public void continueToNextStep(Discipline selectedActivity) {
        mSignUpData.setGroupActivity(selectedActivity);
        // The phone is stored untrimmed while typing and is trimmed only here, just before leaving
        // the step.
        if (mSignUpData.getPhone() != null) {
            mSignUpData.setPhone(mSignUpData.getPhone().trim());
        }

        mView.goToNextStep();
    }

    @Override
    public void onGroupNameChanged(String name) {
        mSignUpData.setGroupName(name);
    }

    @Override
    public void onGroupPhoneChanged(String phone) {
        mSignUpData.setPhone(phone);
    }

    @Override
    public void pickAreaCode() {
        mView.showCountryPicker();
    }

    @Override
    public void onCountrySelected(Country country) {
        // A country ISO code already set, for example from location, is kept. The picked country
        // fills it only when empty, but it always replaces the area code.
        if (TextUtils.isEmpty(mSignUpData.getCountryCodeIso())) {
            mSignUpData.setCountryCodeIso(country.getCode());
        }

        mAreaCode = country;
        initAreaCode();
    }

    private void initAreaCode() {
        if (mAreaCode != null) {
            if (mSignUpData.getPhone() == null) {
                mSignUpData.setPhone("");
            }

            String areaCodeWithPhone = appendAreaCodeToPhoneNumber(mAreaCode.getAreaCode(), mSignUpData.getPhone());
            mView.initPhoneNumber(mAreaCode.getCode(), areaCodeWithPhone);
        }
    }

    private String appendAreaCodeToPhoneNumber(int areaCode, String number) {
        // Without a '+' the code is prefixed. Otherwise the text between '+' and the first space
        // is replaced, so code 44 turns "+1 555 0100" into "+44 555 0100", and a '+' with no later
        // space leaves the number unchanged.
        if (!number.contains("+")) {
            return Utils.format("+%d %s", areaCode, number);
        }

        // Replace the existing code between '+' and the first space
        return number.replaceAll("(?<=\\+)(.*?)(?=\\ )", String.valueOf(areaCode));
    }

    private boolean populateSignUpDataWithLocation(Context context, Location location, SignUpData signUpData) {
        Country country = null;

        try {
            if (LocationValidator.isValidLocation(location)) {
                // Only the first geocoder result is used, and its city is stored even when it
                // carries no country.
                List<Geocoder.GeocoderResultItem> geocoderResultItems = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 5);
                if (!Utils.isEmpty(geocoderResultItems)) {
                    country = geocoderResultItems.get(0).getCountry();

                    if (country != null && !TextUtils.isEmpty(country.getCode())) {
                        signUpData.setCountryCodeIso(country.getCode());
                    }

                    signUpData.setCity(geocoderResultItems.get(0).getCity());
                }
            }
        } catch (IOException | Geocoder.LimitExceededException e) {
            // Geocoding failed; fall back to the device country below
        }

        // Reached both when geocoding throws and when no usable country was found; the device
        // country from Utils.getCountryCode is used instead.
        if (country == null || TextUtils.isEmpty(country.getCode())) {
            signUpData.setCountryCodeIso(Utils.getCountryCode(context));
        }

        // True when some country code is available, whether it came from location or from the
        // device.
        return signUpData.getCountryCodeIso() != null;
    }

    private Location getLastKnownLocation(Context context) {
        // Without either location permission no location is read, and null is passed on to the
        // lookup.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    private class LoadCountryTask extends AsyncTask<Void, Void, Boolean> {

        private Context context;
        private SignUpData signUpData;

        public LoadCountryTask(Context context, SignUpData signUpData) {
            this.context = context;
            this.signUpData = signUpData;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return populateSignUpDataWithLocation(context, getLastKnownLocation(context), signUpData);
        }

        @Override
        protected void onPostExecute(Boolean populatedWithLocation) {
            super.onPostExecute(populatedWithLocation);

            // Runs on the main thread; it keeps an area code already picked by the user.
            if (mAreaCode == null && populatedWithLocation) {
                mAreaCode = CountryProvider.get(signUpData.getCountryCodeIso());
            }

            // Called even when mAreaCode stayed null, in which case initAreaCode does nothing.
            initAreaCode();
        }
    }
}
