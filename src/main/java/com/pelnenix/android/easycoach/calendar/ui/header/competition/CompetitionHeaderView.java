package com.pelnenix.android.easycoach.calendar.ui.header.competition;

import com.pelnenix.android.easycoach.calendar.ui.header.CalendarEntryHeaderView;

/**
 * View for presenting the competition header
 */
public interface CompetitionHeaderView extends CalendarEntryHeaderView {

}
