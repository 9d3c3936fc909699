/*
 * Turns the weekdays ticked on the schedule step into a GroupPeriodCalendar with one
 * PeriodCalendar per day. Each calendar defaults to 18:00 for 90 minutes, with the current user as
 * its only member. onSelectedDaysDoneClick builds the calendars and shows them. continueToNextStep
 * stores the result in SignUpData, so it must follow a done click or it stores null.
 */
package com.pelnenix.android.easycoach.signup.ui.schedule;

import com.pelnenix.android.easycoach.crm.data.GroupPeriodCalendar;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.PeriodCalendar;
import com.pelnenix.android.easycoach.signup.data.SignUpData;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.library.data.Time;
import com.pelnenix.android.library.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;

public class SignUpSchedulePresenterImpl implements SignUpSchedulePresenter {

    private static final Time DEFAULT_TIME = new Time(18, 0);
    /**
     * 90 minutes expressed in seconds, i.e. 5400.
     */
    private static final int DEFAULT_DURATION = (int) TimeUnit.MINUTES.toSeconds(90);

    private SignUpScheduleView mView;
    private SignUpData mSignUpData;
    private GroupPeriodCalendar mSchedule;

    public SignUpSchedulePresenterImpl(SignUpScheduleView view, SignUpData signUpData) {
        mView = view;
        mSignUpData = signUpData;
    }

    @Override
    public void onSelectedDaysDoneClick(boolean[] selected) {
        LocalDate firstMonday = DateUtils.toMonday(LocalDate.now());

        // The calendar spans from one week before the Monday given by DateUtils.toMonday to three
        // months after today.
        LocalDate calendarStartDate = firstMonday.minusWeeks(1); // include the past week
        LocalDate calendarEndDate = LocalDate.now().plusMonths(3);
        mSchedule = new GroupPeriodCalendar(0L, calendarStartDate, calendarEndDate);

        final List<PeriodCalendar> periodCalendars = new ArrayList<>(7);
        List<Member> users = new ArrayList<>(1);
        users.add(new Member(0L, PrefUtils.getUserApiId()));

        for (int day = 1; day <= 7; day++) {
            if (selected[day - 1]) {
                // Each calendar starts on that weekday within the start week: day 3 yields the
                // Wednesday of the week calendarStartDate falls in.
                String startDate = DateUtils.isoDate(calendarStartDate.withDayOfWeek(day));
                periodCalendars.add(new PeriodCalendar(startDate, DEFAULT_TIME.toString(), DEFAULT_DURATION, mSignUpData.getGroupActivity(), null, users));
            }
        }

        mSchedule.setCalendars(periodCalendars);

        // The same list instance is passed to both setCalendars and the view.
        mView.initScheduleRows(periodCalendars);
    }

    @Override
    public void continueToNextStep() {
        mSignUpData.setSchedule(mSchedule);
        mView.goToNextStep();
    }

    @Override
    public void loadData() {
        mView.initGroup(mSignUpData.getGroupName(), mSignUpData.getGroupColor());
    }

    @Override
    public void validateSelectedDays(boolean[] selected) {
        // Any ticked day enables the button; an all-false or empty array disables it.
        for (boolean isDaySelected : selected) {
            if (isDaySelected) {
                mView.enableSelectDaysContinue(true);
                return;
            }
        }
        mView.enableSelectDaysContinue(false);
    }

}
