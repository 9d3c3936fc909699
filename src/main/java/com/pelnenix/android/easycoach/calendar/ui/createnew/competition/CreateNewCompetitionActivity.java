/*
 * Create screen for competitions, built on the shared create-new activity. It picks the
 * competition layout, string resources and page-load log event, and creates a competition
 * presenter for the date string and club id it is given. It adds a discipline field, edited
 * through an activity picker dialog, and a priority spinner. Both send user choices to the
 * presenter, which calls back initActivity, removeActivity and initPriority to refresh them. After
 * saving, the created competition is posted as a sticky bus event.
 */
package com.pelnenix.android.easycoach.calendar.ui.createnew.competition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.core.view.WindowInsetsControllerCompat;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.calendar.model.CompetitionModelImpl;
import com.pelnenix.android.easycoach.calendar.ui.createnew.CreateNewCalendarEntryActivity;
import com.pelnenix.android.easycoach.calendar.ui.createnew.CreateNewCalendarEntryPresenter;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.helpers.SimpleSpinnerItemSelectedListener;
import com.pelnenix.android.easycoach.interfaces.OnActivitySelectedListener;
import com.pelnenix.android.easycoach.pickers.ActivityPickerDialogFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.views.LabelValueView;
import com.pelnenix.android.library.utils.DateUtils;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class CreateNewCompetitionActivity extends CreateNewCalendarEntryActivity implements CreateNewCompetitionView {

  LabelValueView mDisciplineView;
  LabelValueView mPriorityLabel;
  Spinner mPrioritySpinner;

  /**
   * A null date is stored as a null "date_time" extra, otherwise as the DateUtils.isoDate text.
   * CreateNewCompetitionPresenterImpl parses a non-null date string with DateTime.parse.
   */
  public static Intent newInstance(Context context, DateTime date, long clubId) {
    Intent intent = new Intent(context, CreateNewCompetitionActivity.class);
    intent.putExtra("date_time", date == null ? null : DateUtils.isoDate(date));
    intent.putExtra("club_id", clubId);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Light status bar icons
    new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
  }

  @Override
  public CreateNewCalendarEntryPresenter createPresenter(String dateString, long clubId) {
    return new CreateNewCompetitionPresenterImpl(this, clubId, dateString, new CompetitionModelImpl());
  }

  @Override
  public CreateNewCompetitionPresenter getPresenter() {
    // Casts to the competition interface to reach selectPriority, pickActivity and
    // onActivitySelected. createPresenter here returns a CreateNewCompetitionPresenterImpl, which
    // implements that interface.
    return (CreateNewCompetitionPresenter)super.getPresenter();
  }

  @Override
  public int getContentView() {
    return R.layout.activity_create_competition;
  }

  @Override
  protected void initViews() {
    super.initViews();

    mDisciplineView = (LabelValueView)findViewById(R.id.competitionDetailActivity);
    mPriorityLabel = (LabelValueView)findViewById(R.id.competitionDetailPriorityLabel);
    mPrioritySpinner = (Spinner)findViewById(R.id.competitionDetailPriority);

    mDisciplineView.setOnClickListener((View view) -> handleActivityClick());

    mPriorityLabel.disable();

    // Priority spinner
    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, new ArrayList<>(Competition.Priority.getPriorityMap().values()));
    // The spinner items are the priority map's values, in that map's iteration order. Position p
    // is treated as priority p+1 both here and in initPriority, so the map is expected to run in
    // ascending priority starting at 1.
    adapter.setDropDownViewResource(R.layout.simple_list_item);
    mPrioritySpinner.setAdapter(adapter);
    mPrioritySpinner.setOnItemSelectedListener(mPrioritySelectedListener);
  }

  @Override
  protected int getPublicPickerTitleRes() {
    return R.string.fragment_competition_details_event_public_dialog_title;
  }

  @Override
  protected int getEmptyNameErrorRes() {
    return R.string.fragment_competition_details_new_competition_name_empty_error;
  }

  @Override
  public LogEvent logPageLoad() {
    return LogEvent.PageLoad.CREATE_COMPETITION.toEvent();
  }

  @Override
  protected int getCancelConfirmTitleRes() {
    return R.string.activity_create_new_competition_cancel;
  }

  @Override
  protected int getEntrySavedMessageRes() {
    return R.string.activity_create_new_competition_save;
  }

  @Override
  protected int getInvalidDateTimeErrorRes() {
    return R.string.fragment_competition_details_start_time_after_end_time_error;
  }

  /*
   * COMPETITION PRIORITY
   */

  @Override
  public void initPriority(int priority) {
    // Converts the 1-based priority to a spinner position. For example, priority 1 selects item 0
    // and priority 3 selects item 2.
    mPrioritySpinner.setSelection(priority-1);
  }

  /**
   * This is the reverse of initPriority: position 2 is sent as priority 3. As a field initializer,
   * it is set when the instance is built, before initViews attaches it.
   */
  private final SimpleSpinnerItemSelectedListener mPrioritySelectedListener = new SimpleSpinnerItemSelectedListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      getPresenter().selectPriority(position+1);
    }
  };

  /*
   * COMPETITION ACTIVITY
   */

  @Override
  public void initActivity(Discipline discipline) {
    // discipline must not be null here; clearing the field goes through removeActivity instead.
    mDisciplineView.setValue(discipline.getName());
  }

  @Override
  public void removeActivity() {
    mDisciplineView.setValue("");
  }

  @Override
  public void showActivityPicker() {
    // Opens the picker with 0L as its argument. The chosen discipline goes back to the presenter
    // rather than being written to the view here, so the presenter decides what is shown.
    ActivityPickerDialogFragment f = ActivityPickerDialogFragment.newInstance(0L);
    f.setActivitySelectedListener(new OnActivitySelectedListener() {
      @Override
      public void onActivitySelected(Discipline activity) {
        getPresenter().onActivitySelected(activity);
      }
    });
    f.show(getSupportFragmentManager());
  }

  public void handleActivityClick() {
    getPresenter().pickActivity();
  }

  @Override
  public void openCalendarEntry(CalendarEntry entry) {
    // The cast holds because this screen's presenter always creates a Competition. Posting the
    // event as sticky keeps it for subscribers that register later.
    bus().postSticky(new BusEvents.BusEventCompetitionSelected((Competition) entry));
  }

  @Override
  public void calendarEntryChanged() {

  }
}
