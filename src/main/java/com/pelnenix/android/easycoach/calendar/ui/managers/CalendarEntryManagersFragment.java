/*
 * Base screen that lists a calendar entry's managers and lets editors change them through a picker
 * dialog. Subclasses supply the presenter, which onCreate builds; onViewCreated sets up the list
 * before asking the presenter to load. Edit permission arrives through enableEdit and decides
 * whether the toolbar shows the manage action that opens the picker, whose result goes back to the
 * presenter. Tapping a row opens that member only for club admins.
 */
package com.pelnenix.android.easycoach.calendar.ui.managers;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.adapters.CalendarManagerAdapter;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.pickers.CalendarEntryManagersPickerDialogFragment;
import com.pelnenix.android.easycoach.utils.MenuColorizer;
import com.pelnenix.android.library.data.Toaster;

import java.util.List;

public abstract class CalendarEntryManagersFragment extends EasyCoachBaseFragment implements
        CalendarEntryManagersView, AdapterView.OnItemClickListener {

    protected ListView mManagersList;

    private CalendarManagerAdapter mAdapter;
    private CalendarEntryManagerPresenter mPresenter;

    /**
     * Read when the options menu is built; false until enableEdit runs, so no manage action shows
     * before then.
     */
    private boolean mIsEditEnabled;

    @Override
    public int getContentView() {
        return R.layout.fragment_calendar_entry_managers;
    }

    @Override
    public boolean hasToolbarMenu() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mPresenter = createPresenter();
    }

    protected abstract CalendarEntryManagerPresenter createPresenter();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Loading starts only after the list view is bound, since the presenter shows its result
        // through it.
        mPresenter.loadData();
    }

    protected void initViews(View rootView) {
        mManagersList = (ListView) rootView.findViewById(R.id.calendarEntryManagersPickerCurrentList);
        mManagersList.setOnItemClickListener(this);
        mManagersList.setEmptyView(EmptyViewFactory.buildForList(this, mManagersList));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // enableEdit invalidates the menu, so this runs again with the new permission.
        if (mIsEditEnabled) {
            menu.add(0, R.id.menu_edit, 0, R.string.button_manage)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    .setIcon(R.drawable.ic_edit_dark);
        }

        // Outside portrait orientation the menu icons are tinted with the toolbar action colour.
        if (!isPortraitOrientation()) {
            MenuColorizer.colorMenu(getActivity(), menu, getResources().getColor(R.color.toolbar_action_icons));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_edit) {
            mPresenter.pickManagers();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initManagers(List<Member> managers) {
        // The isAlive check covers the async load finishing after the fragment is gone; each call
        // builds a fresh adapter for the given list.
        if (isAlive) {
            mAdapter = new CalendarManagerAdapter(getActivity(), managers);
            mManagersList.setAdapter(mAdapter);
        }
    }

    @Override
    public void enableEdit(boolean isEnabled) {
        mIsEditEnabled = isEnabled;
        supportInvalidateOptionsMenu();
    }

    @Override
    public void showChangesAutomaticallySavedMessage() {
        Toaster.showShort(getActivity(), R.string.changes_automatically_saved);
    }

    @Override
    public void showManagersPicker(List<Member> selectedManagers, Member creator) {
        // An overridable factory, so a subclass can swap the dialog while keeping the same init
        // and listener wiring.
        CalendarEntryManagersPickerDialogFragment fragment = getCalendarEntryManagersPickerDialogFragment();
        fragment.init(selectedManagers, creator);
        fragment.setOnCalendarEntryManagersPickedListener(mEntryManagersPickedListener);
        fragment.show(getFragmentManager());
    }

    protected CalendarEntryManagersPickerDialogFragment getCalendarEntryManagersPickerDialogFragment() {
        return new CalendarEntryManagersPickerDialogFragment();
    }

    /**
     * Forwards the picked list to the presenter, which compares it with the current one and saves
     * it on change.
     */
    private final CalendarEntryManagersPickerDialogFragment.OnCalendarEntryManagersPickedListener
            mEntryManagersPickedListener =
            new CalendarEntryManagersPickerDialogFragment.OnCalendarEntryManagersPickedListener() {
                @Override
                public void onCalendarEntryManagersPicked(List<Member> managers) {
                    mPresenter.onManagersPicked(managers);
                }
            };

    @Override
    public void updateAdapter() {
        if (isAlive) {
            // Requires an earlier initManagers call, since mAdapter is only set there.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> listView, final View view, final int position, final long id) {
        // The club lookup is asynchronous, so the row is read inside the callback; non-admins get
        // no response to the tap.
        getClubAsync(club -> {
            if (club.isUserAdmin()) {
                final Member m = (Member) listView.getItemAtPosition(position);
                mPresenter.openManager(m);
            }
        });
    }

}
