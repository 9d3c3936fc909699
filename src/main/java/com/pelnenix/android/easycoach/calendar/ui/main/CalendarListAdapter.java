/*
 * Feeds calendar entries to CalendarEntryRowView rows for list mode. The constructor sorts the
 * caller's list in place by start time, then makes one pass that flags the first entry of each day
 * and every entry dated today, for the row view to use.
 */
package com.pelnenix.android.easycoach.calendar.ui.main;

import android.content.Context;

import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.common.ListArrayAdapter;
import com.pelnenix.android.easycoach.views.calendarobject.CalendarEntryRowView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.LocalDate;

public class CalendarListAdapter extends ListArrayAdapter<CalendarBaseObject, CalendarEntryRowView> {

	public CalendarListAdapter(Context context, List<CalendarBaseObject> objects) {
		super(context, objects);
		
		// First sort because objects might not be sorted in the actual list
		Collections.sort(objects, new Comparator<CalendarBaseObject>() {
			@Override
			public int compare(CalendarBaseObject first, CalendarBaseObject second) {
				long date0 = first.getStartDateTime().getMillis();
				long date1 = second.getStartDateTime().getMillis();
				// Comparing with < and > instead of subtracting the long values keeps the result
				// an exact sign.
				if (date0 < date1) {
					return -1;
				} else if (date0 > date1) {
					return 1;
				} else {
					return CalendarBaseObject.SECONDARY_COMPARATOR.compare(first, second);
				}
			}
		});
		initFirstOfDaysAndToday(objects);
	}

	private void initFirstOfDaysAndToday(List<CalendarBaseObject> objects) {
		// Both today and each entry's start date string must use the yyyy-MM-dd form for the
		// equality checks to match.
		String today = new LocalDate().toString("yyyy-MM-dd");
		String previousDate = null;
		for (CalendarBaseObject baseObject : objects) {
			// Sorting puts same-day entries next to each other, so comparing with the previous
			// entry finds day starts. Example: dates A, A, B flag the first and third entries.
			// Each object is cast to CalendarEntry, and flags are only ever set to true, never
			// cleared.
			if (previousDate == null || !baseObject.getStartDateString().equals(previousDate)) {
				((CalendarEntry)baseObject).setFirstEntryOfDay(true);
			}
			if (baseObject.getStartDateString().equals(today)) {
				((CalendarEntry)baseObject).setStartDateIsToday(true);
			}
			previousDate = baseObject.getStartDateString();
		}
	}

	@Override
	public CalendarEntryRowView createView(Context context) {
		return new CalendarEntryRowView(context);
	}

	@Override
	public void bindData(CalendarBaseObject data, CalendarEntryRowView view) {
		view.setCalendarObject(data);
	}

}
