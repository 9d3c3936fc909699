/*
 * Dialog that shows a read-only summary of one feedback entry: its comment, whether it was done,
 * an intensity number and an icon background. The four setters must run before onViewCreated,
 * which copies their values into the views once, so later calls don't refresh the screen. Fields
 * that are never set fall back to defaults, and the cancel button dismisses the dialog.
 */
package com.pelnenix.android.easycoach.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.LogEvent;

public class SummeryFeedbackDialogFragment extends EasyCoachBaseDialogFragment {

    private String comment;
    private int icon_state;
    private boolean isDone_text;
    private int intensity_text;

    protected TextView commentText, intensity, isDone;
    protected View feedbackIcon;

    @Override
    public int getContentView()
    {
        return R.layout.summary_feedback_dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        commentText = view.findViewById(R.id.athletics_feedback_comment);
        intensity = view.findViewById(R.id.intinsity);
        isDone = view.findViewById(R.id.isDone_textview);
        feedbackIcon = view.findViewById(R.id.athletics_feedback_icon);

        Button cancelBtn = view.findViewById(R.id.cancelButton);

        // A null or empty comment shows a fixed placeholder instead of a blank field.
        if(this.comment != null && !this.comment.isEmpty()) {
            commentText.setText(this.comment);
        } else {
            commentText.setText("no comment added");
        }

        if(isDone_text) {
            isDone.setText("Yes");
        } else {
            isDone.setText("No");
        }

        // Shows 0 if setIntensity was never called.
        intensity.setText(String.valueOf(intensity_text));

        // icon_state is a drawable resource id; if it is left at 0, setBackgroundResource clears
        // the background.
        feedbackIcon.setBackgroundResource(icon_state);

        if(cancelBtn != null) {
            cancelBtn.setOnClickListener(v -> handleCancelClick());

        }
    }

    @Override
    public LogEvent logPageLoad()
    {
        return LogEvent.PageLoad.MESSAGE_TYPE_PICKER.toEvent();
    }


    public void handleCancelClick(){
        // getDialog is null when the fragment is not shown as a dialog, so the click then does
        // nothing.
        if(getDialog() != null) {
            getDialog().dismiss();
        }
    }


    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDone_text(boolean done_text) {
        isDone_text = done_text;
    }

    public void setIntensity(int intensity) {
        this.intensity_text = intensity;
    }

    public void setIcon_state(int iconState){
        this.icon_state = iconState;
    }


}
