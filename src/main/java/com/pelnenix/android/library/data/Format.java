package com.pelnenix.android.library.data;

/**
 * The user's display formats: distance units ("km" or "mi"), date pattern and time mode.
 */
public class Format {

	private final String mUnits;
	private final String mDate;
	private final String mTime;

	public Format(String units, String date, String time) {
		mUnits = units;
		mDate = date;
		mTime = time;
	}

	/**
	 * Kilometres, "dd.mm.yyyy" dates and 24-hour time.
	 */
	public static Format defaultFormat() {
		return new Format("km", "dd.mm.yyyy", "24H");
	}

	public String getUnits() {
		return mUnits;
	}
}
