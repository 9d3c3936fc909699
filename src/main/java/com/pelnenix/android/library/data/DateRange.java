package com.pelnenix.android.library.data;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * A mutable range from start to end, both included. Dates given as LocalDate start at the
 * beginning of their day.
 */
public class DateRange {

	private static final String ISO_DATE = "yyyy-MM-dd";

	private DateTime mStart;
	private DateTime mEnd;

	public DateRange(DateTime start, DateTime end) {
		mStart = start;
		mEnd = end;
	}

	public DateRange(LocalDate start, LocalDate end) {
		this(start.toDateTimeAtStartOfDay(), end.toDateTimeAtStartOfDay());
	}

	/**
	 * Monday to Sunday of the current week.
	 */
	public static DateRange currentWeek() {
		LocalDate today = LocalDate.now();
		return new DateRange(today.withDayOfWeek(DateTimeConstants.MONDAY), today.withDayOfWeek(DateTimeConstants.SUNDAY));
	}

	public DateTime getStart() {
		return mStart;
	}

	public DateTime getEnd() {
		return mEnd;
	}

	public void setStart(DateTime start) {
		mStart = start;
	}

	/**
	 * @return the start as "yyyy-MM-dd"
	 */
	public String getStartDate() {
		return mStart.toString(ISO_DATE);
	}

	/**
	 * @return the end as "yyyy-MM-dd"
	 */
	public String getEndDate() {
		return mEnd.toString(ISO_DATE);
	}

	/**
	 * @return the first day (start of day) of every month from the start's month to the end's
	 * month
	 */
	public List<DateTime> getMonths() {
		List<DateTime> months = new ArrayList<>();
		LocalDate month = mStart.toLocalDate().withDayOfMonth(1);
		LocalDate lastMonth = mEnd.toLocalDate().withDayOfMonth(1);
		while (!month.isAfter(lastMonth)) {
			months.add(month.toDateTimeAtStartOfDay());
			month = month.plusMonths(1);
		}
		return months;
	}
}
