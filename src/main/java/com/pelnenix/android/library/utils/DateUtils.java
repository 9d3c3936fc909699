package com.pelnenix.android.library.utils;

import com.pelnenix.android.library.data.DateRange;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

/**
 * Date helpers. isoDate gives "yyyy-MM-dd" (null for no date), as stored in the database and sent
 * to the API; the short, medium, long and full forms are the localized display formats of the
 * default locale.
 */
public class DateUtils {

	private static final String ISO_DATE = "yyyy-MM-dd";

	protected DateUtils() {
	}

	public static String isoDate(LocalDate date) {
		return date == null ? null : date.toString(ISO_DATE);
	}

	public static String isoDate(DateTime date) {
		return date.toString(ISO_DATE);
	}

	public static String shortDate(LocalDate date) {
		return DateTimeFormat.shortDate().print(date);
	}

	public static String shortDate(DateTime date) {
		return DateTimeFormat.shortDate().print(date);
	}

	public static String mediumDate(LocalDate date) {
		return DateTimeFormat.mediumDate().print(date);
	}

	public static String longDate(LocalDate date) {
		return DateTimeFormat.longDate().print(date);
	}

	public static String fullDate(LocalDate date) {
		return DateTimeFormat.fullDate().print(date);
	}

	public static String shortDateTime(DateTime dateTime) {
		return DateTimeFormat.shortDateTime().print(dateTime);
	}

	public static String mediumDateTime(DateTime dateTime) {
		return DateTimeFormat.mediumDateTime().print(dateTime);
	}

	/**
	 * "start - end" in short dates.
	 */
	public static String shortDateRange(DateRange range) {
		return shortDate(range.getStart()) + " - " + shortDate(range.getEnd());
	}

	/**
	 * true when both are null or fall on the same day.
	 */
	public static boolean equalDates(LocalDate a, LocalDate b) {
		if (a == null || b == null) {
			return a == b;
		}
		return a.equals(b);
	}

	/**
	 * true when both are null or fall on the same day (each in its own time zone).
	 */
	public static boolean equalDates(DateTime a, DateTime b) {
		if (a == null || b == null) {
			return a == b;
		}
		return a.toLocalDate().equals(b.toLocalDate());
	}

	/**
	 * true when both fall in the same month of the same year.
	 */
	public static boolean equalMonths(LocalDate a, LocalDate b) {
		return a.getYear() == b.getYear() && a.getMonthOfYear() == b.getMonthOfYear();
	}

	/**
	 * true when value is between from and to, both included.
	 */
	public static boolean betweenDateTime(DateTime value, DateTime from, DateTime to) {
		return !value.isBefore(from) && !value.isAfter(to);
	}

	/**
	 * true when the ranges share at least one moment, ends included.
	 */
	public static boolean intersects(DateRange a, DateRange b) {
		return !a.getStart().isAfter(b.getEnd()) && !b.getStart().isAfter(a.getEnd());
	}

	/**
	 * The Monday of the date's week, at the same time of day.
	 */
	public static DateTime toMonday(DateTime date) {
		return date.withDayOfWeek(DateTimeConstants.MONDAY);
	}

	public static LocalDate toMonday(LocalDate date) {
		return date.withDayOfWeek(DateTimeConstants.MONDAY);
	}

	/**
	 * The last millisecond (23:59:59.999) of the date's day.
	 */
	public static DateTime toEndOfDay(DateTime date) {
		return date.withTime(23, 59, 59, 999);
	}
}
