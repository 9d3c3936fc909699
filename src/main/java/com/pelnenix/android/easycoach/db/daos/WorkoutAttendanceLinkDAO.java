/*
 * Configures the shared calendar-entry member link DAO for workout attender rows. It supplies the
 * table, the mapper, the selected columns and the member and workout column names. No competition
 * or event column is named.
 */
package com.pelnenix.android.easycoach.db.daos;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntryParticipantLink;
import com.pelnenix.android.easycoach.db.mappers.WorkoutAttenderLinkMapper;
import com.pelnenix.android.easycoach.db.queries.CalendarEntryMemberLinkQuery;
import com.pelnenix.android.easycoach.db.tables.TableWorkoutAttenderLink;

public class WorkoutAttendanceLinkDAO extends CalendarEntryMemberLinkDAO<CalendarEntryParticipantLink, CalendarEntryMemberLinkQuery, CalendarEntryMemberLinkQuery.CalendarEntryMemberLinkQueryBuilder, WorkoutAttenderLinkMapper> {

	@Override
	public String getTable() {
		return "workout_attenders";
	}

	@Override
	public WorkoutAttenderLinkMapper newDataMapper() {
		return new WorkoutAttenderLinkMapper();
	}

	@Override
	protected String getColumnMemberId() {
		// Column used to match attender rows to members.
		return "attender_member_id";
	}

	@Override
	protected String getColumnWorkoutId() {
		// Column used to match attender rows to workouts.
		return "attender_workout_id";
	}

	@Override
	protected String getColumnCompetitionId() {
		// No competition column exists for this link table, so null is returned.
		return null;
	}

	@Override
	protected String getColumnEventId() {
		// No event column exists for this link table, so null is returned.
		return null;
	}

	@Override
	protected String[] getSelectionColumns() {
		return TableWorkoutAttenderLink.ALL_COLUMNS;
	}
}
