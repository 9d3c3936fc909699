/*
 * Holds options for reading workout training parts, built like the other queries: chained builder
 * setters, then build passes the builder to a private constructor that copies both filters. A
 * single workout id or a list of ids can be set; unset, they read as 0 and null.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.library.database.Query;

import java.util.List;

public class WorkoutTrainingPartQuery extends Query {
    private long forWorkoutId;
    private List<Long> forWorkoutIds;

    private WorkoutTrainingPartQuery(WorkoutTrainingPartQueryBuilder builder) {
        super(builder);
        forWorkoutId = builder.forWorkoutId;
        forWorkoutIds = builder.forWorkoutIds;
    }

    public long forWorkoutId() {
        return forWorkoutId;
    }

    public List<Long> forWorkoutIds() {
        return forWorkoutIds;
    }

    /**
     * The builder's type parameter is itself, so QueryBuilder setters return this builder and keep
     * the chain typed.
     */
    public static class WorkoutTrainingPartQueryBuilder
            extends QueryBuilder<WorkoutTrainingPartQueryBuilder> {

        private long forWorkoutId;
        private List<Long> forWorkoutIds;

        public WorkoutTrainingPartQueryBuilder forWorkoutId(long forWorkoutId) {
            this.forWorkoutId = forWorkoutId;
            return this;
        }

        public WorkoutTrainingPartQueryBuilder forWorkoutIds(List<Long> forWorkoutIds) {
            this.forWorkoutIds = forWorkoutIds;
            return this;
        }

        @Override
        public WorkoutTrainingPartQuery build() {
            return new WorkoutTrainingPartQuery(this);
        }
    }
}
