/*
 * Converts distances between meters and kilometers or miles by dividing or multiplying by fixed
 * meter counts.
 */
package com.pelnenix.android.library.utils;

public final class UnitConversions {

	private static final double METERS_IN_KILOMETER = 1000d;
	/**
	 * The international mile, so for example 5000 m gives about 3.107 miles.
	 */
	private static final double METERS_IN_MILE = 1609.344d;

	private UnitConversions() {
	}

	public static double distanceMeterToKilometer(double meters) {
		return meters / METERS_IN_KILOMETER;
	}

	public static double distanceKilometerToMeter(double km) {
		return km * METERS_IN_KILOMETER;
	}

	public static double distanceMeterToMile(double meters) {
		return meters / METERS_IN_MILE;
	}

	public static double distanceMileToMeter(double miles) {
		return miles * METERS_IN_MILE;
	}
}
