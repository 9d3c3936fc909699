/*
 * Dialog for choosing one activity. When the arguments give a group id, up to ten of the group's
 * popular activities are shown first, and a show-all button switches to the full list, which a
 * search box filters. With no popular activities the full list shows at once. If there is exactly
 * one popular activity and default selection was requested, that activity is chosen and the dialog
 * closes without the user choosing. Any choice hides the keyboard, dismisses the dialog and then
 * passes the activity to the listener set through the setter.
 */
package com.pelnenix.android.easycoach.pickers;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.adapters.ActivityPickerAdapter;
import com.pelnenix.android.easycoach.adapters.FrequentActivityPickerAdapter;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.data.ActivityProvider;
import com.pelnenix.android.easycoach.db.daos.GroupWorkoutDAO;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.interfaces.OnActivitySelectedListener;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.views.ClearableEditText;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ActivityPickerDialogFragment extends EasyCoachBaseDialogFragment
        implements android.widget.AdapterView.OnItemClickListener, TextWatcher {

    /**
     * A group id of 0, the default on read, means no group, so no popular activities are loaded.
     */
    private static final String ARG_GROUP_ID = "group_id";
    /**
     * Allows the single-popular-activity shortcut in onStart.
     */
    private static final String ARG_SELECT_DEFAULT = "select_default";

    private ActivityPickerAdapter mAdapter;
    private OnActivitySelectedListener mActivitySelectedListener;

    /**
     * Makes the window resize in onTextChanged happen on the first keystroke only.
     */
    private boolean mFirstSearch = true;

    protected ListView mFrequentActivitiesList;
    protected StickyListHeadersListView mAllActivitiesList;
    protected ClearableEditText mSearchView;
    protected ViewGroup mAllActivitiesLayout;
    protected ViewGroup mPopularActivitiesLayout;
    protected Button mShowAllButton;

    /**
     * Both options go into the fragment's arguments.
     */
    public static ActivityPickerDialogFragment newInstance(long groupId, boolean selectDefault) {
        final ActivityPickerDialogFragment fragment = new ActivityPickerDialogFragment();

        Bundle args = new Bundle();
        args.putLong(ARG_GROUP_ID, groupId);
        args.putBoolean(ARG_SELECT_DEFAULT, selectDefault);
        fragment.setArguments(args);

        return fragment;
    }

    public static ActivityPickerDialogFragment newInstance(long groupId) {
        return newInstance(groupId, false);
    }

    /**
     * The listener is held only in a field, so a fragment recreated by the system has none until
     * this is called again.
     */
    public void setActivitySelectedListener(OnActivitySelectedListener activitySelectedListener) {
        mActivitySelectedListener = activitySelectedListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Lets the window resize above the soft keyboard shown for the search box.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Init views.
        mAllActivitiesList = (StickyListHeadersListView) view.findViewById(R.id.activityPickerStickyList);
        mFrequentActivitiesList = (ListView) view.findViewById(R.id.activityPickerFrequentList);
        mSearchView = (ClearableEditText) view.findViewById(R.id.activityPickerSearch);
        mAllActivitiesLayout = (ViewGroup) view.findViewById(R.id.activityPickerAllLayout);
        mPopularActivitiesLayout = (ViewGroup) view.findViewById(R.id.activityPickerPopularLayout);
        mShowAllButton = (Button) view.findViewById(R.id.activityPickerShowAllButton);

        // One click handler serves both lists; onItemClick tells them apart by adapter type.
        mFrequentActivitiesList.setOnItemClickListener(this);
        mAllActivitiesList.setOnItemClickListener(this);
        mShowAllButton.setOnClickListener(clickedView -> handleShowAllActivitiesClick());
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_activity_picker;
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.ACTIVITY_PICKER.toEvent();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Lists are loaded once; a restart keeps whichever list the user is viewing.
        if (mAdapter != null || mFrequentActivitiesList.getAdapter() != null) {
            return;
        }

        // Load most frequent activities.
        List<Discipline> popularActivities = new ArrayList<>();
        if (getArguments() != null) {
            final long groupId = getArguments().getLong(ARG_GROUP_ID, 0);
            if (groupId != 0) {
                // Limited to ten activities for the group.
                popularActivities = new GroupWorkoutDAO().loadPopularActivities(groupId, 10);
            }
        }

        // An empty list covers both a missing group and a group with no popular activities.
        if (popularActivities.size() == 0) {
            // No popular activities to show. User must choose from the entire collection.
            initAllActivities();
        } else {
            // With a single popular activity and default selection requested, select it directly.
            if (popularActivities.size() == 1 && getArguments() != null && getArguments().getBoolean(ARG_SELECT_DEFAULT)) {
                // Here the dialog is dismissed inside onStart, before the user has seen the list.
                selectActivity(popularActivities.get(0));
                return;
            }

            // Show only popular activities.
            mAllActivitiesLayout.setVisibility(View.GONE);
            mPopularActivitiesLayout.setVisibility(View.VISIBLE);
            // Only the frequent list gets an adapter here; mAdapter stays null until the user
            // presses show all.
            mFrequentActivitiesList.setAdapter(new FrequentActivityPickerAdapter(getActivity(), popularActivities));
        }
    }

    /**
     * Reached either from onStart when there are no popular activities or from the show-all
     * button. It is the only place that registers the search watcher and creates mAdapter, so
     * onTextChanged can rely on both.
     */
    private void initAllActivities() {
        // Show all activities.
        mAllActivitiesLayout.setVisibility(View.VISIBLE);
        mPopularActivitiesLayout.setVisibility(View.GONE);

        // Configure search box.
        mSearchView.addTextChangedListener(this);
        // Search box focus and keyboard appear only together with the full list.
        Utils.showKeyboard(getBaseActivity(), mSearchView);

        // Load activity options for adapter.
        mAdapter = new ActivityPickerAdapter(
                getActivity(),
                ActivityProvider.getValues()
        );

        // Show activities in the sticky header list.
        mAllActivitiesList.setEmptyView(EmptyViewFactory.buildForList(this, mAllActivitiesList));
        // The empty view is attached before the adapter so a search with no matches shows it.
        mAllActivitiesList.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Discipline activity;
        // For the full list the activity is read from mAdapter with the row id cast to an index.
        // For the frequent list it is read from the list itself at the tapped position.
        if (parent.getAdapter() instanceof ActivityPickerAdapter) {
            activity = mAdapter.getItem((int) id);
        } else {
            activity = (Discipline) parent.getItemAtPosition(position);
        }

        selectActivity(activity);
    }

    /**
     * The keyboard is hidden before dismissal, while the search view is still attached. The
     * listener runs after the dialog has closed.
     */
    private void selectActivity(Discipline activity) {
        // Hide keyboard.
        Utils.hideKeyboard(getActivity(), mSearchView);

        // Close dialog.
        if (getDialog() != null) {
            getDialog().dismiss();
        }

        // Call listener.
        if (mActivitySelectedListener != null) {
            mActivitySelectedListener.onActivitySelected(activity);
        }
    }

    public void handleShowAllActivitiesClick() {
        initAllActivities();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // mAdapter is set here, because this watcher is registered only after initAllActivities
        // creates the adapter.
        mAdapter.getFilter().filter(text);
        mAllActivitiesList.setSelection(0);

        // On the first keystroke the window is fixed to its current decor size in pixels, so later
        // filtering that shortens the list does not shrink the dialog.
        if (mFirstSearch) {
            // Fill dialog.
            if (getDialog() != null) {
                getDialog().getWindow().setLayout(
                        getDialog().getWindow().getDecorView().getWidth(),
                        getDialog().getWindow().getDecorView().getHeight()
                );
            }

            mFirstSearch = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        /* Do nothing. */
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        /* Do nothing. */
    }

}
