/*
 * Describes which member profiles to load: by a single member id or a list of ids, with flags for
 * upload, contacts and address, and an optional MemberNoteQuery for the member's notes. The nested
 * builder gathers these through chained setters. build() passes it to the private constructor,
 * which copies every value once. MemberQuery uses this type as its profile sub-query, and its
 * notes sub-query can hold a MemberQuery of its own.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.library.database.Query;

import java.util.List;

public class MemberProfileQuery extends Query {

    /**
     * Not declared final, yet nothing in the class assigns it after the constructor, so the value
     * read back is the one the builder held at build time.
     */
    private long byMemberId;
    private List<Long> byMemberIds;
    private boolean forUpload;
    private boolean withContacts;
    private boolean withAddress;
    /**
     * Null unless notes are requested through the builder; unset booleans are false and the id is
     * 0.
     */
    private MemberNoteQuery withNotes;

    public long byMemberId() {
        return byMemberId;
    }

    public List<Long> byMemberIds() {
        return byMemberIds;
    }

    public boolean forUpload() {
        return forUpload;
    }

    public boolean withContacts() {
        return withContacts;
    }

    public boolean withAddress() {
        return withAddress;
    }

    public MemberNoteQuery withNotes() {
        return withNotes;
    }

    private MemberProfileQuery(MemberProfileQueryBuilder builder) {
        super(builder);
        this.byMemberId = builder.byMemberId;
        this.byMemberIds = builder.byMemberIds;
        this.forUpload = builder.forUpload;
        this.withContacts = builder.withContacts;
        this.withAddress = builder.withAddress;
        this.withNotes = builder.withNotes;
    }

    public static class MemberProfileQueryBuilder extends Query.QueryBuilder<MemberProfileQueryBuilder> {

        private long byMemberId;
        private List<Long> byMemberIds;
        private boolean forUpload;
        private boolean withContacts;
        private boolean withAddress;
        private MemberNoteQuery withNotes;

        public MemberProfileQueryBuilder byMemberId(long byMemberId) {
            this.byMemberId = byMemberId;
            return this;
        }

        public MemberProfileQueryBuilder byMemberIds(List<Long> byMemberIds) {
            this.byMemberIds = byMemberIds;
            return this;
        }

        public MemberProfileQueryBuilder forUpload(boolean forUpload) {
            this.forUpload = forUpload;
            return this;
        }

        public MemberProfileQueryBuilder withContacts(boolean withContacts) {
            this.withContacts = withContacts;
            return this;
        }

        public MemberProfileQueryBuilder withAddress(boolean withAddress) {
            this.withAddress = withAddress;
            return this;
        }

        public MemberProfileQueryBuilder withNotes(MemberNoteQuery withNotes) {
            this.withNotes = withNotes;
            return this;
        }

        public MemberProfileQuery build() {
            return new MemberProfileQuery(this);
        }
    }
}
