package com.pelnenix.android.library.database;

import java.util.List;

/**
 * Immutable query filter made by a QueryBuilder. Unset values are 0, null or an empty state.
 */
public class Query {

	private final long byId;
	private final List<Long> byIds;
	private final int[] forState;
	private final int limit;
	private final int offset;

	protected Query(QueryBuilder builder) {
		byId = builder.byId;
		byIds = builder.byIds;
		forState = builder.forState;
		limit = builder.limit;
		offset = builder.offset;
	}

	/**
	 * 0 when not set.
	 */
	public long byId() {
		return byId;
	}

	public List<Long> byIds() {
		return byIds;
	}

	/**
	 * null when not set.
	 */
	public int[] forState() {
		return forState;
	}

	/**
	 * 0 means no limit.
	 */
	public int limit() {
		return limit;
	}

	public int offset() {
		return offset;
	}

	/**
	 * Self-typed builder, so the setters of a subclass builder chain after these.
	 */
	public static class QueryBuilder<T extends QueryBuilder> {

		private long byId;
		private List<Long> byIds;
		private int[] forState;
		private int limit;
		private int offset;

		public T byId(long id) {
			this.byId = id;
			return (T) this;
		}

		public T byIds(List<Long> ids) {
			this.byIds = ids;
			return (T) this;
		}

		public T forState(int... states) {
			this.forState = states;
			return (T) this;
		}

		public T limit(int limit) {
			this.limit = limit;
			return (T) this;
		}

		public T offset(int offset) {
			this.offset = offset;
			return (T) this;
		}

		public Query build() {
			return new Query(this);
		}
	}
}
