/*
 * Wraps a LastUpdate value as the lookup spec for a query. The builder takes it through a chained
 * setter, and build() copies the reference into a final field, which is null if never set.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.easycoach.data.LastUpdate;
import com.pelnenix.android.library.database.Query;

public class LastUpdateQuery extends Query {

    private final LastUpdate bySpec;

    public LastUpdate bySpec() {
        return bySpec;
    }

    private LastUpdateQuery(LastUpdateQueryBuilder builder) {
        super(builder);
        this.bySpec = builder.bySpec;
    }

    public static class LastUpdateQueryBuilder extends Query.QueryBuilder<LastUpdateQueryBuilder> {

        private LastUpdate bySpec;

        public LastUpdateQueryBuilder bySpec(LastUpdate bySpec) {
            this.bySpec = bySpec;
            return this;
        }

        public LastUpdateQuery build() {
            return new LastUpdateQuery(this);
        }
    }
}
