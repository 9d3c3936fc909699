/*
 * Creates a Competition for a club, dated by an optional ISO string, and installs a competition
 * details presenter as its delegate. That way, priority and discipline actions reuse the
 * competition details logic, while the shared fields and saving stay in the base class.
 */
package com.pelnenix.android.easycoach.calendar.ui.createnew.competition;

import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.calendar.model.CalendarEntryModel;
import com.pelnenix.android.easycoach.calendar.model.CompetitionModel;
import com.pelnenix.android.easycoach.calendar.ui.createnew.CreateNewCalendarEntryPresenterImpl;
import com.pelnenix.android.easycoach.calendar.ui.createnew.CreateNewCalendarEntryView;
import com.pelnenix.android.easycoach.calendar.ui.details.CalendarEntryDetailsPresenterImpl;
import com.pelnenix.android.easycoach.calendar.ui.details.competition.CompetitionDetailsPresenterImpl;

import org.joda.time.DateTime;

public class CreateNewCompetitionPresenterImpl extends CreateNewCalendarEntryPresenterImpl<Competition> implements CreateNewCompetitionPresenter {

  public CreateNewCompetitionPresenterImpl(CreateNewCompetitionView view, long clubId, String dateString, CompetitionModel model) {
    // A null dateString gives a Competition with a null DateTime. Otherwise DateTime.parse reads
    // the string and throws if it is malformed.
    super(view, new Competition(clubId, dateString == null ? null : DateTime.parse(dateString)), model);
  }

  @Override
  protected CalendarEntryDetailsPresenterImpl<Competition> createDelegate(CreateNewCalendarEntryView view, Competition competition, CalendarEntryModel<Competition> model) {
    // This is called from the superclass constructor. The casts hold because the public
    // constructor accepts only a CreateNewCompetitionView and a CompetitionModel.
    return new CreateNewCompetitionPresenterImpl.Delegate((CreateNewCompetitionView)view, competition, (CompetitionModel)model);
  }

  @Override
  public void selectPriority(int priority) {
    getDelegate().prioritySelected(priority);
  }

  @Override
  public void pickActivity() {
    getDelegate().pickActivity();
  }

  @Override
  public void onActivitySelected(Discipline discipline) {
    getDelegate().onActivitySelected(discipline);
  }

  @Override
  protected CreateNewCompetitionPresenterImpl.Delegate getDelegate() {
    // The cast holds because createDelegate above is the only place that builds this presenter's
    // delegate.
    return (Delegate) super.getDelegate();
  }

  private static class Delegate extends CompetitionDetailsPresenterImpl {

    public Delegate(CreateNewCompetitionView view, Competition competition, CompetitionModel model) {
      super(view, competition, model, null);
    }
  }
}
