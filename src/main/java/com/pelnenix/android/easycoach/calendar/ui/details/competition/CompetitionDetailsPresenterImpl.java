/*
 * Extends the shared calendar-entry presenter with a competition's priority and activity.
 * presentData pushes both into the view after the shared fields. Each user change updates the
 * competition, tells the view the entry changed, and then saves.
 */
package com.pelnenix.android.easycoach.calendar.ui.details.competition;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.calendar.model.CompetitionModel;
import com.pelnenix.android.easycoach.calendar.ui.details.CalendarEntryDetailsPresenterImpl;

public class CompetitionDetailsPresenterImpl extends CalendarEntryDetailsPresenterImpl<Competition> implements CompetitionDetailsPresenter {

    public CompetitionDetailsPresenterImpl(CompetitionDetailsView competitionDetailsView, Competition competition,
                                           CompetitionModel model, FragmentManager fragmentManager) {
        super(competitionDetailsView, competition, model);
    }

    @Override
    protected CompetitionDetailsView getView() {
        // Narrows the base view to the competition view so that the priority and activity calls
        // are available.
        return (CompetitionDetailsView) super.getView();
    }

    @Override
    public void presentData() {
        super.presentData();
        // A priority missing from the map falls back to 1, so the spinner always gets a valid
        // position; the stored value is not changed here.
        if (Competition.Priority.getPriorityMap().get(getBaseObject().getPriority()) == null) {
            getView().initPriority(1);
        } else {
            getView().initPriority(getBaseObject().getPriority());
        }
        initActivity(getBaseObject().getActivity());
    }

    @Override
    public void prioritySelected(int position) {
        // Equal values are skipped, so a spinner callback that repeats the stored priority neither
        // marks the entry changed nor saves it.
        if (getBaseObject().getPriority() != position) {
            getBaseObject().setPriority(position);
            getView().calendarEntryChanged();
            saveBaseObject();
        }
    }

    @Override
    public void pickActivity() {
        getView().showActivityPicker();
    }

    @Override
    public void onActivitySelected(Discipline activity) {
        // The competition is updated first, then the row is refreshed, the change is flagged, and
        // finally it is saved.
        getBaseObject().setActivity(activity);
        initActivity(activity);
        getView().calendarEntryChanged();
        saveBaseObject();
    }

    private void initActivity(Discipline activity) {
        // A null activity, or one without data, clears the row instead of showing a name.
        if (activity == null || !activity.hasData()) getView().removeActivity();
        else getView().initActivity(activity);
    }
}
