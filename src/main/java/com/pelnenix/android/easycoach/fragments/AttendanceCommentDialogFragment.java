/*
 * Shows a dialog where the user edits the comment for one attendance list entry. On save, it
 * passes the text and that entry's list position to an AttendanceListener, then closes. setComment
 * must be called before onViewCreated for the field to be pre-filled. The position and listener
 * are only read when save is pressed.
 */
package com.pelnenix.android.easycoach.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.views.member.AbsAttendanceMemberView;

public class AttendanceCommentDialogFragment extends EasyCoachBaseDialogFragment {

    protected EditText mCommentEditText;
    private String comment;
    /**
     * Position of the edited entry, passed back unchanged on save; stays 0 unless setmListPosition
     * is called.
     */
    private int mListPosition;

    private AbsAttendanceMemberView.AttendanceListener listener;

    public void setmListPosition(int mListPosition) {
        this.mListPosition = mListPosition;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCommentEditText = (EditText) view.findViewById(R.id.commentNoteEditText);
        Button saveButton = (Button) view.findViewById(R.id.saveButton);
        Button cancelButton = (Button) view.findViewById(R.id.cancelButton);

        // With no comment supplied, the field keeps whatever the layout gives it.
        if (comment != null) {
            mCommentEditText.setText(comment);
        }

        saveButton.setOnClickListener(v -> handleSaveClick());

        cancelButton.setOnClickListener(v -> handleCancelClick());
    }

    @Override public int getContentView() {
        return R.layout.comment_note_dialog;
    }

    @Override public LogEvent logPageLoad() {
        return LogEvent.PageLoad.MESSAGE_TYPE_PICKER.toEvent();
    }

    public void handleCancelClick() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    /**
     * Falls back to an empty string when the field or its text is missing, so the listener never
     * receives null. The listener is called before the dialog is dismissed, and with no listener
     * the dialog still closes and the text is dropped.
     */
    public void handleSaveClick() {
        String commentText = "";
        if (mCommentEditText != null && mCommentEditText.getText() != null) {
            commentText = mCommentEditText.getText().toString();
        }

        if (listener != null) {
            listener.onCommentClick(mListPosition, commentText);
        }

        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setListener(AbsAttendanceMemberView.AttendanceListener listener) {
        this.listener = listener;
    }
}
