/*
 * Specializes the calendar entry query without adding fields; its builder only overrides build()
 * so the chain returns an EventQuery.
 */
package com.pelnenix.android.easycoach.db.queries;

public class EventQuery extends CalendarEntryQuery {

    private EventQuery(EventQueryBuilder builder) {
        super(builder);
    }

    public static class EventQueryBuilder extends CalendarEntryQueryBuilder {
        @Override
        public EventQuery build() {
            return new EventQuery(this);
        }
    }
}
