package com.pelnenix.android.library.data;

import org.joda.time.LocalTime;

import java.util.Locale;

/**
 * Hour and minute of a day, written as "HH:mm".
 */
public class Time {

	public int hours;
	public int minutes;

	public Time(int hours, int minutes) {
		this.hours = hours;
		this.minutes = minutes;
	}

	/**
	 * Reads "H:mm" or "HH:mm", also with seconds after the minutes ("HH:mm:ss"), which are
	 * ignored. Throws on null or other text.
	 */
	public static Time parse(String hhmm) {
		String[] parts = hhmm.trim().split(":");
		return new Time(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
	}

	/**
	 * Like parse(String), but gives defaultHours:defaultMinutes when the text is null or not a
	 * time.
	 */
	public static Time parse(String hhmm, int defaultHours, int defaultMinutes) {
		try {
			return parse(hhmm);
		} catch (RuntimeException e) {
			return new Time(defaultHours, defaultMinutes);
		}
	}

	/**
	 * Negative when end is before start.
	 */
	public static int minutesBetween(Time start, Time end) {
		return end.toMinutes() - start.toMinutes();
	}

	public boolean isAfter(Time other) {
		return toMinutes() > other.toMinutes();
	}

	public LocalTime toLocalTime() {
		return new LocalTime(hours, minutes);
	}

	private int toMinutes() {
		return hours * 60 + minutes;
	}

	@Override
	public String toString() {
		return String.format(Locale.US, "%02d:%02d", hours, minutes);
	}
}
