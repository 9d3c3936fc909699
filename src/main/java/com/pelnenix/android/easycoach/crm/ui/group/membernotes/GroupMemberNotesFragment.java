/*
 * Shows a group's members with their notes, built inside a parent GroupFragment whose group and
 * model it reuses. onViewCreated creates the presenter, wires the list and starts loading. The
 * presenter later calls initNotesList with the results, and calls updateAdapter after edits.
 * Add-note and note-menu clicks turn a group position into a Member and pass it to the presenter.
 * A club structure change triggers a reload.
 */
package com.pelnenix.android.easycoach.crm.ui.group.membernotes;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberNote;
import com.pelnenix.android.easycoach.crm.ui.group.GroupFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.fragments.EasyCoachEventBusFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.views.member.GroupMemberNoteView;
import com.pelnenix.android.easycoach.views.member.MemberNoteView;
import com.pelnenix.android.library.data.Toaster;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class GroupMemberNotesFragment extends EasyCoachEventBusFragment
		implements GroupMemberNotesView,
				GroupMemberNoteView.OnGroupMemberNoteClickListener,
				MemberNoteView.OnMemberNoteMenuClickListener,
				ExpandableListView.OnGroupClickListener {

	protected ExpandableListView mNotesList;

	private GroupMemberNotesAdapter mAdapter;
	private GroupMemberNotesPresenter mPresenter;

	@Override
	public int getContentView() {
		return R.layout.fragment_group_member_notes;
	}

	@Override
	public LogEvent logPageLoad() {
		return LogEvent.PageLoad.GROUP_NOTES.toEvent();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The layout must contain an ExpandableListView with this id.
		mNotesList = (ExpandableListView) view.findViewById(R.id.groupMemberNotesList);

		// The parent fragment must be a GroupFragment, or this cast fails. The presenter is built
		// after super.onViewCreated so the view exists when loading starts.
		GroupFragment groupFragment = (GroupFragment) getParentFragment();
		mPresenter = new GroupMemberNotesPresenterImpl(this, groupFragment.getGroup(), groupFragment.getModel(), getActivity().getSupportFragmentManager());
		initViews();
		mPresenter.loadData();
	}

	private void initViews() {
		mNotesList.setOnGroupClickListener(this);
		// The empty view appears when the adapter has no members with notes.
		mNotesList.setEmptyView(EmptyViewFactory.build(this));
	}

	/**
	 * Returning true marks the click as handled, so ExpandableListView skips its own expand and
	 * collapse handling.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView expandableListView, View view, int position, long id) {
		// disable collapse function
		return true;
	}

	@Override
	public void showChangesAutomaticallySavedMessage() {
		Toaster.showShort(getActivity(), R.string.changes_automatically_saved);
	}

	@Override
	public void initNotesList(List<MemberInfo> members) {
		// Results come from a background task, so the call is dropped when isAlive is false.
		if(!isAlive) return;
		// Each load builds a new adapter. The fragment itself serves as both the group click
		// listener and the note menu listener.
		mAdapter = new GroupMemberNotesAdapter(getActivity(), members, this, this);
		mNotesList.setAdapter(mAdapter);
	}

	@Override
	public void updateAdapter() {
		if(!isAlive) return;
		// Before the first load finishes there is no adapter to refresh.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showConfirmDeleteDialog(AlertDialogBuilder.AlertDialogListener alertDialogListener) {
		// The passed listener decides what the delete and cancel buttons do.
		AlertDialogBuilder.newInstance(getActivity(),
				R.string.fragment_member_notes_delete_dialog_title, 0,
				R.string.delete, R.string.cancel,
				alertDialogListener
		).show();
	}

	@Override
	public void onGroupMemberNoteAddClick(View view, int groupPosition) {
		// The position indexes the adapter's current member list, so it must come from the row
		// just bound.
		Member member = mAdapter.getGroup(groupPosition).getMember();
		mPresenter.addMemberNote(member);
	}

	@Override
	public void onMemberNoteMenuClicked(View view, MemberNote memberNote, int groupPosition) {
		Member member = mAdapter.getGroup(groupPosition).getMember();
		// The presenter builds the popup anchored to the tapped view, and it is shown at once.
		mPresenter.createOverflowPopUpMenu(getActivity(), view, memberNote, member).show();
	}

	/**
	 * Reloads when the club structure changes, for example after the header screen deletes a group
	 * and posts this event.
	 */
	@Subscribe
	public void onEventMainThread(BusEvents.BusEventClubStructureChanged event) {
		mPresenter.loadData();
	}
}
