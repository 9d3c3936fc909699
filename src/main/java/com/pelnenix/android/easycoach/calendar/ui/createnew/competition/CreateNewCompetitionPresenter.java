/*
 * Adds actions that only competitions need: choosing a 1-based priority, and opening or receiving
 * a discipline selection.
 */
package com.pelnenix.android.easycoach.calendar.ui.createnew.competition;

import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.calendar.ui.createnew.CreateNewCalendarEntryPresenter;

public interface CreateNewCompetitionPresenter extends CreateNewCalendarEntryPresenter {

  // Priority
  void selectPriority(int priority);

  // Activity
  void pickActivity();
  void onActivitySelected(Discipline discipline);
}
