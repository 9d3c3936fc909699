/*
 * Coaches page of the calendar filter: it loads the club's coaches in a background task, lists
 * their names, and maps checked rows to coach ids stored as the filter's included managers.
 * mCoaches is filled during the load and then read by initFilter, resetFilter and saveFilter, so a
 * row position is also an index into that list.
 */
package com.pelnenix.android.easycoach.calendar.ui.filters;

import android.os.AsyncTask;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CalendarFilterCoachesFragment extends CalendarFilterBaseFragment {

    /**
     * Set by LoadCoachesTask and null until loading ends, which is why resetFilter checks it.
     */
    private List<Member> mCoaches;

    @Override
    protected void createAdapter() {
        new LoadCoachesTask().execute();
    }

    @Override
    protected void initFilter() {
        // if filter does not contain managers, clear all selections
        if (Utils.isEmpty(getCalendarFilter().getIncludedManagers())) {
            resetFilter();
        } else {
            // Checks each row whose coach id is in the stored set; all other rows keep their
            // current state.
            for (int i = 0; i < mCoaches.size(); i++) {
                Member coach = mCoaches.get(i);
                if (getCalendarFilter().getIncludedManagers().contains(coach.getId())) {
                    checkItem(i, true);
                }
            }
        }
    }

    @Override
    protected void resetFilter() {
        for (int i = 0; mCoaches != null && i < mCoaches.size(); i++) {
            checkItem(i, false);
        }
    }

    @Override
    public void saveFilter(SparseBooleanArray selectedItems) {
        // The list is replaced before the null check, so a null selection still saves an empty
        // coach set.
        getCalendarFilter().setIncludedManagers(new ArrayList<Long>());
        if (selectedItems == null) {
            return;
        }
        for (int i = 0; i < selectedItems.size(); i++) {
            // Only true entries count, and the key is a row position: key 3 with value true adds
            // the id of mCoaches.get(3).
            if (selectedItems.get(selectedItems.keyAt(i))) {
                getCalendarFilter().getIncludedManagers().add(mCoaches.get(selectedItems.keyAt(i)).getId());
            }
        }
    }

    @Override
    protected int getTitleRes() {
        return R.string.fragment_calendar_filter_coaches;
    }

    private class LoadCoachesTask extends AsyncTask<Void, Void, List<String>> {

        @Override
        protected List<String> doInBackground(Void... voids) {
            // Stores the loaded list on the fragment so later callbacks map positions to coaches
            // in the same order as the names built below.
            mCoaches = new MemberDAO().loadCoaches(getCalendarFilter().getClubId(), 0L);
            List<String> coachNames = new ArrayList<>(mCoaches.size());
            for (Member coach : mCoaches) {
                coachNames.add(coach.getName());
            }
            return coachNames;
        }

        @Override
        protected void onPostExecute(List<String> trainingTypes) {
            // Skips building the adapter if the fragment is no longer attached to an activity when
            // loading ends.
            if (getActivity() != null) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_list_item_multi_select, trainingTypes);
                onAdapterReady(adapter);
            }
        }
    }
}
