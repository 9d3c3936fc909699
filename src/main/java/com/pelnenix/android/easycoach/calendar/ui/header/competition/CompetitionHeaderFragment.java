/*
 * Fragment that shows a competition header with a color strip, the name, and participant and
 * invitee counts. After finding its views, it builds a CompetitionHeaderPresenterImpl from the
 * parent CompetitionFragment's competition and model and asks it to load data, so it must sit
 * inside a CompetitionFragment. A header-changed bus event reloads the data, and a
 * delete-requested event opens the confirmation dialog. Popup menu clicks are passed to the
 * presenter.
 */
package com.pelnenix.android.easycoach.calendar.ui.header.competition;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.ui.entry.CompetitionFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseContainerFragment;
import com.pelnenix.android.easycoach.fragments.EasyCoachEventBusFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.utils.Res;

import org.greenrobot.eventbus.Subscribe;

/**
 * Header for Competition Fragment..
 *
 */
public class CompetitionHeaderFragment extends EasyCoachEventBusFragment implements CompetitionHeaderView,
        PopupMenu.OnMenuItemClickListener {

    // UI
    protected ImageView mColorView;
    protected TextView mNameView;
    protected TextView mParticipantCountView;
    protected TextView mInviteesCountView;

    // Presenter
    private CompetitionHeaderPresenter mPresenter;

    @Override
    public int getContentView() {
        return R.layout.fragment_competition_header;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found before the presenter is created, because loadData calls straight
        // back into initName and initColor.
        initViews(view);
        // This cast throws ClassCastException if the parent fragment is not a CompetitionFragment.
        CompetitionFragment parent = (CompetitionFragment) getParentFragment();
        mPresenter = new CompetitionHeaderPresenterImpl(this, parent.getCompetition(), parent.getModel());
        mPresenter.loadData();
    }

    private void initViews(View view) {
        // UI
        mColorView = (ImageView) view.findViewById(R.id.competitionHeaderColor);
        mNameView = (TextView) view.findViewById(R.id.competitionHeaderName);
        mParticipantCountView = (TextView) view.findViewById(R.id.competitionHeaderParticipantCount);
        mInviteesCountView = (TextView) view.findViewById(R.id.competitionHeaderInviteesCount);
    }

    @Override
    public void initInvitees(int count) {
        // This is called when the presenter's background count task completes, which can happen
        // after the fragment is gone, so the update is skipped when isAlive is false.
        if (isAlive) {
            mInviteesCountView.setText(Res.plural(R.plurals.invitees_count_plural, count, count));
        }
    }

    @Override
    public void initParticipants(int count) {
        if (isAlive) {
            mParticipantCountView.setText(Res.plural(R.plurals.participants_count_plural, count, count));
        }
    }

    @Override
    public void initName(String name) {
        // Unlike the count setters, this is called synchronously from loadData, after initViews
        // has set the fields.
        mNameView.setText(name);
    }

    @Override
    public void initColor(int color) {
        mColorView.setImageDrawable(new ColorDrawable(color));
    }

    @Override
    public void showDeleteDialog(AlertDialogBuilder.AlertDialogListener listener) {
        // The presenter's listener receives the delete and cancel clicks, and only the delete
        // click removes anything.
        AlertDialogBuilder.newInstance(getActivity(),
                R.string.fragment_competition_delete_competition_dialog_title,
                R.string.fragment_competition_delete_competition_dialog_message,
                R.string.delete, R.string.cancel, listener)
                .show();
    }

    /**
     * Assumes the parent is an EasyCoachBaseContainerFragment and leaves closing to it.
     */
    @Override
    public void close() {
        ((EasyCoachBaseContainerFragment) getParentFragment()).close();
    }

    @Override
    public void showChangesAutomaticallySavedMessage() {
        // no-op
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns the presenter's result, which is true only for the delete item.
        return mPresenter.onPopUpMenuItemSelected(item);
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventCalendarEntryHeaderDataChanged event) {
        // Reloading shows the name and color again and starts a new count task.
        mPresenter.loadData();
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventCalendarEntryDeleteRequested event) {
        // Other screens can request deletion this way, but nothing is deleted until the dialog's
        // positive click.
        mPresenter.confirmDelete();
    }

}
