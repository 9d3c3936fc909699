/*
 * Display contract the schedule presenter drives: it fills the schedule list or the month/week
 * picker, shows confirm, empty, no-network and failure states, and wraps each upload in show and
 * hide progress calls.
 */
package com.pelnenix.android.easycoach.crm.ui.group.schedule;

import com.pelnenix.android.easycoach.crm.data.GroupPeriodCalendar;
import com.pelnenix.android.easycoach.crm.data.GroupPeriodCalendarMonth;
import com.pelnenix.android.easycoach.crm.ui.group.GroupBaseView;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.views.GroupPeriodCalendarMonthView;

import java.util.List;

import org.joda.time.LocalDate;

public interface GroupScheduleView extends GroupBaseView {
    void initSchedules(List<GroupPeriodCalendar> schedules);

    /**
     * Each month's map keys a week by its Thursday, flagged true when a schedule overlaps that
     * week; picks go to the listener, and selectedDate marks the first week shown.
     */
    void initMonthWeekList(List<GroupPeriodCalendarMonth> weekSelectionMonths,
                           GroupPeriodCalendarMonthView.OnWeekSelectedListener listener, LocalDate selectedDate);

    void showEmptySchedulesView(boolean manageMode);

    void toggleAllSchedulesEditMode(boolean editMode);

    void showConfirmEditDialog(AlertDialogBuilder.AlertDialogListener listener);

    void showConfirmFinishDialog(LocalDate date, AlertDialogBuilder.AlertDialogListener listener);

    void showUploadingSchedulesProgress();

    void showNoNetworkAvailableDialog();

    void showScheduleUploadFailedMessage();

    void hideUploadingSchedulesProgress();
}
