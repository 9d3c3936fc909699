/*
 * Inputs the group sign-up step forwards from its screen: the typed name and phone, the chosen
 * color, activity and country, requests to open pickers, and the request to continue.
 */
package com.pelnenix.android.easycoach.signup.ui.group;

import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.data.Country;

public interface SignUpGroupPresenter {

    void loadData();

    void pickColor();

    void pickActivity();

    void onGroupColorSelected(String color);

    void onGroupActivitySelected(Discipline discipline);

    void continueToNextStep(Discipline selectedActivity);

    void onGroupNameChanged(String name);

    void onGroupPhoneChanged(String phone);

    void pickAreaCode();

    void onCountrySelected(Country country);
}
