/*
 * Declares an empty class with no fields or methods.
 */
package com.pelnenix.android.easycoach.calendar.data;

public class CalendarObject {
}
