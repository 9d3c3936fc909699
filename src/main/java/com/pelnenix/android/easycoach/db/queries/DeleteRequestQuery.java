/*
 * Carries one endpoint string as a read-only filter on top of the base Query settings. Callers set
 * it on the nested builder and then call build(), which copies it into a final field of a new
 * query. It stays null if it is never set.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.library.database.Query;

public class DeleteRequestQuery extends Query {

    private final String byEndpoint;

    public String byEndpoint() {
        return byEndpoint;
    }

    private DeleteRequestQuery(DeleteRequestQueryBuilder builder) {
        super(builder);
        this.byEndpoint = builder.byEndpoint;
    }

    public static class DeleteRequestQueryBuilder extends Query.QueryBuilder<DeleteRequestQueryBuilder> {

        private String byEndpoint;

        /**
         * Calling this again replaces the earlier value.
         */
        public DeleteRequestQueryBuilder byEndpoint(String byEndpoint) {
            this.byEndpoint = byEndpoint;
            return this;
        }

        public DeleteRequestQuery build() {
            return new DeleteRequestQuery(this);
        }
    }
}
