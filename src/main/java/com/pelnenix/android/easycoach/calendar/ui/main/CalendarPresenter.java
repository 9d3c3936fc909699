/*
 * Defines what the calendar view asks its presenter to do. It covers loading and paging data,
 * moving and choosing date ranges, opening or adding entries, filtering, and building the popup
 * menus the view shows. CalendarFragment creates one in onCreate and passes each click, menu
 * choice and back press to it here.
 */
package com.pelnenix.android.easycoach.calendar.ui.main;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;

import java.util.List;

import org.joda.time.DateTime;

public interface CalendarPresenter {

	/**
	 * force is whatever the caller passed; the fragment's onStart and onViewCreated both pass
	 * false.
	 */
	public abstract void loadData(long clubId, boolean force);

	public abstract void presentData(List<CalendarBaseObject> calendarObjects);

	public abstract void refresh();

	public abstract PopupMenu createDateRangePopUpMenu(Context context, View anchorView);

	public abstract PopupMenu createAddPopUpMenu(Context context, View anchorView, DateTime dateTime);

	public abstract PopupMenu createOverflowPopUpMenu(Context context, View anchorView);

	/**
	 * Returns true when the item was handled, which the fragment passes on as its PopupMenu
	 * result.
	 */
	public abstract boolean onPopUpMenuItemSelected(MenuItem menuItem);
	
	public abstract void addWorkout();

	public abstract void addEvent();

	public abstract void addCompetition();

	public abstract void showFilter();

	public abstract void showDateRangeDay();

	public abstract void showDateRangeList();

	/**
	 * animated chooses a 300 ms slide or an instant move in the fragment's matching method.
	 */
	public abstract void hideDatePicker(boolean animated);

	public abstract void showPreviousDateRange();

	public abstract void showNextDateRange();

	public abstract void pickDate();

	public abstract void openScheduleEditor();

	public abstract void openCalendarEntry(CalendarBaseObject selectedCalendarObject);

	public abstract void loadMoreEntries();

	/**
	 * Shows the given single date.
	 */
	public abstract void showSingleDate(int year, int month, int day);

}
