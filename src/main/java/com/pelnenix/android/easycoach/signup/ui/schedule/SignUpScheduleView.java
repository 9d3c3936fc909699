package com.pelnenix.android.easycoach.signup.ui.schedule;

import com.pelnenix.android.easycoach.crm.data.PeriodCalendar;

import java.util.List;

/**
 * Screen calls the schedule presenter makes during the sign-up schedule step.
 */
public interface SignUpScheduleView {
    void initScheduleRows(List<PeriodCalendar> rows);
    void goToNextStep();
    void initGroup(String groupName, String groupColor);
    void enableSelectDaysContinue(boolean enable);
}
