package com.pelnenix.android.easycoach.calendar.ui.header.competition;

import com.pelnenix.android.easycoach.calendar.ui.header.CalendarEntryHeaderPresenter;

/**
 * Presenter for {@link CompetitionHeaderFragment}
 */
public interface CompetitionHeaderPresenter extends CalendarEntryHeaderPresenter {

}
