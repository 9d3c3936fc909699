/*
 * Loads the country list once from the raw countries resource and serves lookups by country code.
 * The single enum constant INSTANCE reads the file with the application context when the enum is
 * first initialised and parses it with Gson as a list of string lists. Each three-entry row
 * becomes a Country in a LinkedHashMap keyed by its code, so iteration follows file order. If the
 * file cannot be read, the map stays empty and every lookup returns null.
 */
package com.pelnenix.android.easycoach.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public enum CountryProvider {

    INSTANCE(App.getContext());

    private static final String TAG = "CountryProvider";

    private final HashMap<String, Country> mCountries;

    CountryProvider(Context context) {
        mCountries = new LinkedHashMap<>(250);
        init(context);
    }

    private void init(Context context) {
        String countriesString = Utils.readFile(context, R.raw.countries);
        if (countriesString != null) {
            Gson gson = new Gson();
            List<List<String>> countriesList = gson.fromJson(countriesString, new TypeToken<List<List<String>>>() {
            }.getType());
            for (List<String> currentRow : countriesList) {
                try {
                    int areaCode = parseAreaCode(currentRow);
                    Country currentCountry = null;
                    // Only rows with exactly three entries become a Country. A later row with the
                    // same code replaces the earlier value but keeps the earlier position in the
                    // map.
                    if (currentRow.size() == 3) {
                        currentCountry = new Country(currentRow.get(0), currentRow.get(1), areaCode);
                    }
                    if (currentCountry != null) {
                        mCountries.put(currentCountry.getCode(), currentCountry);
                    }
                } catch (ClassCastException ex) {
                    Logger.e(TAG, "Could not parse country row" + currentRow, ex);
                }
            }
        }
    }

    /**
     * Reads the third entry as a double, with 0.0 as the fallback, and truncates it to an int; for
     * example, "44" gives 44.0 and then 44. An empty row yields 0.
     */
    private static int parseAreaCode(List<String> currentRow) throws ClassCastException {
        int areaCode = 0;
        if (!currentRow.isEmpty()) {
            areaCode = Double.valueOf(Utils.parseDouble(currentRow.get(2), 0.0)).intValue();
        }
        return areaCode;
    }

    public static Country get(String countryCode) {
        Country country = null;
        // Null or empty codes return null without a lookup. Other codes are upper-cased with
        // Locale.US, so "gb" is looked up as "GB".
        if (!TextUtils.isEmpty(countryCode)) {
            country = INSTANCE.mCountries.get(countryCode.toUpperCase(Locale.US));
        }
        return country;
    }

    /**
     * Returns the live internal map, so any change a caller makes alters every later lookup;
     * getValues copies the values into a new list instead.
     */
    public static HashMap<String, Country> getAll() {
        return INSTANCE.mCountries;
    }

    public static List<Country> getValues() {
        return new ArrayList<>(INSTANCE.mCountries.values());
    }
}
