/*
 * A CalendarEntryQuery subtype with no settings of its own; its builder inherits every
 * calendar-entry setter and overrides build() to construct a CompetitionQuery.
 */
package com.pelnenix.android.easycoach.db.queries;

public class CompetitionQuery extends CalendarEntryQuery {

    private CompetitionQuery(CompetitionQueryBuilder builder) {
        super(builder);
    }

    public static class CompetitionQueryBuilder extends CalendarEntryQueryBuilder {

        @Override
        public CompetitionQuery build() {
            return new CompetitionQuery(this);
        }
    }

}
