/*
 * A member list row that adds a notes-count label and an add button to the base member row. Each
 * constructor binds both views and wires the button, so taps reach an optional listener together
 * with the row's list position. Callers push counts in with setNoteCount, which shows the total
 * and, when some notes are recent, appends the recent count in red.
 */
package com.pelnenix.android.easycoach.views.member;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.Res;

public class GroupMemberNoteView extends SimpleMemberView {

    protected TextView mNotesCountView;
    protected ImageButton mAddButton;

    private GroupMemberNoteView.OnGroupMemberNoteClickListener mGroupMemberNoteClickListener;

    public GroupMemberNoteView(Context context) {
        super(context);
        initViews();
    }

    public GroupMemberNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GroupMemberNoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.group_member_note_view;
    }

    /**
     * Looks views up by id, so the layout must already be in place; the add button is used without
     * a null check.
     */
    private void initViews() {

        mNotesCountView = findViewById(R.id.groupMemberNoteViewNotesCount);
        mAddButton = findViewById(R.id.groupMemberNoteViewAddButton);
        mAddButton.setOnClickListener(this::handleGroupMemberNoteAddClick);
    }

    /**
     * Does nothing until a listener is set; the listener gets this row and the value of
     * getListPosition.
     */
    public void handleGroupMemberNoteAddClick(View view) {
        if (mGroupMemberNoteClickListener != null) {
            mGroupMemberNoteClickListener.onGroupMemberNoteAddClick(this, getListPosition());
        }
    }

    public void setOnGroupMemberNoteClickListener(GroupMemberNoteView.OnGroupMemberNoteClickListener listener) {
        mGroupMemberNoteClickListener = listener;
    }

    /**
     * With recentCount 0 only the total is shown. Otherwise the red span starts where the total
     * text ends, so it covers the joining space and the recent text: a 7-character total and
     * 8-character recent text give a span from 7 to 16.
     */
    public void setNoteCount(int totalCount, int recentCount) {
        String memberCountText = Res.plural(R.plurals.member_notes_count, totalCount, totalCount);
        if (recentCount != 0) {
            String recentCountText = Res.plural(R.plurals.member_notes_recent_count, recentCount, recentCount);
            Spannable styledString = new SpannableString(memberCountText + " " + recentCountText);
            styledString.setSpan(new ForegroundColorSpan(Res.color(R.color.red)), memberCountText.length(), styledString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mNotesCountView.setText(styledString);
        } else {
            mNotesCountView.setText(memberCountText);
        }
    }


    public interface OnGroupMemberNoteClickListener {
        void onGroupMemberNoteAddClick(View view, int position);
    }
}
