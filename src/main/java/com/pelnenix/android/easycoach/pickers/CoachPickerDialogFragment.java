/*
 * Lists a club's coaches in a dialog, in one of two modes fixed by which newInstance builds it. In
 * multiple mode rows are checkable, the title acts as a select-all checkbox, and Set reports the
 * checked coaches. In single mode a row tap reports that coach and closes the dialog. All settings
 * are held in fields set by the factories, not in arguments. updateCheckedState keeps the title
 * check and the row checks in step in both directions.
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
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.utils.LogEvent;

import java.util.ArrayList;
import java.util.List;

public class CoachPickerDialogFragment extends EasyCoachBaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Zero means there is no club yet, and no coaches are loaded.
     */
    private long mClubId;
    /**
     * Set only in multiple mode. It is this fragment's own copy, cleared and refilled on Set and
     * then handed to the listener.
     */
    private List<Member> mSelectedCoaches;
    /**
     * A string resource id. Zero keeps the layout's own title.
     */
    private int mTitle;
    /**
     * Each factory sets exactly one of these two listeners, which is how the click handlers tell
     * the modes apart.
     */
    private OnCoachesSelectedListener mMultipleListener;
    private OnCoachSelectedListener mSingleListener;
    /**
     * Decides the row layout, whether rows are checkable, and whether Set and the select-all title
     * are active.
     */
    private int mChoiceMode;

    private ListView mListView;
    private CheckedTextView mTitleView;


    /**
     * Copies the given list so the clear in handleSetClick never touches the caller's list. A null
     * list becomes an empty one.
     */
    public static CoachPickerDialogFragment newInstance(OnCoachesSelectedListener listener,
                                                        long clubId,
                                                        List<Member> selectedCoaches) {
        CoachPickerDialogFragment dialog = new CoachPickerDialogFragment();
        dialog.mClubId = clubId;
        dialog.mSelectedCoaches = selectedCoaches == null ? new ArrayList<>() : new ArrayList<>(selectedCoaches);
        dialog.mMultipleListener = listener;
        dialog.mChoiceMode = ListView.CHOICE_MODE_MULTIPLE;
        return dialog;
    }

    /**
     * CHOICE_MODE_NONE keeps rows uncheckable, so a tap goes straight to the single listener.
     */
    public static CoachPickerDialogFragment newInstance(OnCoachSelectedListener listener, long clubId) {
        CoachPickerDialogFragment dialog = new CoachPickerDialogFragment();
        dialog.mClubId = clubId;
        dialog.mSingleListener = listener;
        dialog.mChoiceMode = ListView.CHOICE_MODE_NONE;
        return dialog;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_coach_picker;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Club id 0 (the sign-up wizard, before its club exists) has no coaches to list.
        List<Member> coaches = mClubId == 0 ? new ArrayList<>() : (new MemberDAO()).loadCoaches(mClubId, 0L);

        mTitleView = getView().findViewById(R.id.pickerDialogTitle);

        mListView = getView().findViewById(R.id.coachPickerList);
        mListView.setChoiceMode(mChoiceMode);

        mListView.setEmptyView(EmptyViewFactory.buildForList(this, mListView));

        // Item layout depends on choice mode
        int itemLayoutId = (mChoiceMode == ListView.CHOICE_MODE_MULTIPLE) ?
                R.layout.simple_list_item_multi_select : R.layout.simple_list_item;

        ArrayAdapter<Member> adapter = new ArrayAdapter<>(getActivity(), itemLayoutId, coaches);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        // With nothing to check, either because of the mode or because the list is empty, the
        // title checkbox is disabled and stripped of its mark and Set is hidden.
        if (mChoiceMode == ListView.CHOICE_MODE_NONE || adapter.getCount() == 0) {
            mTitleView.setEnabled(false);
            mTitleView.setCheckMarkDrawable(null);
            getView().findViewById(R.id.setButton).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.setButton).setOnClickListener(this);
            mTitleView.setOnClickListener(this);

            // Preselect checked coaches
            if (mSelectedCoaches != null) {
                // Coaches are matched by getId() rather than object equality, and the inner loop
                // stops at the first match. Rows with no matching id stay unchecked.
                for (int a = 0; a < adapter.getCount(); a++) {
                    for (Member selectedCoach : mSelectedCoaches) {
                        if (selectedCoach.getId() == adapter.getItem(a).getId()) {
                            mListView.setItemChecked(a, true);
                            break;
                        }
                    }
                }
            }
            // After preselecting, the title is ticked only if every row ended up checked.
            updateCheckedState(false);
        }

        getView().findViewById(R.id.cancelButton).setOnClickListener(this);

        // setTitle only takes effect if it is called before the view is created.
        if (mTitle != 0) mTitleView.setText(mTitle);
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.COACH_PICKER.toEvent();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancelButton) {
            handleCancelClick();
        } else if (id == R.id.pickerDialogTitle) {
            handleCheckClick();
        } else if (id == R.id.setButton) {
            handleSetClick();
        }
    }

    /**
     * Toggling the title first and then calling updateCheckedState(true) pushes the title's new
     * state onto every row.
     */
    private void handleCheckClick() {

        mTitleView.toggle();
        updateCheckedState(true);
    }

    /**
     * The selection is rebuilt from the checked positions in adapter order. In single mode there
     * is no multiple listener, so this only dismisses.
     */
    private void handleSetClick() {
        if (mMultipleListener != null) {
            SparseBooleanArray checkedItems = mListView.getCheckedItemPositions();
            mSelectedCoaches.clear();
            for (int i = 0; i < mListView.getAdapter().getCount(); i++) {
                if (checkedItems.get(i)) {
                    mSelectedCoaches.add((Member) mListView.getAdapter().getItem(i));
                }
            }

            mMultipleListener.onCoachesSelected(mSelectedCoaches);
        }

        getDialog().dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> itemView, View listView, int position, long id) {
        if (mSingleListener != null) {
            mSingleListener.onCoachSelected((Member) itemView.getItemAtPosition(position));

            getDialog().dismiss();
        } else {
            updateCheckedState(false);
        }
    }

    /**
     * Works in two directions. When isCheck is true it copies the title state onto all rows.
     * Otherwise it ticks the title only if all rows are checked: with 3 rows and 2 checked, the
     * title is cleared. With zero rows allItemsChecked stays true.
     */
    private void updateCheckedState(boolean isCheck) {
        final int count = mListView.getAdapter().getCount();
        final boolean isChecked = mTitleView.isChecked();

        boolean allItemsChecked = true;
        for (int a = 0; a < count; a++) {
            if (!mListView.isItemChecked(a)) {
                allItemsChecked = false;
            }
        }

        if (isCheck) {
            for (int a = 0; a < count; a++) {
                mListView.setItemChecked(a, isChecked);
            }
        } else {
            mTitleView.setChecked(allItemsChecked);
        }
    }

    /**
     * cancel rather than dismiss, so the dialog's cancel listener fires before it closes.
     */
    private void handleCancelClick() {
        getDialog().cancel();
    }

    public void setTitle(int title) {
        this.mTitle = title;
    }



    public interface OnCoachesSelectedListener {

        void onCoachesSelected(List<Member> coaches);
    }

    public interface OnCoachSelectedListener {

        void onCoachSelected(Member coach);
    }
}
