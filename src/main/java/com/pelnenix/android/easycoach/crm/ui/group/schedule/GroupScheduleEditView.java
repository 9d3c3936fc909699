/*
 * Screen operations that the schedule edit presenter drives, implemented by
 * GroupScheduleEditFragment and its portrait subclass. They cover filling the date range,
 * replacing, adding and removing period calendar rows, and opening and closing a single-row editor
 * (a no-op in the landscape fragment). They also show confirmations, errors and a loading overlay,
 * and toggle whether Back cancels an upload.
 */
package com.pelnenix.android.easycoach.crm.ui.group.schedule;

import com.pelnenix.android.easycoach.crm.data.PeriodCalendar;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.views.periodcalendar.PeriodCalendarEditView;

import java.util.List;

import org.joda.time.LocalDate;

public interface GroupScheduleEditView {

    void initFromTillDates(LocalDate fromDate, LocalDate tillDate);

    /**
     * Replaces every row that is shown, while addPeriodCalendar appends a single row.
     */
    void initPeriodCalendars(List<PeriodCalendar> calendars, long clubId, long groupId, PeriodCalendarEditView.PeriodCalendarDeleteListener deleteListener);

    void addPeriodCalendar(PeriodCalendar calendar, long clubId, long groupId, PeriodCalendarEditView.PeriodCalendarDeleteListener deleteListener);

    void removePeriodCalendar(PeriodCalendar calendar);

    void setScheduleEditCallback(GroupScheduleEditCallback scheduleEditCallback);

    void showPeriodCalendarEditView(PeriodCalendar periodCalendar, long clubId, long groupId, PeriodCalendarEditView.PeriodCalendarDoneCancelListener listener);

    void hidePeriodCalendarEditView();

    void showTillDateBeforeFromDateMessage();

    void showDeleteConfirmation(AlertDialogBuilder.AlertDialogListener listener);

    void hideRemoveScheduleButton();

    void showLoading();

    void hideLoading();

    /**
     * Between this call and removeOnBackPressListener, the fragments route Back to the presenter's
     * cancelUpload instead of closing the dialog.
     */
    void addOnBackPressListener();

    void removeOnBackPressListener();

    void showUploadFailedMessage();

    void showCancelUploadConfirmation(AlertDialogBuilder.AlertDialogListener listener);

    void showNoNetworkAvailableError();

    void showNoCalendarsErrorMessage();

    void showInvalidCalendarsErrorMessage();

    void setHeaderTitleText(int titleRes);
}
