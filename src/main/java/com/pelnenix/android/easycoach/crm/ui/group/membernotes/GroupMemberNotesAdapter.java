/*
 * Feeds an expandable list in which each group row is a member and its children are that member's
 * notes. Counts and children are read from the member's profile on every call, so edits made to
 * those notes show after notifyDataSetChanged without a new adapter. Group views get the add-note
 * click listener. Child views get the note menu listener and a left indent. The last child of each
 * member gets bottom padding. forceExpandGroup returns true for every member.
 */
package com.pelnenix.android.easycoach.crm.ui.group.membernotes;

import android.content.Context;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.common.ExpandableListArrayAdapter;
import com.pelnenix.android.easycoach.crm.data.MemberNote;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.member.GroupMemberNoteView;
import com.pelnenix.android.easycoach.views.member.MemberNoteView;

import java.util.List;

public class GroupMemberNotesAdapter extends ExpandableListArrayAdapter <MemberInfo, MemberNote, GroupMemberNoteView, MemberNoteView> {

	/**
	 * Assigned, not copied, so the presenter's later changes to these MemberInfo objects (such as
	 * recent counts) appear on the next refresh.
	 */
	private List<MemberInfo> mMembers;

	private MemberNoteView.OnMemberNoteMenuClickListener mMemberNoteMenuClickListener;
	private GroupMemberNoteView.OnGroupMemberNoteClickListener mGroupMemberNoteClickListener;

	/**
	 * Pixel paddings read once from dimension resources when the adapter is built.
	 */
	private final int mChildPaddingLeft;
	private final int mLastChildPaddingBottom;

	public GroupMemberNotesAdapter(Context context, List<MemberInfo> members, MemberNoteView.OnMemberNoteMenuClickListener memberNotesMenuClickListener,
												 GroupMemberNoteView.OnGroupMemberNoteClickListener groupMemberNoteClickListener) {
		super(context);
		mMembers = members;
		mMemberNoteMenuClickListener = memberNotesMenuClickListener;
		mGroupMemberNoteClickListener = groupMemberNoteClickListener;

		mChildPaddingLeft = Res.dimen(R.dimen.item_size);
		mLastChildPaddingBottom = Res.dimen(R.dimen.margin_small);
	}

	@Override
	public int getGroupCount() {
		return mMembers.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Read fresh each time, so a note added or deleted on the member changes the child count
		// at once.
		return this.getGroup(groupPosition).getMember().getProfile().getNotes().size();
	}

	@Override
	public MemberInfo getGroup(int groupPosition) {
		return mMembers.get(groupPosition);
	}

	@Override
	public MemberNote getChild(int groupPosition, int childPosition) {
		return this.getGroup(groupPosition).getMember().getProfile().getNotes().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Note rows are not selectable; actions on a note go through its menu listener instead.
		return false;
	}

	@Override
	public GroupMemberNoteView createGroupView(Context context) {
		GroupMemberNoteView groupMemberNoteView = new GroupMemberNoteView(context);
		groupMemberNoteView.setOnGroupMemberNoteClickListener(mGroupMemberNoteClickListener);
		return groupMemberNoteView;
	}

	@Override
	public MemberNoteView createChildView(Context context) {
		MemberNoteView memberNoteView = new MemberNoteView(context);
		memberNoteView.setOnMemberNoteEditClickListener(mMemberNoteMenuClickListener);
		// Indents each note by the item size so it sits under its member row.
		ViewUtils.setPaddingLeftPx(memberNoteView, mChildPaddingLeft);
		return memberNoteView;
	}

	@Override
	public void bindGroup(MemberInfo child, GroupMemberNoteView view) {
		view.setMember(child.getMember());
	}

	/**
	 * After the base binding, sets the total and recent note counts and stores the group position
	 * on the view. The fragment's click handlers receive a groupPosition and use it to index this
	 * adapter.
	 */
	@Override
	public void bindGroup(MemberInfo member, GroupMemberNoteView view, int groupPosition, boolean isExpanded) {
		super.bindGroup(member, view, groupPosition, isExpanded);
		view.setNoteCount(getChildrenCount(groupPosition), member.getRecentNotesCount());

		view.setListPosition(groupPosition);
	}

	@Override
	public void bindChild(MemberNote child, MemberNoteView view) {
		view.setNote(child);
	}

	@Override
	public void bindChild(MemberNote child, MemberNoteView view, int groupPosition, int childPosition, boolean isLastChild) {
		super.bindChild(child, view, groupPosition, childPosition, isLastChild);
		view.setListPosition(groupPosition);
		// Padding is set in both branches so a view bound earlier as a last child does not keep
		// its extra bottom padding when it is bound to another note.
		if(isLastChild) {
			ViewUtils.setPaddingBottomPx(view, mLastChildPaddingBottom);
		} else {
			ViewUtils.setPaddingBottomPx(view, 0);
		}
	}

	@Override
	protected boolean forceExpandGroup(MemberInfo group, int groupPosition) {
		return true;
	}
}
