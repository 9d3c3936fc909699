/*
 * Dialog for choosing several activities. The top list shows the current selection and the bottom
 * list shows every activity, filtered by the search box. Tapping in the full list adds an activity
 * unless it is already chosen; tapping in the selection list removes it. Save passes the selection
 * to the listener and closes the dialog, and Cancel only closes it. The selection and the listener
 * are held in fields rather than arguments, so they exist only when the dialog is built through
 * newInstance.
 */
package com.pelnenix.android.easycoach.pickers;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.adapters.ActivityPickerAdapter;
import com.pelnenix.android.easycoach.adapters.FrequentActivityPickerAdapter;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.data.ActivityProvider;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.utils.LogEvent;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ActivitiesPickerDialogFragment extends EasyCoachBaseDialogFragment
        implements android.widget.AdapterView.OnItemClickListener, View.OnClickListener, TextWatcher {

    /**
     * Null only when the system recreated the fragment without newInstance; onViewCreated uses
     * that to close the dialog.
     */
    private List<Discipline> mSelectedActivities;
    private ActivityPickerAdapter mAllAdapter;
    private FrequentActivityPickerAdapter mSelectedAdapter;
    private StickyListHeadersListView mAllActivitiesList;
    private OnActivitiesSelectedListener mListener;

    public static ActivitiesPickerDialogFragment newInstance(List<Discipline> selectedActivities,
                                                             OnActivitiesSelectedListener listener) {

        final ActivitiesPickerDialogFragment fragment = new ActivitiesPickerDialogFragment();
        // A null selection becomes an empty list, so only system recreation leaves the field null.
        fragment.mSelectedActivities = selectedActivities == null ? new ArrayList<Discipline>()
                : selectedActivities;
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Keep the keyboard hidden.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        super.onViewCreated(view, savedInstanceState);

        if (mSelectedActivities == null) {
            // Recreated by the system without its selection and listener, so close the dialog.
            dismiss();
            return;
        }

        final EditText searchView = (EditText) getView().findViewById(R.id.activitiesPickerSearch);
        searchView.addTextChangedListener(this);

        // Lists every activity from ActivityProvider; the search box filters this adapter.
        mAllAdapter = new ActivityPickerAdapter(getActivity(), ActivityProvider.getValues());
        // Starts from the selection passed to newInstance; all later additions and removals go
        // through this adapter.
        mSelectedAdapter = new FrequentActivityPickerAdapter(getActivity(), mSelectedActivities);

        final ListView selectedActivitiesList = (ListView) getView().findViewById(
                R.id.activitiesPickerSelectedList);
        selectedActivitiesList.setOnItemClickListener(this);
        selectedActivitiesList.setAdapter(mSelectedAdapter);
        // With nothing selected, the selection list shows the empty view built for it.
        selectedActivitiesList.setEmptyView(EmptyViewFactory.buildForList(this, selectedActivitiesList));

        mAllActivitiesList = (StickyListHeadersListView) getView().findViewById(
                R.id.activitiesPickerList);
        mAllActivitiesList.setOnItemClickListener(mAllOnItemClickListener);
        mAllActivitiesList.setAdapter(mAllAdapter);

        getView().findViewById(R.id.saveButton).setOnClickListener(this);
        getView().findViewById(R.id.cancelButton).setOnClickListener(this);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_activities_picker;
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.ACTIVITY_PICKER.toEvent();
    }

    /**
     * Adds the tapped activity if it is not yet chosen; otherwise shows a toast naming it, so the
     * selection never holds duplicates.
     */
    private final AdapterView.OnItemClickListener mAllOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Discipline activity = mAllAdapter.getItem(position);
            if (!mSelectedAdapter.contains(activity)) {
                mSelectedAdapter.add(activity);
            } else {
                Toast
                        .makeText(getActivity(), getString(R.string.dialog_picker_activities_already_selected, activity.getName()), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    };

    /**
     * Registered only on the selection list, so a tap here always means removal.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The item is read through the list, not straight from mSelectedAdapter.
        Discipline activity = (Discipline) parent.getItemAtPosition(position);
        mSelectedAdapter.remove(activity);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.saveButton:
                handleSaveClick();
                break;

            case R.id.cancelButton:
                // Cancel closes without calling the listener.
                getDialog().cancel();
                break;
        }
    }

    /**
     * With no listener, Save closes the dialog the same way Cancel does.
     */
    private void handleSaveClick() {
        if (mListener != null) {
            mListener.onActivitiesSelected(mSelectedAdapter.getItems());
        }

        getDialog().cancel();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Android's Filter runs the filtering on a worker thread and publishes the results later.
        mAllAdapter.getFilter().filter(text);
        // Scrolls back to the top so the first match is visible after each keystroke.
        mAllActivitiesList.setSelection(0);
    }

    @Override
    public void afterTextChanged(Editable s) {
        /* Do nothing. */
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        /* Do nothing. */
    }

    /**
     * Receives the list returned by the selection adapter's getItems when Save is pressed.
     */
    public interface OnActivitiesSelectedListener {
        public void onActivitiesSelected(List<Discipline> selectedActivities);
    }
}
