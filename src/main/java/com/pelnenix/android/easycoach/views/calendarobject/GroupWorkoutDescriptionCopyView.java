/*
 * Shows a group workout's date, start time and activity as a title above its HTML description,
 * with a button that copies the description. setWorkout fills the views and remembers the workout
 * only when it has a description. The copy button then passes the raw description to the
 * registered listener. Without a listener, a click does nothing.
 */
package com.pelnenix.android.easycoach.views.calendarobject;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.utils.DateUtils;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class GroupWorkoutDescriptionCopyView extends LinearLayout {

    protected TextView mTitleView;
    protected HtmlTextView mDescriptionView;
    protected Button mCopyButton;

    /**
     * Assigned only when a workout with a non-empty description is set, and never cleared. It
     * therefore keeps the last such workout even after a later workout without a description.
     */
    private GroupWorkout selectedWorkout;

    private OnGroupWorkoutDescriptionCopyClickListener mListener;

    public GroupWorkoutDescriptionCopyView(Context context) {
        this(context, null);
    }

    public GroupWorkoutDescriptionCopyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupWorkoutDescriptionCopyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.group_workout_description_view, this);
        ButterKnife.bind(this);

        mTitleView = findViewById(R.id.workoutDescriptionViewTitle);
        mDescriptionView = findViewById(R.id.workoutDescriptionViewDescription);
        mCopyButton = findViewById(R.id.workoutDescriptionViewCopy);

        mCopyButton.setOnClickListener(view -> handleCopyClick());
    }

    public void setWorkout(GroupWorkout calendarEntry) {
        // A null workout leaves the previous title and description on screen.
        if (calendarEntry == null) {
            return;
        }

        // The fallback name covers both a missing activity and an activity without a name.
        String activityName = "Unknown activity";
        if (calendarEntry.getActivity() != null && calendarEntry.getActivity().getName() != null) {
            activityName = calendarEntry.getActivity().getName();
        }

        // Joins the long start date, the start time and the activity name with single spaces to
        // form one title line.
        String title = Utils.join(" ",
                DateUtils.longDate(calendarEntry.getStartDate()),
                calendarEntry.getStartTimeString(),
                activityName
        );
        mTitleView.setText(title);

        String html = calendarEntry.getDescription();
        if (!TextUtils.isEmpty(html)) {
            mDescriptionView.setText(html);

            // Prepends a style block that sets images to inline, with auto height and a max-width
            // of 100%. HtmlHttpImageGetter loads the images that the HTML references into the
            // description view.
            String style = "<style>img{display: inline;height: auto;max-width: 100%;}</style>";
            mDescriptionView.setHtml(style + html, new HtmlHttpImageGetter(mDescriptionView));

            selectedWorkout = calendarEntry;
            ViewUtils.setVisibility(mCopyButton, true);
        } else {
            // Clearing the text and hiding the button keep stale content from showing when a
            // workout has no description.
            mDescriptionView.setText("");

            ViewUtils.setVisibility(mCopyButton, false);
        }
    }

    /**
     * Prefers the stored workout's raw description, which is the HTML source. Only when no workout
     * was stored does it fall back to the text the view currently displays.
     */
    void handleCopyClick() {
        if (mListener != null) {
            if (selectedWorkout != null) {
                mListener.onGroupWorkoutDescriptionCopyClicked(selectedWorkout.getDescription());
            } else {
                mListener.onGroupWorkoutDescriptionCopyClicked(mDescriptionView.getText().toString());
            }
        }
    }

    public void setOnGroupWorkoutDescriptionCopyClickListener(OnGroupWorkoutDescriptionCopyClickListener onGroupWorkoutDescriptionCopyClickListener) {
        mListener = onGroupWorkoutDescriptionCopyClickListener;
    }

    /**
     * Receives the description string to copy when the copy button is clicked.
     */
    public interface OnGroupWorkoutDescriptionCopyClickListener {
        void onGroupWorkoutDescriptionCopyClicked(String description);
    }
}
