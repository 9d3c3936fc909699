/*
 * Owns a member's notes for the notes screen: it loads them in the background, stores them on the
 * member profile and pushes that list to the view. Adding and editing go through a multiline text
 * dialog whose result is saved through MemberNoteModel and uploaded. Deleting asks for
 * confirmation, removes the note locally and starts SyncService with DELETE_REQUESTS. The popup
 * menu and its click handler share mNoteForOverflow, so createOverflowPopUpMenu must run before an
 * edit or delete choice is handled.
 */
package com.pelnenix.android.easycoach.crm.ui.member.notes;

import android.content.Context;
import android.os.AsyncTask;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberNote;
import com.pelnenix.android.easycoach.crm.model.MemberModel;
import com.pelnenix.android.easycoach.crm.model.MemberNoteModel;
import com.pelnenix.android.easycoach.crm.model.MemberNoteModelImpl;
import com.pelnenix.android.easycoach.crm.ui.member.MemberBasePresenter;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.pickers.TextPickerDialogFragment;
import com.pelnenix.android.easycoach.services.SyncService;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.List;

public class MemberNotesPresenterImpl extends MemberBasePresenter implements MemberNotesPresenter,
        PopupMenu.OnMenuItemClickListener {

    private MemberNoteModel mNoteModel = new MemberNoteModelImpl();
    /**
     * Holds the note whose popup was opened most recently; both edit and delete act on it.
     */
    private MemberNote mNoteForOverflow;
    /**
     * Holds the club id from the last loadData or setClubId call; new notes are created under it.
     */
    private long mClubId;

    public MemberNotesPresenterImpl(MemberNotesView view, Member member, MemberModel model, FragmentManager manager) {
        super(view, member, null, model, manager);
    }

    @Override
    public void loadData(long clubId) {
        mClubId = clubId;
        Utils.execute(new LoadNotesTask(getMember().getId(), clubId));
    }

    /**
     * This method is not part of MemberNotesPresenter. It changes which club later new notes are
     * created under, without reloading.
     */
    public void setClubId(long clubId) {
        mClubId = clubId;
    }

    @Override
    public void presentData() {
        // Passes the profile's own list, so adding to or removing from that list and then calling
        // updateAdapter changes what the screen shows.
        getView().initNotes(getMember().getProfile().getNotes());
    }

    @Override
    public void addNote() {
        showEditNoteDialog(null);
    }

    private void showEditNoteDialog(final MemberNote note) {
        TextPickerDialogFragment noteDialog = TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener() {

            @Override
            public void onValueChanged(View view, String value) {
                // A null note means addNote opened the dialog, so the entered text becomes a new
                // note; otherwise the existing note is edited in place.
                if (note == null) {
                    MemberNote newNote = mNoteModel.createNote(mClubId, getMember().getId(), value, false);
                    saveMemberNote(newNote);
                    // Inserted at index 0 so the new note appears at the top of the list.
                    getMember().getProfile().getNotes().add(0, newNote);
                }
                else {
                    note.setMessage(value);
                    saveMemberNote(note);
                }
                getView().updateAdapter();
            }
        }, Res.string(R.string.fragment_member_notes_enter_note_title, getMember().getProfile().getFirstName()),
                note == null ? null : note.getMessage(),
                Res.string(R.string.fragment_member_notes_enter_note));
        noteDialog.setMultiline();
        noteDialog.show(getFragmentManager());
    }

    @Override
    public PopupMenu createOverflowPopUpMenu(Context context, View anchor, MemberNote note) {
        PopupMenu popupMenu = Utils.createPopupMenu(context, anchor);
        popupMenu.getMenu().add(0, R.id.menu_delete, 0, R.string.menu_delete_note);
        popupMenu.getMenu().add(0, R.id.menu_edit, 0, R.string.menu_edit_note);
        popupMenu.setOnMenuItemClickListener(this);
        mNoteForOverflow = note;

        return popupMenu;
    }

    private void saveMemberNote(MemberNote note) {
        // The saved-automatically message shows only while mFirstChangeFromUser is set; clearing
        // it keeps later saves from showing it again.
        if (mFirstChangeFromUser) {
            getView().showChangesAutomaticallySavedMessage();
            mFirstChangeFromUser = false;
        }

        note.setState(0);
        mNoteModel.saveChanges(note);
        mNoteModel.uploadChanges(true);
    }

    @Override
    public MemberNotesView getView() {
        return (MemberNotesView) super.getView();
    }


    // --------------------------------------
    // --------------------------------------
    // --------------------------------------
    // --------------------------------------
    // MENU ITEM CLICK LISTENER

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_delete) {
            showConfirmDeleteNoteDialog();
            return true;
        } else if (itemId == R.id.menu_edit) {
            showEditNoteDialog(mNoteForOverflow);
            return true;
        }
        // Returning false for other ids reports the click as not handled here.
        return false;
    }

    private void showConfirmDeleteNoteDialog() {
        getView().showConfirmDeleteDialog(new AlertDialogBuilder.AlertDialogListener() {
            @Override
            public void onPositiveClick() {
                if (mNoteForOverflow != null) {
                    // The note is deleted in the model and then removed from the profile list, so
                    // the refresh drops it from the screen.
                    mNoteModel.deleteNote(mNoteForOverflow);
                    getMember().getProfile().getNotes().remove(mNoteForOverflow);
                    getView().updateAdapter();

                    SyncService.start(SyncService.SyncAction.DELETE_REQUESTS);
                }
            }

            @Override
            public void onNegativeClick() { }
        });
    }


    // --------------------------------------
    // --------------------------------------
    // --------------------------------------
    // --------------------------------------
    // ASYNC TASK

    private class LoadNotesTask extends AsyncTask<Void, Void, List<MemberNote>> {
        private long clubId;
        private long memberId;

        public LoadNotesTask(long memberId, long clubId) {
            this.memberId = memberId;
            this.clubId = clubId;
        }

        @Override
        protected List<MemberNote> doInBackground(Void... voids) {
            // Runs off the main thread. A note is marked editable only when its author id matches
            // the current user's API id: user 42 can edit notes authored by 42 and no others.
            List<MemberNote> notes = mNoteModel.loadForMember(clubId, memberId);
            long userApiId = PrefUtils.getUserApiId();
            for (MemberNote n : notes) {
                n.setEditable(userApiId == n.getAuthorApiId());
            }
            return notes;
        }

        @Override
        protected void onPostExecute(List<MemberNote> notes) {
            super.onPostExecute(notes);
            // Back on the main thread, the loaded list replaces the profile's notes before
            // presentData hands it to the view, so later adds and deletes act on this same list.
            getMember().getProfile().setNotes(notes);
            presentData();
        }
    }
}
