/*
 * Runs the club calendar screen: it keeps the visible start date and day count, tells a
 * CalendarView how to draw them, and fills the view with events, competitions and group workouts
 * loaded off the UI thread. Each navigation action (day, week or list switch, previous or next,
 * date pick, refresh, saved filter, load more) ends in reloadData. reloadData adjusts the start
 * date, updates titles, saves the day count and starts a LoadCalendarTask, which can download per
 * CalendarService and then hands the merged entries to presentData. The three popup menus send
 * clicks to onPopUpMenuItemSelected. mAddEntryDateTime carries the tapped time from the add menu
 * into the bus event that opens the new entry, and loadData sets the mClubId used by all later
 * loads and add actions.
 */
package com.pelnenix.android.easycoach.calendar.ui.main;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentManager;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.services.CalendarService;
import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;
import com.pelnenix.android.easycoach.calendar.data.CalendarFilter;
import com.pelnenix.android.easycoach.calendar.data.CalendarSavedState;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.calendar.model.CompetitionModel;
import com.pelnenix.android.easycoach.calendar.model.CompetitionModelImpl;
import com.pelnenix.android.easycoach.calendar.model.EventModel;
import com.pelnenix.android.easycoach.calendar.model.EventModelImpl;
import com.pelnenix.android.easycoach.calendar.model.GroupWorkoutModel;
import com.pelnenix.android.easycoach.calendar.model.GroupWorkoutModelImpl;
import com.pelnenix.android.easycoach.calendar.ui.details.workout.GroupWorkoutDetailsFragment;
import com.pelnenix.android.easycoach.calendar.ui.filters.CalendarFiltersContainerDialogFragment;
import com.pelnenix.android.easycoach.calendar.ui.schedule.CalendarScheduleDialogFragment;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.model.GroupModelImpl;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.Constants;
import com.pelnenix.android.easycoach.data.LastUpdate;
import com.pelnenix.android.easycoach.db.daos.LastUpdateDAO;
import com.pelnenix.android.easycoach.interfaces.OnActivitySelectedListener;
import com.pelnenix.android.easycoach.pickers.ActivityPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.GroupPickerDialogFragment;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.data.Time;
import com.pelnenix.android.library.utils.DateUtils;
import com.pelnenix.android.library.utils.NetworkUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class CalendarPresenterImpl implements
        CalendarPresenter, CalendarFiltersContainerDialogFragment.OnCalendarFilterSavedListener,
        PopupMenu.OnMenuItemClickListener {
    /**
     * Initial number of days to load in Calendar's list mode
     */
    protected static final int DAYS_TO_LOAD_IN_LIST_MODE = 30;
    /**
     * Number of days to load more when user scrolls to bottom of the list
     */
    private static final int DAYS_TO_LOAD_MORE_IN_LIST_MODE = 20;
    private static final int UPDATE_INTERVAL = 1;
    private FragmentManager mFragmentManager;
    private boolean mIsPortrait;
    private CalendarView mCalendarView;
    private CompetitionModel mCompetitionModel;
    private GroupWorkoutModel mGroupWorkoutModel;
    private EventModel mEventModel;
    /**
     * Filter read by the last finished load task; in this class it only drives the filter
     * indicator in presentData.
     */
    private CalendarFilter.CalendarFilterItem mCalendarFilter;
    /**
     * Persisted through PrefUtils; supplies the day count when loadData runs and is rewritten on
     * every reload.
     */
    private CalendarSavedState mCalendarSavedState;
    /**
     * First visible day; initDates moves it to the week's Monday whenever 7 days are shown.
     */
    private LocalDate mCalendarStartDate;
    /**
     * 1 is treated as day mode and 7 as week mode; any other count is list mode, as in
     * initDateRange and the previous/next steps.
     */
    private int mCalendarNumDays;
    /**
     * Lets only the first reload show the no-network message; refresh checks the network on its
     * own.
     */
    private boolean mFirstLoad;
    /**
     * True until the first presentData, which then scrolls to the current time.
     */
    private boolean mScrollToCurrentTime = true;
    /**
     * Time picked from the add menu, cleared after each add action posts its bus event;
     * onPopUpMenuItemSelected puts in the current time when it is null.
     */
    private DateTime mAddEntryDateTime;
    /**
     * Set only by the portrait inline picker, so openCalendarEntry knows to close it first.
     */
    private boolean mDatePickerVisible;
    private long mClubId;

    /**
     * The three models are created once here and shared with every LoadCalendarTask; the start
     * date comes from the overridable createCalendarStartDate.
     */
    public CalendarPresenterImpl(CalendarView calendarView, FragmentManager fragmentManager,
                                 boolean isPortrait) {
        mFragmentManager = fragmentManager;
        mIsPortrait = isPortrait;
        mCalendarView = calendarView;

        mCompetitionModel = new CompetitionModelImpl();
        mGroupWorkoutModel = new GroupWorkoutModelImpl();
        mEventModel = new EventModelImpl();

        mCalendarSavedState = PrefUtils.loadCalendarSavedState();
        mCalendarStartDate = createCalendarStartDate();
        mFirstLoad = true;
    }

    /**
     * Default start is today; subclasses can override to open on another day.
     */
    protected LocalDate createCalendarStartDate() {
        return new LocalDate();
    }

    @Override
    public void loadData(long clubId, boolean localUpdate) {
        mClubId = clubId;
        reloadData(mCalendarStartDate, loadCalendarNumberOfDays(), Constants.UPDATE_FORCE,
                localUpdate);
    }

    /**
     * Overridable; its result is the day count of the first load.
     */
    protected int loadCalendarNumberOfDays() {
        // Load number of days from saved state
        return mCalendarSavedState.getDateRange(DAYS_TO_LOAD_IN_LIST_MODE, DAYS_TO_LOAD_IN_LIST_MODE);
    }

    /**
     * Convenience overload that always lets the task check whether a download is needed.
     */
    private void reloadData(LocalDate startDate, int numOfDays, int updateMode) {
        reloadData(startDate, numOfDays, updateMode, false);
    }

    /**
     * Fields are set first because initDates reads mCalendarStartDate and may move it, and the
     * range is built afterwards so it starts on the adjusted day. End is start plus numOfDays
     * minus 1: a 30-day load from 1 Mar gives 1 Mar to 30 Mar.
     */
    private void reloadData(LocalDate startDate, int numOfDays, int updateMode,
                            boolean localUpdate) {
        mCalendarStartDate = startDate;
        mCalendarNumDays = numOfDays;

        initDates(mCalendarNumDays);
        initDateRange(mCalendarNumDays);

        // The day count is saved before loading so the next loadData restores the same mode.
        mCalendarSavedState.setDateRange(mCalendarNumDays);
        saveCalendarState();

        DateRange range = new DateRange(mCalendarStartDate,
                mCalendarStartDate.plusDays(mCalendarNumDays - 1));
        // Update mode is handed to LastUpdate.shouldUpdate() in the background task
        Utils.execute(new LoadCalendarTask(mClubId, range, localUpdate), new Integer[]{updateMode});

        // The message shows only once; the task still runs and shows whatever is stored locally.
        if (!NetworkUtils.isNetworkAvailable(App.getContext()) && mFirstLoad) {
            getView().showNetworkUnavailableMessage();
        }

        mFirstLoad = false;
    }

    protected void saveCalendarState() {
        PrefUtils.saveCalendarSavedState(mCalendarSavedState);
    }

    @Override
    public void presentData(List<CalendarBaseObject> entries) {
        // Scrollable only above 7 days: list mode with 30 days gives true, week mode with 7 gives
        // false.
        getView().initCalendar(entries, mCalendarNumDays > 7);

        // Update filter indicator
        getView().showHasFilters(mCalendarFilter != null && mCalendarFilter.hasFilters());

        // Initially scroll calendar to current time
        if (mScrollToCurrentTime) {
            DateTime now = DateTime.now();
            LocalDate currentDay = now.toLocalDate();
            // withDayOfWeek stays inside the start date's week, so this equals today only when the
            // shown week contains today. Start Mon 8 and today Thu 11 gives Thu 11, and the view
            // scrolls; start Mon 15 gives Thu 18, and it does not.
            LocalDate mondayThisWeek = mCalendarStartDate.withDayOfWeek(now.getDayOfWeek());
            if (DateUtils.equalDates(currentDay, mondayThisWeek)) {
                // Only if current week is shown
                getView().scrollToCurrentTime(new Time(now.getHourOfDay(), now.getMinuteOfHour()));
            }
            // Cleared even when no scroll happened, so later reloads keep the user's position.
            mScrollToCurrentTime = false;
        }
    }

    /**
     * Reloads only when the day count changes, so choosing the current mode does nothing. After
     * load more, a 50-day list differs from 30, so choosing list resets it to 30. Day mode also
     * moves the start to today's weekday inside the current start week.
     */
    private void showDateRange(ShowDateRange dateRange) {
        int numOfDays = mCalendarNumDays;
        LocalDate startDate = mCalendarStartDate;
        switch (dateRange) {
            case DAY:
                numOfDays = 1;
                // Start calendar on today
                startDate = startDate.withDayOfWeek(new LocalDate().getDayOfWeek());
                break;
            case WEEK:
                numOfDays = 7;
                break;
            case LIST:
                numOfDays = DAYS_TO_LOAD_IN_LIST_MODE;
                break;
        }
        if (numOfDays != mCalendarNumDays) {
            reloadData(startDate, numOfDays, Constants.UPDATE_SHORT);
        }
    }

    @Override
    public void showPreviousDateRange() {
        // Week mode steps a whole week; day and list modes step a single day. A 30-day list from 1
        // Mar goes back to 28 Feb with the same 30 days.
        if (mCalendarNumDays == 7) {
            reloadData(mCalendarStartDate.minusWeeks(1), mCalendarNumDays, Constants.UPDATE_SHORT);
        } else {
            reloadData(mCalendarStartDate.minusDays(1), mCalendarNumDays, Constants.UPDATE_SHORT);
        }
    }

    @Override
    public void showNextDateRange() {
        if (mCalendarNumDays == 7) {
            reloadData(mCalendarStartDate.plusWeeks(1), mCalendarNumDays, Constants.UPDATE_SHORT);
        } else {
            reloadData(mCalendarStartDate.plusDays(1), mCalendarNumDays, Constants.UPDATE_SHORT);
        }
    }

    @Override
    public void showFilter() {
        // This presenter is the save listener, so saving filters triggers onCalendarFiltersSaved
        // and a reload.
        CalendarFiltersContainerDialogFragment f = CalendarFiltersContainerDialogFragment.newInstance(mClubId);
        f.setCalendarFilterSavedListener(this);
        f.show(getFragmentManager(), "CalendarFiltersContainerDialogFragment");
    }

    /**
     * Calendar filters changed
     */
    @Override
    public void onCalendarFiltersSaved() {
        // reload data and filter in background
        reloadData(mCalendarStartDate, mCalendarNumDays, Constants.UPDATE_IGNORE);
    }

    /**
     * Portrait shows the inline MaterialCalendarView picker on the current start date; landscape
     * opens a dialog preset to today. Both pickers give months from 0, hence the +1 before
     * handleDateSet, which builds a Joda LocalDate with months 1 to 12, and the -1 on the dialog's
     * preset.
     */
    @Override
    public void pickDate() {
        if (mIsPortrait) {
            // Show datepicker view
            getView().showDatePicker(new OnDateSelectedListener() {
                @Override
                public void onDateSelected(MaterialCalendarView widget, CalendarDay date,
                                           boolean selected) {
                    // Deselection events are ignored; a selection closes the picker, replacing
                    // fragments, before reloading.
                    if (selected) {
                        hideDatePicker(true);
                        handleDateSet(date.getYear(), date.getMonth() + 1, date.getDay());
                    }
                }
            }, mCalendarStartDate.toDate());
            mDatePickerVisible = true;
        } else {
            // Show dialog
            LocalDate now = LocalDate.now();
            DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    handleDateSet(year, monthOfYear + 1, dayOfMonth);
                }
            }, now.getYear(), now.getMonthOfYear() - 1, now.getDayOfMonth());
            getView().showDatePicker(dpd);
        }
    }

    @Override
    public void refresh() {
        // Checked on every call, unlike reloadData, which warns only on the first load; offline,
        // no reload is started.
        if (!NetworkUtils.isNetworkAvailable(App.getContext())) {
            getView().showNetworkUnavailableMessage();
        } else {
            reloadData(mCalendarStartDate, mCalendarNumDays, Constants.UPDATE_FORCE);
        }
    }

    @Override
    public void addEvent() {
        // The time is cleared after posting so a later add does not reuse an old tap.
        EventBus.getDefault().post(new BusEvents.BusEventCalendarEventSelected(mClubId,
                mAddEntryDateTime));
        mAddEntryDateTime = null;
    }

    @Override
    public void addCompetition() {
        // Same rule as addEvent: post with the tapped time, then clear it.
        EventBus.getDefault().post(new BusEvents.BusEventCompetitionSelected(mClubId,
                mAddEntryDateTime));
        mAddEntryDateTime = null;
    }

    @Override
    public void addWorkout() {
        handleAddWorkout();
    }

    @Override
    public void showDateRangeDay() {
        showDateRange(ShowDateRange.DAY);
    }

    @Override
    public void showDateRangeList() {
        showDateRange(ShowDateRange.LIST);
    }

    @Override
    public void showSingleDate(int year, int month, int dayOfMonth) {
        // The day count is set before handleDateSet so the reload uses it and shows a single full
        // date.
        mCalendarNumDays = 1;
        handleDateSet(year, month, dayOfMonth);
    }

    @Override
    public void openScheduleEditor() {
        CalendarScheduleDialogFragment.newInstance(mClubId, 0L)
                .show(getFragmentManager());
    }

    @Override
    public void openCalendarEntry(CalendarBaseObject calendarEntry) {
        // The inline picker is closed without replacing fragments before the entry opens.
        if (mDatePickerVisible) {
            hideDatePicker(false);
        }
        // Entries of any other type are ignored.
        if (calendarEntry instanceof Event) {
            openEventView((Event) calendarEntry);
        } else if (calendarEntry instanceof Competition) {
            openCompetitionView((Competition) calendarEntry);
        } else if (calendarEntry instanceof GroupWorkout) {
            openGroupWorkoutView((GroupWorkout) calendarEntry);
        }
    }

    /**
     * The three open methods are overridable hooks; by default each forwards to the matching view
     * method.
     */
    protected void openGroupWorkoutView(GroupWorkout entry) {
        getView().showGroupWorkoutView(entry);
    }

    protected void openCompetitionView(Competition entry) {
        getView().showCompetitionView(entry);
    }

    protected void openEventView(Event entry) {
        getView().showEventView(entry);
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread around the progress indicator, and
     * doInBackground decides on a download, downloads and reads the models. The filter is loaded
     * in the background but handed to the presenter only in onPostExecute, before presentData
     * reads it.
     */
    private class LoadCalendarTask extends AsyncTask<Integer, Void, List<CalendarBaseObject>> {
        private Context context;
        private DateRange dateRange;
        private long clubId;
        private LastUpdateDAO mLastUpdateDAO;
        private CalendarFilter.CalendarFilterItem mCalendarFilterItem;
        private boolean localUpdate;

        private LoadCalendarTask(long clubId, DateRange dateRange, boolean localUpdate) {
            this.clubId = clubId;
            this.dateRange = dateRange;
            context = App.getContext();
            mLastUpdateDAO = new LastUpdateDAO();
            this.localUpdate = localUpdate;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getView().showProgress();
        }

        @Override
        protected List<CalendarBaseObject> doInBackground(Integer... params) {
            // reloadData always passes one value; a null array falls back to UPDATE_SHORT.
            int updateMode = params == null
                    ? Constants.UPDATE_SHORT
                    : params[0];

            List<CalendarBaseObject> allEntries = new ArrayList<>();

            // Check if download is needed
            boolean download = false;
            // With localUpdate no month is checked, so nothing is downloaded.
            if (!localUpdate) {
                // Get list of months for dateRange
                List<DateTime> months = dateRange.getMonths();
                // One check per month the range touches, stopping at the first one that needs an
                // update. A range from 28 Feb to 29 Mar checks February and then March, but only
                // if February does not already need an update.
                for (DateTime month : months) {
                    LastUpdate lastUpdate = LastUpdate.fromClub(LastUpdate.CLUB_CALENDAR, clubId, month);
                    boolean shouldUpdate = mLastUpdateDAO.load(lastUpdate).shouldUpdate(updateMode);
                    if (shouldUpdate) {
                        download = true;
                        break;
                    }
                }
            }

            // Offline, a needed download is skipped and the stored data is still returned. A
            // download covers the whole range at once, and the bus event follows it.
            if (NetworkUtils.isNetworkAvailable(context) && download) {
                CalendarService.downloadClubCalendar(context, clubId, dateRange);
                EventBus.getDefault().post(new BusEvents.BusEventCalendarDownloaded(dateRange));
            }

            mCalendarFilterItem = PrefUtils.loadCalendarFilter(clubId);

            List<Event> events = mEventModel.loadForClubDateRange(clubId, dateRange,
                    loadEntriesWithParticipantsCount(), loadEntriesWithInviteesCount());
            List<Competition> competitions = mCompetitionModel
                    .loadForClubDateRange(clubId, dateRange, loadEntriesWithParticipantsCount(),
                            loadEntriesWithInviteesCount());
            List<GroupWorkout> workouts = mGroupWorkoutModel.loadForClubDateRange(clubId, dateRange,
                    loadEntriesWithParticipantsCount(), loadEntriesWithInviteesCount());

            // Merged as events, then competitions, then workouts, with no sorting here.
            allEntries.addAll(events);
            allEntries.addAll(competitions);
            allEntries.addAll(workouts);

            return allEntries;
        }

        @Override
        protected void onPostExecute(List<CalendarBaseObject> calendarEntries) {
            super.onPostExecute(calendarEntries);

            getView().hideProgress();

            // Applied before presentData so the filter indicator matches this load.
            mCalendarFilter = mCalendarFilterItem;

            presentData(calendarEntries);
        }
    }

    /**
     * Both flags go to all three models; subclasses override them to load participant or invitee
     * counts.
     */
    protected boolean loadEntriesWithParticipantsCount() {
        return false;
    }

    protected boolean loadEntriesWithInviteesCount() {
        return false;
    }

    /**
     * Landscape only. The title follows the day count: 1 is day, 7 is week, and anything else,
     * such as 50 after load more, is list.
     */
    private void initDateRange(int numOfDays) {
        if (!mIsPortrait) {
            String title = "";
            switch (numOfDays) {
                case 1:
                    title = Res.string(R.string.fragment_calendar_date_range_day);
                    break;
                case 7:
                    title = Res.string(R.string.fragment_calendar_date_range_week);
                    break;
                default:
                    title = Res.string(R.string.fragment_calendar_date_range_list);
                    break;
            }
            getView().initDateRange(title);
        }
    }

    private void initDates(int numOfDays) {
        // The day count is checked after mCalendarStartDate is set, so week mode always starts on
        // the day DateUtils.toMonday returns.
        if (numOfDays == 7) {
            // Weekly mode, start from first day of the week
            mCalendarStartDate = DateUtils.toMonday(mCalendarStartDate);
        }
        getView().initCalendarDates(mCalendarStartDate, numOfDays,
                getDateString(mCalendarStartDate, numOfDays));
    }

    /**
     * Only the month numbers are compared, and the year printed is the start date's. Start 2 Jan
     * 2016 with 7 days ends 8 Jan, giving "2 - 8 Jan 2016"; start 26 Dec with 11 days ends 5 Jan,
     * so the months differ and both sides get day and month.
     */
    private String getDateString(LocalDate startDate, int numOfDays) {
        // Single day shows the full start date
        String date;
        if (numOfDays == 1) {
            date = DateUtils.fullDate(startDate);
        } else {
            // Show date range in format: 2 - 8 Jan 2016
            // or       format:    26 Dec - 5 Jan 2016
            LocalDate endDate = startDate.plusDays(numOfDays - 1);
            if (startDate.getMonthOfYear() == endDate.getMonthOfYear()) {
                // Same month
                date = Utils.format("%d - %s %d", startDate.getDayOfMonth(),
                        endDate.toString("d MMM"), startDate.getYear());
            } else {
                date = Utils.format("%s - %s %d", startDate.toString("d MMM"),
                        endDate.toString("d MMM"), startDate.getYear());
            }
        }
        return date;
    }

    @Override
    public PopupMenu createAddPopUpMenu(Context context, View anchor, DateTime dateTime) {
        // Stored before the menu shows so the chosen add action can read it; clicks come back
        // through onMenuItemClick.
        mAddEntryDateTime = dateTime;
        PopupMenu calendarAddMenu = Utils.createPopupMenu(context, anchor);
        calendarAddMenu.setOnMenuItemClickListener(this);
        Menu menu = calendarAddMenu.getMenu();
        menu.add(0, R.id.menu_calendar_add_event, 0, R.string.menu_add_event);
        menu.add(0, R.id.menu_calendar_add_competition, 0, R.string.menu_add_competition);
        menu.add(0, R.id.menu_calendar_add_workout, 0, R.string.menu_add_workout);
        return calendarAddMenu;
    }

    @Override
    public PopupMenu createDateRangePopUpMenu(Context context, View anchor) {
        PopupMenu dateRangeMenu = Utils.createPopupMenu(context, anchor);
        dateRangeMenu.setOnMenuItemClickListener(this);
        Menu menu = dateRangeMenu.getMenu();
        menu.add(0, R.id.menu_calendar_date_range_day, 0, R.string.fragment_calendar_date_range_day);
        menu.add(0, R.id.menu_calendar_date_range_week, 0, R.string.fragment_calendar_date_range_week);
        menu.add(0, R.id.menu_calendar_date_range_list, 0, R.string.fragment_calendar_date_range_list);
        return dateRangeMenu;
    }

    @Override
    public PopupMenu createOverflowPopUpMenu(Context context, View anchor) {
        PopupMenu calendarOverflowMenu = Utils.createPopupMenu(context, anchor);
        calendarOverflowMenu.setOnMenuItemClickListener(this);
        Menu menu = calendarOverflowMenu.getMenu();
        menu.add(0, R.id.menu_refresh, 0, R.string.menu_refresh);
        // Portrait also gets the day, list, season plan and filter items; refresh is always added.
        if (mIsPortrait) {
            menu.add(0, R.id.menu_calendar_date_range_day, 0, R.string.fragment_calendar_date_range_day);
            menu.add(0, R.id.menu_calendar_date_range_list, 0, R.string.fragment_calendar_date_range_list);
            menu.add(0, R.id.menu_calendar_season_plans, 0, R.string.fragment_calendar_season_plans);
            menu.add(0, R.id.menu_calendar_filter, 0, R.string.menu_calendar_filter);
        }
        return calendarOverflowMenu;
    }

    @Override
    public void loadMoreEntries() {
        // Load more entries
        int numOfDays = mCalendarNumDays + DAYS_TO_LOAD_MORE_IN_LIST_MODE;
        reloadData(mCalendarStartDate, numOfDays, Constants.UPDATE_SHORT);
    }

    @Override
    public void hideDatePicker(boolean replaceFragments) {
        // The flag is passed on unchanged; the visibility flag is cleared in every case.
        getView().hideDatePicker(replaceFragments);
        mDatePickerVisible = false;
    }

    private void handleAddWorkout() {
        // Load the club's groups where the user is a coach
        GroupModelImpl groupModel = new GroupModelImpl();
        List<Group> groups = groupModel.loadForClubWhereUserIsCoach(mClubId, false,
                false, true);
        // One coach group goes straight to the activity picker; zero groups or several open the
        // group picker.
        if (groups.size() == 1) {
            // Only one group available, no need to open picker
            handleAddWorkout(groups.get(0));
        } else {
            // Open group picker and handle group selection
            GroupPickerDialogFragment f = GroupPickerDialogFragment.newInstance(mClubId,
                    new GroupPickerDialogFragment.OnGroupSelectedListener() {
                        @Override
                        public void onGroupSelected(Group group) {
                            handleAddWorkout(group);
                        }
                    });
            f.setTitle(R.string.dialog_picker_group_new_workout);
            f.show(getFragmentManager(), "GroupPickerDialogFragment");
        }
    }

    /**
     * The listener keeps the chosen group, posts a workout bus event that redirects to
     * GroupWorkoutDetailsFragment, then clears the tapped time.
     */
    private void handleAddWorkout(final Group group) {
        // Open activity picker and create new workout
        ActivityPickerDialogFragment f = ActivityPickerDialogFragment.newInstance(group.getId(), true);
        f.setActivitySelectedListener(new OnActivitySelectedListener() {
            @Override
            public void onActivitySelected(Discipline discipline) {
                // Create group workout
                BusEvents.BusEventGroupWorkoutSelected event =
                        new BusEvents.BusEventGroupWorkoutSelected(mClubId, group.getId(),
                                discipline, mAddEntryDateTime);
                event.redirect = GroupWorkoutDetailsFragment.class;
                EventBus.getDefault().post(event);
                mAddEntryDateTime = null;
            }
        });
        f.show(getFragmentManager(), "ActivityPickerDialogFragment");
    }

    public void handleDateSet(int year, int monthOfYear, int dayOfMonth) {
        // Keeps the current day count; in week mode initDates then moves the picked date to its
        // week's Monday.
        reloadData(new LocalDate(year, monthOfYear, dayOfMonth), mCalendarNumDays,
                Constants.UPDATE_SHORT);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // All three popup menus register this presenter, so every click lands here.
        return onPopUpMenuItemSelected(item);
    }

    @Override
    public boolean onPopUpMenuItemSelected(MenuItem item) {
        // Filled for any item, not only add items, so each add action carries a time; it stays set
        // until an add action clears it.
        if (mAddEntryDateTime == null) {
            mAddEntryDateTime = DateTime.now();
        }

        switch (item.getItemId()) {
            case R.id.menu_calendar_season_plans:
                openScheduleEditor();
                return true;
            case R.id.menu_calendar_filter:
                showFilter();
                return true;
            case R.id.menu_calendar_date_range_day:
                showDateRange(ShowDateRange.DAY);
                return true;
            case R.id.menu_calendar_date_range_week:
                showDateRange(ShowDateRange.WEEK);
                return true;
            case R.id.menu_calendar_date_range_list:
                showDateRange(ShowDateRange.LIST);
                return true;
            case R.id.menu_calendar_add_event:
                addEvent();
                return true;
            case R.id.menu_calendar_add_competition:
                addCompetition();
                return true;
            case R.id.menu_calendar_add_workout:
                addWorkout();
                return true;
            case R.id.menu_refresh:
                refresh();
                return true;
        }
        // Ids outside the three menus return false.
        return false;
    }

    enum ShowDateRange {
        DAY, WEEK, LIST
    }

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public CalendarView getView() {
        return mCalendarView;
    }
}
