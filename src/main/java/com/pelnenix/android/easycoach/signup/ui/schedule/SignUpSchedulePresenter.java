/*
 * Actions the schedule view sends its presenter: header load, day validation, schedule building,
 * finishing.
 */
package com.pelnenix.android.easycoach.signup.ui.schedule;

public interface SignUpSchedulePresenter {
    void loadData();
    void continueToNextStep();
    void onSelectedDaysDoneClick(boolean[] selected);
    void validateSelectedDays(boolean[] selected);
}
