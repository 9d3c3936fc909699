/*
 * Describes which message recipients to load, by a single message id or a list of ids, with flags
 * for including members and for upload. The nested builder gathers these through chained setters,
 * and build() copies them into final fields of a new query. Inside a MessageQuery it serves as the
 * recipient sub-query.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.library.database.Query;

import java.util.List;

public class MessageRecipientQuery extends Query {

    /**
     * 0 when unset, and kept alongside forMessageIds; setting one on the builder does not clear
     * the other.
     */
    private final long forMessageId;
    private final List<Long> forMessageIds;
    /**
     * A plain flag, unlike the MemberQuery sub-queries used elsewhere, so no further member
     * options can be passed here.
     */
    private final boolean withMembers;
    private final boolean forUpload;

    public long forMessageId() {
        return forMessageId;
    }

    public List<Long> forMessageIds() {
        return forMessageIds;
    }

    public boolean withMembers() {
        return withMembers;
    }

    public boolean forUpload() {
        return forUpload;
    }

    private MessageRecipientQuery(MessageRecipientQueryBuilder builder) {
        super(builder);
        this.forMessageId = builder.forMessageId;
        this.forMessageIds = builder.forMessageIds;
        this.withMembers = builder.withMembers;
        this.forUpload = builder.forUpload;
    }

    public static class MessageRecipientQueryBuilder extends Query.QueryBuilder<MessageRecipientQueryBuilder> {

        private long forMessageId;
        private List<Long> forMessageIds;
        private boolean withMembers;
        private boolean forUpload;

        public MessageRecipientQueryBuilder forMessageId(long forMessageId) {
            this.forMessageId = forMessageId;
            return this;
        }

        public MessageRecipientQueryBuilder forMessageIds(List<Long> forMessageIds) {
            this.forMessageIds = forMessageIds;
            return this;
        }

        public MessageRecipientQueryBuilder withMembers(boolean withMembers) {
            this.withMembers = withMembers;
            return this;
        }

        public MessageRecipientQueryBuilder forUpload(boolean forUpload) {
            this.forUpload = forUpload;
            return this;
        }

        public MessageRecipientQuery build() {
            return new MessageRecipientQuery(this);
        }
    }
}
