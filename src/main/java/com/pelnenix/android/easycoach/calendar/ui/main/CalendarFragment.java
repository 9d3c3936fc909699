/*
 * Runs the calendar screen. It passes every user action to a CalendarPresenter: header buttons,
 * toolbar menu, popup menus, grid cells, list rows, the load-more footer and back presses. The
 * presenter sends display updates back through the CalendarView methods. The presenter is created
 * in onCreate. Data is loaded in onViewCreated and again in each onStart, using the club id that
 * newInstance stores in the arguments. initCalendar shows either the day grid (CalendarLayout) or
 * the ListView, depending on isList. The month date picker is inflated from a ViewStub the first
 * time it is shown, then slides down over the header and pushes the grid and list down with it.
 */
package com.pelnenix.android.easycoach.calendar.ui.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentManager;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachBaseActivity;
import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.calendar.ui.CalendarLayout;
import com.pelnenix.android.easycoach.calendar.ui.CalendarOverflowPopup;
import com.pelnenix.android.easycoach.calendar.ui.entry.GroupWorkoutFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.calendarobject.AbsCalendarObjectView;
import com.pelnenix.android.easycoach.views.calendarobject.CalendarEntryOverflowCellView;
import com.pelnenix.android.library.animations.AnimatorListenerImpl;
import com.pelnenix.android.library.data.Time;
import com.pelnenix.android.library.utils.NetworkUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * Implements the CalendarView contract and each listener interface itself, so initViews and the
 * popup code can register the fragment directly as click, dismiss, item-click and back-press
 * listener.
 */
