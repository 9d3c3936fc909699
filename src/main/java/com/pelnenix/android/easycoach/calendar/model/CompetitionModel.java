/*
 * Competition model contract adding creation of a new competition for a club from a DateTime.
 */
package com.pelnenix.android.easycoach.calendar.model;

import com.pelnenix.android.easycoach.calendar.data.Competition;

import org.joda.time.DateTime;

public interface CompetitionModel extends CalendarEntryModel<Competition> {

    public Competition createNew(long clubId, DateTime from);
}
