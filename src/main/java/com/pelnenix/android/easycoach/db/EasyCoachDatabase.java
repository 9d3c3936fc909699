/*
 * Describes the app's local database: its file name, schema version and ordered list of table
 * definitions, all static. db() packs these into a new DatabaseInfo for the database library.
 * APIObjectDAO.loadUnsyncedData walks TABLES directly, so a table left out of the array is neither
 * handed to DatabaseInfo nor counted there.
 */
package com.pelnenix.android.easycoach.db;

import com.pelnenix.android.easycoach.db.tables.Table;
import com.pelnenix.android.easycoach.db.tables.TableAttendance;
import com.pelnenix.android.easycoach.db.tables.TableAttendanceMemberLink;
import com.pelnenix.android.easycoach.db.tables.TableCalendarEntryGroupLink;
import com.pelnenix.android.easycoach.db.tables.TableCalendarEntryInviteeLink;
import com.pelnenix.android.easycoach.db.tables.TableCalendarEntryLocation;
import com.pelnenix.android.easycoach.db.tables.TableCalendarEntryManagerLink;
import com.pelnenix.android.easycoach.db.tables.TableCalendarEntryParticipantLink;
import com.pelnenix.android.easycoach.db.tables.TableClub;
import com.pelnenix.android.easycoach.db.tables.TableClubApp;
import com.pelnenix.android.easycoach.db.tables.TableClubAppLink;
import com.pelnenix.android.easycoach.db.tables.TableClubLocation;
import com.pelnenix.android.easycoach.db.tables.TableClubMemberLink;
import com.pelnenix.android.easycoach.db.tables.TableClubMemberRights;
import com.pelnenix.android.easycoach.db.tables.TableCommunityPostCommentLikes;
import com.pelnenix.android.easycoach.db.tables.TableCommunityPostComments;
import com.pelnenix.android.easycoach.db.tables.TableCommunityPostLikes;
import com.pelnenix.android.easycoach.db.tables.TableCommunityPosts;
import com.pelnenix.android.easycoach.db.tables.TableCompetition;
import com.pelnenix.android.easycoach.db.tables.TableDeleteRequest;
import com.pelnenix.android.easycoach.db.tables.TableDeleted;
import com.pelnenix.android.easycoach.db.tables.TableEvent;
import com.pelnenix.android.easycoach.db.tables.TableGroup;
import com.pelnenix.android.easycoach.db.tables.TableGroupCoachLink;
import com.pelnenix.android.easycoach.db.tables.TableGroupMemberLink;
import com.pelnenix.android.easycoach.db.tables.TableGroupPeriodCalendar;
import com.pelnenix.android.easycoach.db.tables.TableGroupProfile;
import com.pelnenix.android.easycoach.db.tables.TableGroupWorkout;
import com.pelnenix.android.easycoach.db.tables.TableLastUpdate;
import com.pelnenix.android.easycoach.db.tables.TableMember;
import com.pelnenix.android.easycoach.db.tables.TableMemberAddress;
import com.pelnenix.android.easycoach.db.tables.TableMemberContact;
import com.pelnenix.android.easycoach.db.tables.TableMemberNotes;
import com.pelnenix.android.easycoach.db.tables.TableMemberProfile;
import com.pelnenix.android.easycoach.db.tables.TableMessageAttachment;
import com.pelnenix.android.easycoach.db.tables.TableMessageRecipient;
import com.pelnenix.android.easycoach.db.tables.TableMessages;
import com.pelnenix.android.easycoach.db.tables.TablePayment;
import com.pelnenix.android.easycoach.db.tables.TablePeriodCalendar;
import com.pelnenix.android.easycoach.db.tables.TablePeriodCalendarCoachLink;
import com.pelnenix.android.easycoach.db.tables.TableTrainingPart;
import com.pelnenix.android.easycoach.db.tables.TableVideoCollection;
import com.pelnenix.android.easycoach.db.tables.TableVideoFile;
import com.pelnenix.android.easycoach.db.tables.TableVideoFileMemberLink;
import com.pelnenix.android.easycoach.db.tables.TableWorkout;
import com.pelnenix.android.easycoach.db.tables.TableWorkoutAttenderLink;
import com.pelnenix.android.easycoach.db.tables.TableWorkoutTrainingPart;
import com.pelnenix.android.library.database.DatabaseInfo;

public class EasyCoachDatabase {

    public static final String NAME = "easycoach.db";
    /**
     * Schema version passed to DatabaseInfo along with the table list. Because it is a
     * compile-time constant, other classes that read it compile the number in directly.
     */
    public static final int VERSION = 19;
    /**
     * Each table definition is created once when this class loads and is shared by every
     * DatabaseInfo that db() builds and by loadUnsyncedData. An entry whose isDropped() returns
     * true stays listed but is skipped by loadUnsyncedData, and only TableAPIObject entries with
     * sync support add to its count.
     */
    public static final Table[] TABLES = {
            new TableClub(),
            new TableClubApp(),
            new TableClubAppLink(),
            new TableClubLocation(),
            new TableClubMemberLink(),
            new TableGroup(),
            new TableGroupProfile(),
            new TableGroupMemberLink(),
            new TableGroupCoachLink(),
            new TableMember(),
            new TableMemberProfile(),
            new TableMemberAddress(),
            new TableMemberContact(),
            new TableCalendarEntryLocation(),
            new TableGroupWorkout(),
            new TableTrainingPart(),
            new TableWorkoutTrainingPart(),
            new TableGroupPeriodCalendar(),
            new TablePeriodCalendar(),
            new TablePeriodCalendarCoachLink(),
            new TableVideoCollection(),
            new TableVideoFile(),
            new TableVideoFileMemberLink(),
            new TableEvent(),
            new TableCompetition(),
            new TableCalendarEntryInviteeLink(),
            new TableCalendarEntryManagerLink(),
            new TableCalendarEntryParticipantLink(),
            new TableCalendarEntryGroupLink(),
            new TableWorkoutAttenderLink(),
            new TableMessages(),
            new TableMessageRecipient(),
            new TableMessageAttachment(),
            new TableMemberNotes(),
            new TableCommunityPosts(),
            new TableCommunityPostLikes(),
            new TableCommunityPostComments(),
            new TableCommunityPostCommentLikes(),
            new TableClubMemberRights(),
            new TableDeleteRequest(),
            new TableLastUpdate(),
            new TablePayment(),
            new TableAttendance(),
            new TableWorkout(),
            new TableAttendanceMemberLink(),
            new TableDeleted()
    };

    /**
     * Private so the class serves only as a holder of static values and cannot be instantiated
     * from other classes.
     */
    private EasyCoachDatabase(){}

    /**
     * Builds a fresh DatabaseInfo on each call, passing the shared TABLES array itself rather than
     * a copy made here.
     */
    public static DatabaseInfo db(){
        return new DatabaseInfo(NAME, VERSION, TABLES);
    }
}
