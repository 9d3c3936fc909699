/*
 * Dialog that shows a comment and a title and closes on its cancel button. The texts come from
 * setComment and setTitle, which take effect only if called before onViewCreated, since the views
 * are filled there once. A null or empty value keeps the layout's own text.
 */
package com.pelnenix.android.easycoach.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.LogEvent;

public class SummaryCommentDialogFragment extends EasyCoachBaseDialogFragment {

    private String comment;
    private String title;

    protected TextView commentText, TitleText;

    @Override
    public int getContentView()
    {
        return R.layout.summary_comment_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        commentText = view.findViewById(R.id.commentNoteEditText);
        TitleText = view.findViewById(R.id.enterNoteTitle);
        Button cancelBtn = view.findViewById(R.id.cancelButton);

        if(!TextUtils.isEmpty(this.comment)) {
            commentText.setText(this.comment);
        }

        if(!TextUtils.isEmpty(this.title)) {
            TitleText.setText(this.title);
        }

        // Guards against a layout without a cancel button.
        if(cancelBtn != null) {
            cancelBtn.setOnClickListener(v -> handleCancelClick());

        }
    }

    @Override
    public LogEvent logPageLoad()
    {
        return LogEvent.PageLoad.MESSAGE_TYPE_PICKER.toEvent();
    }


    /**
     * Does nothing when the fragment is not shown as a dialog, since getDialog then returns null.
     */
    public void handleCancelClick(){
        if(getDialog() != null) {
            getDialog().dismiss();
        }
    }


    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
