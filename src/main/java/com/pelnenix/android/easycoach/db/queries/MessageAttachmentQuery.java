/*
 * Selects message attachments by one message id or a list of message ids. The nested builder sets
 * either or both through chained calls. build() copies them into the query, where the id defaults
 * to 0 and the list to null.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.library.database.Query;

import java.util.List;

public class MessageAttachmentQuery extends Query {

    private long byMessageId;
    /**
     * Stored as the same list object the caller passed to the builder, not a copy.
     */
    private List<Long> byMessageIds;

    public long byMessageId() {
        return byMessageId;
    }

    public List<Long> byMessageIds() {
        return byMessageIds;
    }

    private MessageAttachmentQuery(MessageAttachmentQueryBuilder builder) {
        super(builder);
        this.byMessageId = builder.byMessageId;
        this.byMessageIds = builder.byMessageIds;
    }

    public static class MessageAttachmentQueryBuilder extends Query.QueryBuilder<MessageAttachmentQueryBuilder> {

        private long byMessageId;
        private List<Long> byMessageIds;

        public MessageAttachmentQueryBuilder byMessageId(long byMessageId) {
            this.byMessageId = byMessageId;
            return this;
        }

        public MessageAttachmentQueryBuilder byMessageIds(List<Long> byMessageIds) {
            this.byMessageIds = byMessageIds;
            return this;
        }

        public MessageAttachmentQuery build() {
            return new MessageAttachmentQuery(this);
        }
    }
}
