/*
 * Adds the callbacks a create-new presenter needs on top of the details view: a creation notice, a
 * notification prompt, an empty-name error, cancel confirmation, closing, and opening the saved
 * entry.
 */
package com.pelnenix.android.easycoach.calendar.ui.createnew;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.ui.details.CalendarEntryDetailsView;

public interface CreateNewCalendarEntryView extends CalendarEntryDetailsView {

  void notifyEntryCreated();
  void showSendNotificationDialog();
  void showEmptyNameErrorMessage();
  void showConfirmCancelView();
  void close();

  void openCalendarEntry(CalendarEntry entry);
}
