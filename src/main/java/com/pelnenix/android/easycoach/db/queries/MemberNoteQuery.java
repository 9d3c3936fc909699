/*
 * Holds the options for loading member notes: by one member id, a list of member ids or a club id,
 * with flags for upload and for including the author, and an optional MemberQuery for the notes'
 * members. Callers chain setters on the nested builder and finish with build(), which copies each
 * value into final fields. This type nests inside MemberProfileQuery. Its own MemberQuery may
 * again carry a profile query, so query trees can go several levels deep.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.library.database.Query;

import java.util.List;

public class MemberNoteQuery extends Query {

    private final long byMemberId;
    /**
     * Set independently of byMemberId; both are kept, and the builder does not clear one when the
     * other is set.
     */
    private final List<Long> byMemberIds;
    private final long byClubId;
    private final boolean forUpload;
    private final boolean withAuthor;
    private final MemberQuery withMembers;

    public long byMemberId() {
        return byMemberId;
    }

    public List<Long> byMemberIds() {
        return byMemberIds;
    }

    public long byClubId() {
        return byClubId;
    }

    public boolean forUpload() {
        return forUpload;
    }

    public boolean withAuthor() {
        return withAuthor;
    }

    public MemberQuery withMembers() {
        return withMembers;
    }

    private MemberNoteQuery(MemberNoteQueryBuilder builder) {
        super(builder);
        this.byMemberId = builder.byMemberId;
        this.byMemberIds = builder.byMemberIds;
        this.byClubId = builder.byClubId;
        this.forUpload = builder.forUpload;
        this.withAuthor = builder.withAuthor;
        this.withMembers = builder.withMembers;
    }

    public static class MemberNoteQueryBuilder extends Query.QueryBuilder<MemberNoteQueryBuilder> {

        private long byMemberId;
        private List<Long> byMemberIds;
        private long byClubId;
        private boolean forUpload;
        private boolean withAuthor;
        private MemberQuery withMembers;

        public MemberNoteQueryBuilder byMemberId(long byMemberId) {
            this.byMemberId = byMemberId;
            return this;
        }

        public MemberNoteQueryBuilder byClubId(long byClubId) {
            this.byClubId = byClubId;
            return this;
        }

        public MemberNoteQueryBuilder byMemberIds(List<Long> byMemberIds) {
            this.byMemberIds = byMemberIds;
            return this;
        }

        public MemberNoteQueryBuilder forUpload(boolean forUpload) {
            this.forUpload = forUpload;
            return this;
        }

        public MemberNoteQueryBuilder withAuthor(boolean withAuthor) {
            this.withAuthor = withAuthor;
            return this;
        }

        public MemberNoteQueryBuilder withMembers(MemberQuery withMembers) {
            this.withMembers = withMembers;
            return this;
        }

        /**
         * Each call returns a new MemberNoteQuery; the id list and the member sub-query are shared
         * by reference with the builder.
         */
        public MemberNoteQuery build() {
            return new MemberNoteQuery(this);
        }
    }
}
