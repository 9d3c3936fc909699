/*
 * Dialog that lists the groups in a club where the user is a coach and returns the user's choice.
 * The groups are loaded through GroupModelImpl while the view is being created. The factory used
 * sets the choice mode, which decides which listener is called and whether the title row works as
 * a select-all toggle. updateCheckedState keeps the title's check mark and the list rows in step
 * in both directions. The listeners, club id and selection are plain fields, so they are set by
 * the factories and not carried in arguments.
 */
package com.pelnenix.android.easycoach.pickers;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.model.GroupModelImpl;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.utils.LogEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Group picker fragment.
 *
 * If {@link #newInstance(long, OnGroupSelectedListener)} DialogFragment, clicking a group will instantly notify {@link OnGroupSelectedListener}
 * and close this dialog.
 *
 * If {@link #newInstance(long, List, OnGroupsSelectedListener)}} DialogFragment, clicking a group will
 * check/uncheck it. By clicking SET, user can select more groups at a time. Clicking SET
 * will trigger {@link OnGroupsSelectedListener}
 */
@SuppressWarnings("unused")
public class GroupPickerDialogFragment extends EasyCoachBaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public interface OnGroupsSelectedListener {
        void onGroupsSelected(List<Group> groups);
    }

    public interface OnGroupSelectedListener {
        void onGroupSelected(Group group);
    }

    /**
     * The factories set these fields. mChoiceMode defaults to 0, which is
     * ListView.CHOICE_MODE_NONE, so an instance built any other way behaves as a single pick with
     * no listener.
     */
    private long mClubId;
    private OnGroupsSelectedListener mMultipleListener;
    /**
     * A value of 0 keeps the title from the layout. The field is read only in onViewCreated, so
     * setTitle has to be called before the view is created.
     */
    private int mTitle;
    private CheckedTextView mTitleView;
    private ListView mListView;
    private List<Group> mSelectedGroups;
    private OnGroupSelectedListener mSingleListener;
    private int mChoiceMode;

    public static GroupPickerDialogFragment newInstance(long clubId, List<Group> selected, OnGroupsSelectedListener listener) {
        GroupPickerDialogFragment fragment = new GroupPickerDialogFragment();
        fragment.mClubId = clubId;
        // The copy lets handleSetClick clear and refill mSelectedGroups without changing the list
        // the caller passed in.
        fragment.mSelectedGroups = new ArrayList<>(selected); // Make a copy
        fragment.mMultipleListener = listener;
        fragment.mChoiceMode = ListView.CHOICE_MODE_MULTIPLE;

        return fragment;
    }

    public static GroupPickerDialogFragment newInstance(long clubId, OnGroupSelectedListener listener) {
        GroupPickerDialogFragment fragment = new GroupPickerDialogFragment();
        fragment.mClubId = clubId;
        fragment.mSingleListener = listener;
        fragment.mChoiceMode = ListView.CHOICE_MODE_NONE;

        return fragment;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_group_picker;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        GroupModelImpl groupModel = new GroupModelImpl();
        List<Group> groups = groupModel.loadForClubWhereUserIsCoach(mClubId, false, false, true);

        mTitleView = getView().findViewById(R.id.pickerDialogTitle);
        mListView = getView().findViewById(R.id.groupPickerList);

        mListView.setChoiceMode(mChoiceMode);
        mListView.setEmptyView(EmptyViewFactory.buildForList(this, mListView));

        // Multiple mode uses a row layout that can show a check mark, and single mode uses a plain
        // row.
        int layout = mChoiceMode == ListView.CHOICE_MODE_MULTIPLE ?
                R.layout.simple_list_item_multi_select : R.layout.simple_list_item;

        ArrayAdapter<Group> adapter = new ArrayAdapter<>(getActivity(), layout, groups);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        // In single mode, or when the club has no groups, the title row is disabled, its check
        // mark is removed and the Set button is hidden, leaving only Cancel.
        if (mChoiceMode == ListView.CHOICE_MODE_NONE || adapter.getCount() == 0) {
            mTitleView.setEnabled(false);
            mTitleView.setCheckMarkDrawable(null);
            getView().findViewById(R.id.setButton).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.setButton).setOnClickListener(this);
            mTitleView.setOnClickListener(this);

            if (mSelectedGroups != null) {
                // Preselected groups are matched by id and not by object: a selected group with id
                // 7 checks the row whose item has id 7, and the inner loop stops at the first
                // match.
                for (int i = 0; i < adapter.getCount(); i++) {
                    for (Group selGrup : mSelectedGroups) {
                        if (selGrup.getId() == adapter.getItem(i).getId()) {
                            mListView.setItemChecked(i, true);
                            break;
                        }
                    }
                }
            }

            // Passing false syncs the title to the rows, so the title starts checked only when
            // every loaded group was preselected.
            updateCheckedState(false);
        }

        getView().findViewById(R.id.cancelButton).setOnClickListener(this);

        if (mTitle != 0) {
            mTitleView.setText(mTitle);
        }
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.GROUP_PICKER.toEvent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setButton:
                handleSetClick();
                break;
            case R.id.pickerDialogTitle:
                handleCheckClick();
                break;
            case R.id.cancelButton:
                handleCancelClick();
                break;
        }
    }

    private void handleCheckClick() {
        // The title is toggled first, then updateCheckedState(true) copies its new state to every
        // row, so one tap checks all rows or clears all of them.
        mTitleView.toggle();
        updateCheckedState(true);
    }

    private void handleSetClick() {
        if (mMultipleListener != null) {
            // Positions that were never checked are missing from the array and read as false, and
            // the result is rebuilt in list order.
            SparseBooleanArray checked = mListView.getCheckedItemPositions();
            mSelectedGroups.clear();

            for (int i = 0; i < mListView.getAdapter().getCount(); i++) {
                if (checked.get(i)) {
                    mSelectedGroups.add((Group)mListView.getAdapter().getItem(i));
                }
            }

            mMultipleListener.onGroupsSelected(mSelectedGroups);
        }

        // Set is hidden in single mode, so in practice only multiple mode reaches here, and the
        // dialog closes even without a listener.
        getDialog().dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the single-mode factory sets mSingleListener. In multiple mode the ListView has
        // already toggled the tapped row before this callback, so only the title needs resyncing.
        if (mSingleListener != null) {
            mSingleListener.onGroupSelected((Group)parent.getItemAtPosition(position));

            getDialog().dismiss();
        } else {
            updateCheckedState(false);
        }
    }

    private void updateCheckedState(boolean setAll) {
        // Example: with 3 rows and 2 checked, allChecked ends false and the title is unchecked;
        // checking the third row turns it true and the title becomes checked.
        final int count = mListView.getAdapter().getCount();

        boolean check = mTitleView.isChecked(), allChecked = true;

        for (int i = 0; i < count; i++) {
            if (!mListView.isItemChecked(i)) {
                allChecked = false;
            }
        }

        // When setAll is true the title's state is pushed to the rows, and otherwise the rows'
        // state is pulled into the title.
        if (setAll) {
            for (int i = 0; i < count; i++) {
                mListView.setItemChecked(i, check);
            }
        } else {
            mTitleView.setChecked(allChecked);
        }
    }

    private void handleCancelClick() {
        // Cancel uses the dialog's cancel path and calls neither listener.
        getDialog().cancel();
    }

    public void setTitle(int title) {
        // The value is a string resource id, applied in onViewCreated only when it is not 0.
        mTitle = title;
    }

}
