/*
 * Declares the calls a create-new calendar entry screen makes on its presenter: loading initial
 * values, opening pickers and taking their results, saving or cancelling, and closing afterwards.
 */
package com.pelnenix.android.easycoach.calendar.ui.createnew;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.model.CalendarEntryModel;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.data.Location;

import java.util.List;

public interface CreateNewCalendarEntryPresenter {

  // Set initial data
  void loadData();

  // Toggle all day view
  void toggleAllDay(boolean is_allday);

  // Pickers
  void pickIsPublic();
  void pickStartTime();
  void pickEndTime();
  void pickStartDate();
  void pickEndDate();
  void pickLocation();
  void pickGroups();

  // Handle pickers
  void setPublic(boolean is_public);
  void onGroupsSelected(List<Group> groups);
  void onStartTimeSet(int hour, int minute);
  void onEndTimeSet(int hour, int minute);
  void onEndDateSet(int year, int month, int dayOfMonth);
  void onStartDateSet(int year, int month, int dayOfMonth);
  void selectLocation(Location location);
  void removeLocation();

  void saveCalendarEntry(String entryName, String entryDescription);
  /**
   * Returns whether cancelling needs confirmation. The implementation returns false when both
   * texts are null or empty, and the caller then handles closing itself.
   */
  boolean cancelCreatingEntry(String entryName, String entryDescription);

  void onCancelConfirmed();
  void closeView();

  /*
   * Subclass specific
   */

  Object getEntry();

  /**
   * Gives back the typed model as a plain CalendarEntry model for callers that are not generic
   * over the entry type.
   */
  CalendarEntryModel<CalendarEntry> getEventTypeModel();
}
