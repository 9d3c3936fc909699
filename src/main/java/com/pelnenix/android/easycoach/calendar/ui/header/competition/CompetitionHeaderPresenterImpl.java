/*
 * Competition header presenter that narrows the view and item to competition types and supplies
 * the delete label. All loading, menu and deletion behavior comes from the calendar entry and base
 * header presenters.
 */
package com.pelnenix.android.easycoach.calendar.ui.header.competition;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.model.CompetitionModel;
import com.pelnenix.android.easycoach.calendar.ui.header.CalendarEntryHeaderPresenterImpl;

public class CompetitionHeaderPresenterImpl extends CalendarEntryHeaderPresenterImpl implements CompetitionHeaderPresenter {

    public CompetitionHeaderPresenterImpl(CompetitionHeaderView view, Competition competition, CompetitionModel model) {
        super(view, competition, model);
    }

    @Override
    public CompetitionHeaderView getView() {
        return (CompetitionHeaderView) super.getView();
    }

    @Override
    public Competition getBaseObject() {
        return (Competition) super.getBaseObject();
    }

    @Override
    protected int getDeleteMenuLabelRes() {
        // Used as the label of the delete entry that is added to the actions popup when the user
        // can edit.
        return R.string.menu_delete_competition;
    }

}
