/*
 * Holds the options for loading messages: a date range, a club id and the choice to include failed
 * recipients, plus optional sub-queries for recipients and attachments. The nested builder takes
 * these through chained setters, and build() copies them into final fields. One MessageQuery thus
 * describes a message load together with its related recipient and attachment loads.
 * MessageRecipientQuery and MessageAttachmentQuery each also carry their own message id filters.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.database.Query;

public class MessageQuery extends Query {

    /**
     * Null when no range is set; the DateRange object is shared with the builder, not copied.
     */
    private final DateRange forDateRange;
    private final long forClubId;
    private final MessageRecipientQuery withRecipients;
    /**
     * Kept apart from withRecipients, so it can be set whether or not a recipient sub-query is
     * given; neither is checked against the other.
     */
    private final boolean withFailedRecipients;
    private final MessageAttachmentQuery withAttachments;

    public DateRange forDateRange() {
        return forDateRange;
    }

    public long forClubId() {
        return forClubId;
    }

    public MessageRecipientQuery withRecipients() {
        return withRecipients;
    }

    public MessageAttachmentQuery withAttachments() {
        return withAttachments;
    }

    public boolean withFailedRecipients() {
        return withFailedRecipients;
    }

    private MessageQuery(MessageQueryBuilder builder) {
        super(builder);
        this.forDateRange = builder.forDateRange;
        this.forClubId = builder.forClubId;
        this.withRecipients = builder.withRecipients;
        this.withFailedRecipients = builder.withFailedRecipients;
        this.withAttachments = builder.withAttachments;
    }

    public static class MessageQueryBuilder extends Query.QueryBuilder<MessageQueryBuilder> {

        private DateRange forDateRange;
        private long forClubId;
        private MessageRecipientQuery withRecipients;
        private boolean withFailedRecipients;
        private MessageAttachmentQuery withAttachments;

        public MessageQueryBuilder forDateRange(DateRange forDateRange) {
            this.forDateRange = forDateRange;
            return this;
        }

        public MessageQueryBuilder forClubId(long forClubId) {
            this.forClubId = forClubId;
            return this;
        }

        public MessageQueryBuilder withRecipients(MessageRecipientQuery withRecipients) {
            this.withRecipients = withRecipients;
            return this;
        }

        public MessageQueryBuilder withFailedRecipients(boolean withFailedRecipients) {
            this.withFailedRecipients = withFailedRecipients;
            return this;
        }

        public MessageQueryBuilder withAttachments(MessageAttachmentQuery withAttachments) {
            this.withAttachments = withAttachments;
            return this;
        }

        /**
         * Builds a new MessageQuery on each call from the builder's current values.
         */
        public MessageQuery build() {
            return new MessageQuery(this);
        }
    }
}
