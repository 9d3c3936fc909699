/*
 * Shows one member note as a list row: the author through the inherited member display, the note
 * text, its creation time and an overflow button. setNote binds all of these and keeps the note,
 * so the overflow button can pass it, with the row's list position, to an
 * OnMemberNoteMenuClickListener.
 */
package com.pelnenix.android.easycoach.views.member;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.MemberNote;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.utils.DateUtils;

public class MemberNoteView extends SimpleMemberView {
    protected TextView mMessageView;
    protected TextView mCreatedAtView;
    protected ImageButton mMenuButton;

    private MemberNote mNote;
    private OnMemberNoteMenuClickListener mListener;

    public interface OnMemberNoteMenuClickListener {
        void onMemberNoteMenuClicked(View v, MemberNote note, int position);
    }

    public MemberNoteView(Context context) {
        super(context);
        initViews();
    }

    public MemberNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MemberNoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        mMessageView = findViewById(R.id.memberNoteViewMessage);
        mCreatedAtView = findViewById(R.id.memberNoteViewCreatedAt);
        mMenuButton = findViewById(R.id.memberNoteViewMenuButton);

        mMenuButton.setOnClickListener(this::handleOverflowMenuClick);
    }

    /**
     * A missing created date shows empty text. The overflow button is laid out only for editable
     * notes and is GONE otherwise.
     */
    public void setNote(MemberNote note) {
        mNote = note;

        setMember(note.getAuthor());

        mMessageView.setText(note.getMessage());
        mCreatedAtView.setText(note.getCreatedDate() == null ? "" : DateUtils.mediumDateTime(note.getCreatedDate()));
        ViewUtils.setVisibility(mMenuButton, note.isEditable() ? View.VISIBLE : View.GONE);
    }

    public void setOnMemberNoteEditClickListener(OnMemberNoteMenuClickListener listener) {
        mListener = listener;
    }

    /**
     * Passes the tapped button itself as the view argument, along with whatever note setNote
     * stored last. Does nothing when no listener is set.
     */
    void handleOverflowMenuClick(View view) {
        if (mListener != null) {
            mListener.onMemberNoteMenuClicked(view, mNote, getListPosition());
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.member_note_view;
    }
}
