/*
 * Shows the club's staff members in a grid and forwards taps on them to the presenter. Once the
 * view exists, it builds a presenter from the parent club fragment's club and model, wires the
 * click listener and empty view, and then asks the presenter to load. The presenter later calls
 * initCoaches with the list. Subclasses change which list is shown by overriding createPresenter
 * and getEmptyView.
 */
package com.pelnenix.android.easycoach.settings.ui.club.coaches;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.adapters.ClubCoachesAdapter;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.settings.ui.club.ClubFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.library.data.Toaster;

import java.util.List;

public class ClubCoachesFragment extends EasyCoachBaseFragment implements ClubCoachesView, AdapterView.OnItemClickListener {

    protected GridView mCoachesList;
    private ClubCoachesPresenter mPresenter;

    private ClubCoachesAdapter mAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCoachesList = view.findViewById(R.id.clubCoachesList);

        // When there is no parent fragment, no presenter is made and the grid gets no listener,
        // empty view or adapter.
        ClubFragment clubFragment = (ClubFragment) getParentFragment();
        if (clubFragment != null) {
            mPresenter = createPresenter(clubFragment, requireActivity().getSupportFragmentManager());

            // The listener and empty view are set before loadData so they are already in place
            // when the list arrives.
            initViews();
            mPresenter.loadData();
        }
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.CLUB_COACHES.toEvent();
    }

    private void initViews() {
        mCoachesList.setOnItemClickListener(this);
        mCoachesList.setEmptyView(getEmptyView());
    }

    /**
     * Hook for subclasses; the admin screen overrides it to return null.
     */
    protected View getEmptyView() {
        return EmptyViewFactory.build(this);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_club_coaches;
    }

    @Override
    public void initCoaches(List<Member> staffMembers) {
        // The list arrives after a background load, so the fragment may be gone by then. Each call
        // builds a new adapter and replaces the previous list.
        if (isAlive) {
            mAdapter = new ClubCoachesAdapter(requireContext(), staffMembers);
            mCoachesList.setAdapter(mAdapter);
        }
    }

    /**
     * Hook that lets subclasses choose which staff list the presenter loads.
     */
    protected ClubCoachesPresenter createPresenter(ClubFragment parent, FragmentManager fragmentManager) {
        return new ClubCoachesPresenterImpl(this, parent.getClub(), parent.getModel(), fragmentManager);
    }

    @Override
    public void showChangesAutomaticallySavedMessage() {
        Toaster.showShort(requireContext(), R.string.changes_automatically_saved);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View v, final int position, long id) {
        // The tap only selects a member when the club delivered asynchronously says the user is an
        // admin; for other users it does nothing.
        getClubAsync(club -> {
            if (club.isUserAdmin()) {
                mPresenter.selectCoach((Member) parent.getItemAtPosition(position));
            }
        });
    }
}
