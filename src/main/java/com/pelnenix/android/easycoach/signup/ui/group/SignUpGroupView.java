/*
 * Screen operations the presenter drives: opening the color, activity and country pickers, drawing
 * the color, activity list and phone fields, and advancing the sign-up flow.
 */
package com.pelnenix.android.easycoach.signup.ui.group;

import com.pelnenix.android.easycoach.calendar.data.Discipline;

import java.util.List;

public interface SignUpGroupView {

    void showColorPicker(String initialColor);

    void showActivityPicker();

    void initColor(int color);

    void initActivities(List<Discipline> disciplines, Discipline selectedDiscipline);

    void initPhoneNumber(String fullCode, String areaCodeWithPhone);

    void showCountryPicker();

    void goToNextStep();
}