public class CalendarFragment extends EasyCoachBaseFragment implements CalendarView,
		AbsCalendarObjectView.CalendarObjectViewClickListener,
		CalendarEntryOverflowCellView.CalendarEntryCellOverflowClickListener, PopupMenu.OnMenuItemClickListener, 
		CalendarLayout.OnCalendarEmptyCellClickListener, PopupMenu.OnDismissListener,
		View.OnClickListener, AdapterView.OnItemClickListener, EasyCoachBaseActivity.OnBackPressedListener,
		CalendarLayout.OnCalendarDateClickListener {
	/**
	 * Bundle key for the club id: newInstance writes it, and onViewCreated and updateData read it
	 * back from getArguments().
	 */
	protected static final String ARG_CLUB_ID = "club_id";

	/**
	 * Assigned in onCreate; updateData does nothing while it is still null.
	 */
	private CalendarPresenter mPresenter;

	// UI elements
	protected CalendarLayout mCalendar;
	/**
	 * Inflated once per view by showDatePicker, after its height is set to getDatePickerHeight().
	 */
	protected ViewStub mCalendarHeaderStub;
	protected ListView mCalendarList;
	protected Button mDateButton;
	protected Button mDateRangeButton;
	/**
	 * Null until the first showDatePicker and set back to null in onDestroyView, so hideDatePicker
	 * leaves it out of the animation while null.
	 */
	protected MaterialCalendarView mDatePicker;
	View mDatePickerCloseButton;
	/**
	 * May be absent from the layout; showHasFilters then rebuilds the toolbar menu to show the
	 * filter state instead.
	 */
	Button mFilterButton;

	/**
	 * Written by showHasFilters and read by onCreateOptionsMenu to pick the filter item's action
	 * mode.
	 */
	private boolean mHasFilters;

	// Values from presenter
	private String mFilterLabel;

	/**
	 * Subclass hook: returning true hides the date-range button and leaves the day and list range
	 * items out of the toolbar menu.
	 */
	protected boolean showOnlyListView() {
		return false;
	}

	/**
	 * The only shown code that puts ARG_CLUB_ID into the arguments.
	 */
	public static CalendarFragment newInstance(long clubId) {
		CalendarFragment fragment = new CalendarFragment();
		Bundle bundle = new Bundle();
		bundle.putLong(ARG_CLUB_ID, clubId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The orientation is fixed when the presenter is created; subclasses can supply another
		// presenter through createPresenter.
		mPresenter = createPresenter(getFragmentManager(), isPortraitOrientation());
	}

	@Override
	public void onStart() {
		super.onStart();
		// onViewCreated runs before onStart, so the first display calls loadData(clubId, false)
		// twice; the presenter decides whether the second call fetches anything.
		updateData();
	}

	protected CalendarPresenterImpl createPresenter(FragmentManager fm, boolean isPortraitOrientation) {
		return new CalendarPresenterImpl(this, fm, isPortraitOrientation);
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_calendar;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Views are bound before loadData so the fields the CalendarView callbacks use are already
		// assigned if the presenter calls them.
		initViews(view);

		long clubId = getArguments().getLong(ARG_CLUB_ID);
		mPresenter.loadData(clubId, false);
	}

	private void initViews(View view) {
		mCalendar = (CalendarLayout) view.findViewById(R.id.calendarLayout);
		mCalendarList = (ListView) view.findViewById(R.id.calendarListView);
		mDateRangeButton = (Button) view.findViewById(R.id.calendarHeaderDateRangeButton);
		mDateButton = (Button) view.findViewById(R.id.calendarHeaderDateButton);
		mFilterButton = (Button) view.findViewById(R.id.calendarHeaderFilterButton);
		mCalendarHeaderStub = (ViewStub) view.findViewById(R.id.calendarHeaderDatePicker);
		mDatePickerCloseButton = view.findViewById(R.id.calendarHeaderDatePickerCloseButton);
		View hPreviousButton = view.findViewById(R.id.calendarHeaderPreviousDateButton);
		View hNextButton = view.findViewById(R.id.calendarHeaderNextDateButton);
		View hScheduleButton = view.findViewById(R.id.calendarHeaderScheduleButton);

		// Initialize
		mCalendar.setCalendarObjectClickListener(this, this);
		mCalendar.setCalendarDateClickListener(this);
		mCalendar.setCalendarEmptyCellClickListener(this);

		// Inflated with the list as parent but attachToRoot false, so it gets list layout params
		// and is added only by addFooterView.
		View listFooter = LayoutInflater.from(getActivity()).inflate(R.layout.calendar_list_footer, mCalendarList,
				false);
		listFooter.findViewById(R.id.calendarListLoadMoreButton).setOnClickListener(this);
		// isSelectable false keeps the footer out of onItemClick, so the cast there only ever
		// meets calendar entries; the load-more click reaches onClick instead.
		mCalendarList.addFooterView(listFooter, null, false);
		mCalendarList.setOnItemClickListener(this);

		// Date range selection is not needed when only the list is shown
		if (showOnlyListView()) {
			ViewUtils.setVisibility(mDateRangeButton, false);
		}

		// Header
		hPreviousButton.setOnClickListener(v -> handlePreviousDateClick());
		hNextButton.setOnClickListener(v -> handleNextDateClick());
		// The filter, range, schedule and close buttons are null-checked because they may be
		// missing from the layout. The previous, next and date buttons are not checked, so the
		// layout must contain them.
		if (mFilterButton != null) {
			mFilterButton.setOnClickListener(v -> handleFilterClick());
		}
		if (mDateRangeButton != null) {
			mDateRangeButton.setOnClickListener(v -> handleDateRangeClick(v));
		}
		mDateButton.setOnClickListener(v -> handleDateClick());
		if (hScheduleButton != null) {
			hScheduleButton.setOnClickListener(v -> handleScheduleClick());
		}

		// Date picker close button
		if (mDatePickerCloseButton != null) {
			mDatePickerCloseButton.setOnClickListener(v -> handleCloseDatePickerClick());
		}
	}

	/**
	 * force is passed to the presenter unchanged; before onCreate the call is skipped.
	 */
	public void updateData(boolean force) {
		if (mPresenter != null) {
			long clubId = getArguments().getLong(ARG_CLUB_ID);
			mPresenter.loadData(clubId, force);
		}
	}

	public void updateData() {
		updateData(false);
	}

	@Override
	public boolean hasToolbarMenu() {
		return true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// Menu.add(int groupId, int itemId, int order, CharSequence title)
		MenuItem refresh = menu.add(Menu.NONE, R.id.menu_refresh, Menu.NONE, R.string.menu_refresh);
		refresh.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		// The day and list range items and the filter item are added only in portrait.
		if (isPortraitOrientation()) {
			if (!showOnlyListView()) {
				MenuItem day = menu.add(Menu.NONE, R.id.menu_calendar_date_range_day, Menu.NONE, R.string.fragment_calendar_date_range_day);
				day.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

				MenuItem list = menu.add(Menu.NONE, R.id.menu_calendar_date_range_list, Menu.NONE, R.string.fragment_calendar_date_range_list);
				list.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			}

			// The title is the label last built by showHasFilters, or the default string before it
			// has run. The item is pinned to the toolbar only while filters are on.
			MenuItem item = menu.add(Menu.NONE, R.id.menu_calendar_filter, Menu.NONE,
					mFilterLabel == null ? getString(R.string.menu_calendar_filter) : mFilterLabel);
			item.setIcon(R.drawable.ic_filter_dark).setShowAsAction(
					mHasFilters ? MenuItem.SHOW_AS_ACTION_ALWAYS : MenuItem.SHOW_AS_ACTION_NEVER);
		}

		// The add submenu is always pinned to the toolbar and holds the season-plan and the three
		// new-entry actions.
		SubMenu addMenu = menu.addSubMenu(Menu.NONE, R.id.menu_calendar_add, Menu.NONE, R.string.menu_calendar_add_entry);
		MenuItem item = addMenu.getItem();
		item.setIcon(R.drawable.ic_plus_dark)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		addMenu.add(Menu.NONE, R.id.menu_calendar_season_plans, Menu.NONE, R.string.fragment_calendar_season_plans);
		addMenu.add(Menu.NONE, R.id.menu_calendar_add_event, Menu.NONE, R.string.menu_add_event);
		addMenu.add(Menu.NONE, R.id.menu_calendar_add_competition, Menu.NONE, R.string.menu_add_competition);
		addMenu.add(Menu.NONE, R.id.menu_calendar_add_workout, Menu.NONE, R.string.menu_add_workout);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every id handled here returns true; any other id falls through to the superclass.
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			mPresenter.refresh();
			return true;
		case R.id.menu_calendar_add_workout:
			mPresenter.addWorkout();
			return true;
		case R.id.menu_calendar_add_event:
			mPresenter.addEvent();
			return true;
		case R.id.menu_calendar_add_competition:
			mPresenter.addCompetition();
			return true;
		case R.id.menu_calendar_filter:
			mPresenter.showFilter();
			return true;
		case R.id.menu_calendar_date_range_day:
			mPresenter.showDateRangeDay();
			return true;
		case R.id.menu_calendar_date_range_list:
			mPresenter.showDateRangeList();
			return true;
		case R.id.menu_calendar_season_plans:
			mPresenter.openScheduleEditor();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void handlePreviousDateClick() {
		mPresenter.showPreviousDateRange();
	}

	public void handleNextDateClick() {
		mPresenter.showNextDateRange();
	}

	public void handleFilterClick() {
		mPresenter.showFilter();
	}

	/**
	 * The presenter builds the popup anchored to the clicked button; the fragment only shows it.
	 */
	public void handleDateRangeClick(View anchorView) {
		PopupMenu popup = mPresenter.createDateRangePopUpMenu(getActivity(), anchorView);
		popup.show();
	}

	public void handleDateClick() {
		mPresenter.pickDate();
	}

	public void handleScheduleClick() {
		mPresenter.openScheduleEditor();
	}

	void handleCloseDatePickerClick() {
		mPresenter.hideDatePicker(true);
	}

	/**
	 * Passes popup item clicks on to the presenter, which returns whether it handled them.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return mPresenter.onPopUpMenuItemSelected(item);
	}

	@Override
	public void initDateRange(String dateRange) {
		if (mDateRangeButton != null) {
			mDateRangeButton.setText(dateRange);
		}
	}

	@Override
	public void initCalendarDates(LocalDate startDate, int numDays, String dateLabel) {
		if (mCalendar != null) {
			mCalendar.setStartDate(startDate);
			mCalendar.setNumberOfDays(numDays);
		}
		if (mDateButton != null) {
			mDateButton.setText(dateLabel);
		}
	}

	@Override
	public void scrollToCurrentTime(Time time) {
		// Scrolls with animation; the call is dropped once the fragment is no longer alive.
		if (isAlive) {
			mCalendar.scrollToTime(time, true);
		}
	}

	@Override
	public void showProgress() {
		showToolbarProgress();
	}

	@Override
	public void hideProgress() {
		hideToolbarProgress();
	}

	@Override
	public void hideDatePicker(boolean animated) {
		if (isAlive) {
			// Undoes the registration in showDatePicker, so back presses stop closing the picker.
			removeOnBackPressedListener(this);

			// Example: if the picker height is 320 and the header is 56, hidden is 264. The picker
			// slides from 0 to -264, while the grid and list slide from 264 back to 0, undoing the
			// shift made by showDatePicker.
			int hidden = getDatePickerHeight() - Res.dimen(R.dimen.calendar_header_height);
			int visible = 0;
			AnimatorSet animatorSet = new AnimatorSet();
			List<Animator> animators = new ArrayList<Animator>();
			if (mDatePicker != null) {
				animators.add(ObjectAnimator.ofFloat(mDatePicker, View.TRANSLATION_Y, visible, -hidden));
			}
			if (mCalendarList != null) {
				animators.add(ObjectAnimator.ofFloat(mCalendarList, View.TRANSLATION_Y, hidden, visible));
			}
			if (mCalendar != null) {
				animators.add(ObjectAnimator.ofFloat(mCalendar, View.TRANSLATION_Y, hidden, visible));
			}
			animatorSet.playTogether(animators);

			// The picker is set GONE only when the slide ends, so it stays visible while it moves.
			// isAlive is checked again because the view may be gone by then.
			animatorSet.addListener(new AnimatorListenerImpl() {
				@Override
				public void onAnimationEnd(Animator animation) {
					if (isAlive) {
						ViewUtils.setVisibility(false, mDatePicker);
					}
				}
			});
			// The close button disappears at once instead of sliding with the picker.
			ViewUtils.setVisibility(false, mDatePickerCloseButton);
			animatorSet.setInterpolator(new AccelerateInterpolator());
			// A duration of 0 when animated is false makes the views jump straight to their end
			// positions.
			animatorSet.setDuration(animated ? 300 : 0).start();
		}
	}

	@Override
	public void showDatePicker(OnDateSelectedListener listener, Date date) {
		if (isAlive) {
			// Registers for back presses, so onBackPressedConsumed closes the picker while it is
			// open.
			addOnBackPressedListener(this);

			// Full picker height, taken as eight tile rows (see getDatePickerHeight).
			final int hidden = getDatePickerHeight();

			// The picker is inflated only on the first show for each view. Later calls reuse it
			// and only update the date and listener.
			if (mDatePicker == null) {
				// ViewStub.inflate passes the stub's layout params to the inflated view, so the
				// height has to be set before inflating.
				mCalendarHeaderStub.getLayoutParams().height = hidden;
				mDatePicker = (MaterialCalendarView) mCalendarHeaderStub.inflate();
				mDatePicker.setLeftArrowMask(Res.drawable(R.drawable.chevron_left));
				mDatePicker.setRightArrowMask(Res.drawable(R.drawable.chevron_right));
				// Kept GONE until the posted runnable makes it visible and starts the slide.
				mDatePicker.setVisibility(View.GONE);

				DayViewDecorator todaysDecorator = new DayViewDecorator() {
					// Today's date is captured once, when the decorator is created. The decorator
					// lives as long as the view, so a picker kept across midnight still marks the
					// earlier day.
					private final Date mToday = new LocalDate().toDate();
					
					@Override
					public boolean shouldDecorate(CalendarDay day) {
						return mToday.equals(day.getDate());
					}

					@Override
					public void decorate(DayViewFacade dayViewFacade) {
						// Today is shown bold and underlined
						dayViewFacade.addSpan(new StyleSpan(Typeface.BOLD));
						dayViewFacade.addSpan(new UnderlineSpan());
					}
				};
				mDatePicker.addDecorator(todaysDecorator);
			}
			// The selection and listener are replaced on every show, so only the latest caller
			// receives date changes.
			mDatePicker.setSelectedDate(date);
			mDatePicker.setOnDateChangedListener(listener);

			// Runs on a later pass of the UI thread; isAlive is checked again because the fragment
			// may have been torn down in between.
			mDatePicker.post(new Runnable() {
				@Override
				public void run() {
					if (isAlive) {
						ViewUtils.setVisibility(true, mDatePicker, mDatePickerCloseButton);

						int headerVisible = 0;
						int headerHidden = Res.dimen(R.dimen.calendar_header_height);
						// Example: with a picker height of 320 and a header of 56, diff is 264.
						// The picker slides from -264 to 0, and the list and grid move from 0 down
						// to 264.
						int diff = hidden - headerHidden;

						AnimatorSet animatorSet = new AnimatorSet();
						animatorSet.playTogether(
								ObjectAnimator.ofFloat(mDatePicker, View.TRANSLATION_Y, -diff, headerVisible), ObjectAnimator
										.ofFloat(mCalendarList, View.TRANSLATION_Y, headerVisible, diff), ObjectAnimator.ofFloat(
										mCalendar, View.TRANSLATION_Y, headerVisible, diff));
						animatorSet.setInterpolator(new DecelerateInterpolator());
						animatorSet.setDuration(300).start();
					}
				}
			});
		}
	}

	@Override
	public void showNetworkUnavailableMessage() {
		if (isAlive) {
			NetworkUtils.showNoNetworkConnectionDialog(getActivity());
		}
	}

	@Override
	public void showDatePicker(DatePickerDialog picker) {
		if (isAlive) {
			// Shown through the activity's framework FragmentManager, tagged with the dialog's
			// simple class name.
			picker.show(getActivity().getFragmentManager(), picker.getClass().getSimpleName());
		}
	}

	/**
	 * Updates views to reflect that filter is in use.
	 */
	@Override
	public void showHasFilters(boolean showFilters) {
		if (isAlive) {
			mHasFilters = showFilters;
			String filterLabelValue = getString(showFilters ? R.string.on : R.string.off);
			// Inserts the lowercase on or off word into the label format. The result is kept in
			// mFilterLabel so a later menu rebuild reuses it.
			mFilterLabel = getString(R.string.fragment_calendar_filter_button_label, filterLabelValue.toLowerCase());
			if (mFilterButton != null) {
				mFilterButton.setText(mFilterLabel);
				int compoundDrawable = showFilters ? R.drawable.ic_filter_small_dark : 0;
				// 0 removes the left drawable, so the filter icon shows only while filters are on.
				mFilterButton.setCompoundDrawablesWithIntrinsicBounds(compoundDrawable, 0, 0, 0);
			} else {
				// Without a header button, the options menu is rebuilt so onCreateOptionsMenu
				// picks up the new title and action mode.
				supportInvalidateOptionsMenu();
			}
		}
	}

	@Override
	public void showEventView(Event event) {
		// Selection is not handled here; it is posted on the bus for whatever subscriber opens the
		// entry, as are the two methods below.
		bus().post(new BusEvents.BusEventCalendarEventSelected(event));
	}

	@Override
	public void showCompetitionView(Competition competition) {
		bus().post(new BusEvents.BusEventCompetitionSelected(competition));
	}

	@Override
	public void showGroupWorkoutView(GroupWorkout groupWorkout) {
		// Besides the workout, the event carries GroupWorkoutFragment's class.
		bus().post(new BusEvents.BusEventGroupWorkoutSelected(groupWorkout, GroupWorkoutFragment.class));
	}

	private int getDatePickerHeight() {
		// The picker is sized as eight rows of the tile-height dimension.
		return Res.dimen(R.dimen.calendar_date_picker_tile_height) * 8;
	}

	@Override
	public void initCalendar(List<CalendarBaseObject> calendarObjects, boolean isList) {
		if (isAlive) {
			if (isList) {
				// The list state is saved before the adapter is replaced and restored after, so a
				// reload keeps the scroll position.
				Parcelable listState = mCalendarList.onSaveInstanceState();
				mCalendarList.setAdapter(createCalendarListAdapter(getContext(), calendarObjects));
				mCalendarList.onRestoreInstanceState(listState);
				ViewUtils.setVisibility(mCalendarList, View.VISIBLE);
				ViewUtils.setVisibility(mCalendar, View.GONE);
			} else {
				// In grid mode the objects go to the CalendarLayout and the list is hidden; list
				// mode does the opposite.
				mCalendar.setCalendarObjects(calendarObjects);
				ViewUtils.setVisibility(mCalendarList, View.GONE);
				ViewUtils.setVisibility(mCalendar, View.VISIBLE);
			}
		}
	}

	/**
	 * Subclasses can supply a different adapter for list mode.
	 */
	protected CalendarListAdapter createCalendarListAdapter(Context context, List<CalendarBaseObject> calendarObjects) {
		return new CalendarListAdapter(context, calendarObjects);
	}

	@Override
	public void onCalendarEmptyCellClick(View v, DateTime startDateTime) {
		PopupMenu popupMenu = mPresenter.createAddPopUpMenu(getActivity(), v, startDateTime);
		// onDismiss runs however the popup closes, with or without a choice, and clears the
		// clicked cell in the layout.
		popupMenu.setOnDismissListener(this);
		popupMenu.show();
	}

	@Override
	public void onDismiss(PopupMenu menu) {
		mCalendar.removeClickedCell();
	}

	@Override
	public void onCalendarObjectViewClick(View v, CalendarBaseObject calendarObject) {
		mPresenter.openCalendarEntry(calendarObject);
	}

	@Override
	public void onCalendarCellOverflowClick(View v, List<CalendarBaseObject> objects) {
		// Entries that do not fit in a grid cell are shown in a separate popup, anchored to the
		// cell's overflow view.
		CalendarOverflowPopup popup = new CalendarOverflowPopup();
		popup.setCalendarObjects(objects);
		popup.setAnchor(v);
		popup.setListener(this);
		popup.show(getFragmentManager(), "CalendarOverflowPopup");
	}

	@Override
	public void onClick(View v) {
		// Only the list footer's load-more button registers this listener in the code here.
		if (v.getId() == R.id.calendarListLoadMoreButton) {
			mPresenter.loadMoreEntries();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer is not selectable, so the item at position is always an entry from the
		// adapter.
		mPresenter.openCalendarEntry((CalendarBaseObject) parent.getItemAtPosition(position));
	}

	@Override
	public boolean onBackPressedConsumed() {
		// Consume the back press to close the date picker
		if (isAlive) {
			mPresenter.hideDatePicker(true);
			return true;
		}
		return false;
	}

	@Override
	public void onCalendarDateClick(int year, int month, int day) {
		mPresenter.showSingleDate(year, month, day);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The old view's picker is dropped, so showDatePicker inflates a new one from the next
		// view's stub.
		mDatePicker = null;
	}

	/**
	 * Lets subclasses reach the presenter created in onCreate.
	 */
	protected CalendarPresenter getPresenter() {
		return mPresenter;
	}

}
