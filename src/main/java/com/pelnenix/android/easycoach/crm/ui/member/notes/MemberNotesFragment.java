/*
 * Shows a member's notes in a list, with a toolbar button to add a note and a per-note popup menu
 * to edit or delete it. The fragment builds a MemberNotesPresenterImpl from the parent
 * MemberFragment's member and model, then asks it to load notes for the selected club. The
 * presenter calls back through the MemberNotesView methods to fill the list, refresh it, confirm
 * deletes and show a saved message. Toolbar and popup clicks are forwarded to the presenter, which
 * owns the note data and the dialogs.
 */
package com.pelnenix.android.easycoach.crm.ui.member.notes;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.MemberNote;
import com.pelnenix.android.easycoach.crm.ui.member.MemberFragment;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.MenuColorizer;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.views.member.MemberNoteView;
import com.pelnenix.android.library.data.Toaster;

import java.util.List;

public class MemberNotesFragment extends EasyCoachBaseFragment implements MemberNotesView, MemberNoteView.OnMemberNoteMenuClickListener {

    protected ListView mNotesList;

    private MemberNotesAdapter mAdapter;
    private MemberNotesPresenter mPresenter;

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        mNotesList = v.findViewById(R.id.memberNotesList);

        // The cast assumes this fragment is hosted inside a MemberFragment; any other parent
        // throws ClassCastException here.
        MemberFragment fragment = (MemberFragment) getParentFragment();
        mPresenter = new MemberNotesPresenterImpl(this, fragment.getMember(), fragment.getModel(), getParentFragmentManager());

        // The empty view is set up before loading starts, so an empty result shows it instead of a
        // blank list.
        initViews();
        mPresenter.loadData(PrefUtils.loadSelectedClub());
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.MEMBER_NOTES.toEvent();
    }

    private void initViews() {
        mNotesList.setEmptyView(EmptyViewFactory.build(this, requireView(), null, R.drawable.ic_plus_dark));
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_member_notes;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem add = menu.add(0, R.id.menu_add_note, 0, R.string.fragment_member_notes_add_note);
        add.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        add.setIcon(R.drawable.ic_plus_dark);

        // Action icons are tinted only in landscape; in portrait the menu keeps its default
        // colors.
        if (!isPortraitOrientation()) {
            MenuColorizer.colorMenu(requireActivity(), menu, getResources().getColor(R.color.toolbar_action_icons));
        }
    }

    @Override
    public boolean hasToolbarMenu() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add_note) {
            mPresenter.addNote();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    // --------------------------------------
    // --------------------------------------
    // --------------------------------------
    // --------------------------------------
    // MEMBER NOTES VIEW

    @Override
    public void showChangesAutomaticallySavedMessage() {
        if (isAlive) {
            Toaster.showLong(requireActivity(), R.string.changes_automatically_saved);
        }
    }

    @Override
    public void initNotes(List<MemberNote> notes) {
        // isAlive guards against callbacks, such as the background load finishing, that arrive
        // after the view is gone.
        if (isAlive) {
            // Each call creates a fresh adapter, so the list's scroll state is captured first and
            // restored afterwards; on the first call there is no adapter and nothing to restore.
            Parcelable state = null;
            if (mNotesList.getAdapter() != null) {
                state = mNotesList.onSaveInstanceState();
            }

            mAdapter = new MemberNotesAdapter(requireActivity(), notes, this);
            mNotesList.setAdapter(mAdapter);

            if (state != null) {
                mNotesList.onRestoreInstanceState(state);
            }
        }
    }

    @Override
    public void showConfirmDeleteDialog(AlertDialogBuilder.AlertDialogListener listener) {
        AlertDialogBuilder.newInstance(requireActivity(),
                R.string.fragment_member_notes_delete_dialog_title,
                0, R.string.delete, R.string.cancel,
                listener
        ).show();
    }

    @Override
    public void updateAdapter() {
        // mAdapter is null until initNotes has run, so a refresh requested before the first load
        // is ignored.
        if (isAlive && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    // --------------------------------------
    // --------------------------------------
    // --------------------------------------
    // --------------------------------------
    // MEMBER NOTE VIEW LISTENER

    @Override
    public void onMemberNoteMenuClicked(View v, MemberNote note, int index) {
        // The presenter builds the popup and remembers this note as the target of its edit and
        // delete items.
        PopupMenu popupMenu = mPresenter.createOverflowPopUpMenu(requireActivity(), v, note);
        popupMenu.show();
    }
}
