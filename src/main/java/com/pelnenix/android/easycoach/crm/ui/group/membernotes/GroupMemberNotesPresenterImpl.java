/*
 * Loads a group's members with notes on an AsyncTask. It marks the notes the current user wrote as
 * editable, counts each member's recent notes and hands the list to the view. Add, edit and delete
 * reuse MemberNotesPresenterImpl through a short-lived subclass made per call. That subclass is
 * bound to a view that forwards dialogs and messages to the group view, and recounts recent notes
 * before each refresh. mMembersWithNotes is the shared state: it is set on the main thread when a
 * load ends.
 */
package com.pelnenix.android.easycoach.crm.ui.group.membernotes;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberNote;
import com.pelnenix.android.easycoach.crm.model.GroupModel;
import com.pelnenix.android.easycoach.crm.ui.group.GroupBasePresenter;
import com.pelnenix.android.easycoach.crm.ui.group.GroupBaseView;
import com.pelnenix.android.easycoach.crm.ui.member.notes.MemberNotesPresenterImpl;
import com.pelnenix.android.easycoach.crm.ui.member.notes.MemberNotesView;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class GroupMemberNotesPresenterImpl extends GroupBasePresenter implements GroupMemberNotesPresenter {

	/**
	 * Recent means at most this many whole days from now, in either direction.
	 */
	private static final int RECENT_NOTES_DAYS = 14;

	/**
	 * Null until the first load completes. SingleMemberNoteView.updateAdapter iterates it.
	 */
	private List<MemberInfo> mMembersWithNotes;

	public GroupMemberNotesPresenterImpl(GroupBaseView view, Group group, GroupModel model, FragmentManager fragmentManager) {
		super(view, group, model, fragmentManager);
	}

	@Override
	public void loadData() {
		// The group and club ids are captured when the task is created, not when it runs.
		Utils.execute(new LoadMemberNotesTask(getGroup().getId(), getGroup().getClubId()));
	}

	@Override
	public void presentData() {
		getView().initNotesList(mMembersWithNotes);
	}

	@Override
	public void addMemberNote(Member member) {
		// A new note presenter is made per action, so no note state is kept between calls except
		// what lives on the Member.
		new SingleMemberNotePresenterImpl(member).addNote();
	}

	@Override
	public PopupMenu createOverflowPopUpMenu(Context context, View view, MemberNote memberNote, Member member) {
		return new SingleMemberNotePresenterImpl(member).createOverflowPopUpMenu(context, view, memberNote);
	}

	@Override
	public GroupMemberNotesView getView() {
		return (GroupMemberNotesView) super.getView();
	}

	private boolean isRecent(MemberNote note, DateTime now) {
		// daysBetween counts whole days, and abs makes the check two-sided. A note from 14 days
		// and 23 hours ago gives 14 and counts; one from 15 days ago does not. A note dated 3 days
		// ahead also counts.
		return Math.abs(Days.daysBetween(now, note.getCreatedDate()).getDays()) <= RECENT_NOTES_DAYS;
	}

	private class LoadMemberNotesTask extends AsyncTask<Void, Void, List<MemberInfo>> {
		private long groupId;
		private long clubId;
		/**
		 * One timestamp per load, so every note in the load is measured against the same instant.
		 */
		private DateTime mToday;

		private LoadMemberNotesTask(long groupId, long clubId) {
			this.groupId = groupId;
			this.clubId = clubId;
			mToday = DateTime.now();
		}

		@Override
		protected List<MemberInfo> doInBackground(Void... arg0) {
			// Runs off the main thread; the model is queried by club and group.
			List<Member> members = getModel().loadMembersWithNotes(clubId, groupId);

			List<MemberInfo> membersWithNotes = new ArrayList<>(members.size());
			// The current user's API id, compared against each note's author to decide
			// editability.
			long editableApiId = PrefUtils.getUserApiId();
			for (Member member : members) {
				int recentNotesCount = calculateRecentMemberNotesAndSetEditable(member, editableApiId);
				membersWithNotes.add(new MemberInfo(member, recentNotesCount));
			}

			return membersWithNotes;
		}

		private int calculateRecentMemberNotesAndSetEditable(Member member, long editableApiId) {
			int recentNotesCount = 0;
			for (MemberNote note : member.getProfile().getNotes()) {
				// Editability is reset on every load, so a note is editable only when its author
				// API id equals the user's.
				note.setEditable(editableApiId == note.getAuthorApiId());
				if(isRecent(note, mToday)) recentNotesCount ++;
			}
			return recentNotesCount;
		}

		@Override
		protected void onPostExecute(List<MemberInfo> membersWithNotes) {
			super.onPostExecute(membersWithNotes);
			// onPostExecute runs on the main thread. The field is assigned before presentData
			// reads it.
			mMembersWithNotes = membersWithNotes;
			presentData();
		}
	}

	/**
	 * Used to add, edit and delete member notes
	 */
	private class SingleMemberNotePresenterImpl extends MemberNotesPresenterImpl {

		public SingleMemberNotePresenterImpl(Member member) {
			// The club id is not a constructor argument, so it is taken from the current group and
			// set right after super.
			super(new SingleMemberNoteView(), member, null, GroupMemberNotesPresenterImpl.this.getFragmentManager());
			setClubId(GroupMemberNotesPresenterImpl.this.getGroup().getClubId());
		}
	}

	private class SingleMemberNoteView implements MemberNotesView {

		@Override
		public void initNotes(List<MemberNote> notes) {
			// mute, notes are shown through GroupMemberNotesAdapter
		}

		@Override
		public void showConfirmDeleteDialog(AlertDialogBuilder.AlertDialogListener alertDialogListener) {
			GroupMemberNotesPresenterImpl.this.getView().showConfirmDeleteDialog(alertDialogListener);
		}

		@Override
		public void updateAdapter() {
			// Recounts first so the recent-note counts reflect the note just added or deleted. It
			// then redraws the list.
			updateNotesWithRecentCounts();
			GroupMemberNotesPresenterImpl.this.getView().updateAdapter();
		}

		private void updateNotesWithRecentCounts() {
			DateTime now = DateTime.now();
			// Every member is recounted, not only the edited one, against a fresh now.
			for (MemberInfo info : mMembersWithNotes) {
				int recentNotesCount = 0;
				for (MemberNote note : info.getMember().getProfile().getNotes()) {
					if(isRecent(note, now)) recentNotesCount ++;
				}
				info.setRecentNotesCount(recentNotesCount);
			}
		}

		@Override
		public void showChangesAutomaticallySavedMessage() {
			GroupMemberNotesPresenterImpl.this.getView().showChangesAutomaticallySavedMessage();
		}
	}
}
