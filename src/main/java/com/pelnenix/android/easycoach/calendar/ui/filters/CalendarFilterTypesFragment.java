/*
 * Types page of the calendar filter: it lists three fixed, localized type labels and translates
 * checks to and from the matching keys in TYPES. The adapter is built at once, so onAdapterReady
 * and initFilter run during onViewCreated.
 */
package com.pelnenix.android.easycoach.calendar.ui.filters;

import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CalendarFilterTypesFragment extends CalendarFilterBaseFragment {

    /**
     * Index-aligned with the labels in createAdapter: row 0 saves "trainings", row 1 "events" and
     * row 2 "competitions"; reordering one without the other saves the wrong types.
     */
    private static final String[] TYPES = {"trainings", "events", "competitions"};

    @Override
    protected void createAdapter() {
        List<String> trainingTypes = new ArrayList<>(Arrays.asList(getString(R.string.fragment_calendar_filter_type_workouts), getString(R.string.fragment_calendar_filter_type_events), getString(R.string.fragment_calendar_filter_type_competitions)));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_list_item_multi_select, trainingTypes);
        onAdapterReady(adapter);
    }

    @Override
    protected void initFilter() {
        // if filter array is not set or is empty, clear all types
        if (!Utils.isEmpty(getCalendarFilter().getIncludedTypes())) {
            // Checks each row whose key is among the stored types; other rows keep their state.
            for (int i = 0; i < TYPES.length; i++) {
                if (getCalendarFilter().getIncludedTypes().contains(TYPES[i])) {
                    checkItem(i, true);
                }
            }
        } else {
            resetFilter();
        }

    }

    @Override
    protected void resetFilter() {
        // Counts rows from the adapter, which createAdapter sets before any reset can run here.
        for (int i = 0; i < getAdapter().getCount(); i++) {
            checkItem(i, false);
        }
    }

    @Override
    public void saveFilter(SparseBooleanArray selectedItems) {
        // Replaces the stored types with a new list, then adds the key for each true entry; for
        // example, checked rows 0 and 2 give trainings and competitions.
        getCalendarFilter().setIncludedTypes(new ArrayList<String>());
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(selectedItems.keyAt(i))) {
                getCalendarFilter().getIncludedTypes().add(TYPES[selectedItems.keyAt(i)]);
            }
        }
    }

    @Override
    protected int getTitleRes() {
        return R.string.fragment_calendar_filter_types;
    }
}
