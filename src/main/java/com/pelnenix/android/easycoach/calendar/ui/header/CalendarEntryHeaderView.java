package com.pelnenix.android.easycoach.calendar.ui.header;

/**
 * Adds the two counts, which are filled in after the base header.
 */
public interface CalendarEntryHeaderView extends CalendarBaseObjectHeaderView {

    void initParticipants(int count);

    void initInvitees(int count);

}
