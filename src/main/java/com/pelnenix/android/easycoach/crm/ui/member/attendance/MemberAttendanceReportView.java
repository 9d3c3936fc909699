/*
 * Renders one session row of a member's attendance report and opens detail dialogs from it.
 * setMemberAttendance takes a SummaryReport and runs init steps that fill the name, subtitle,
 * date, background colour and stripes, attendance icons and feedback icon. Along the way it stores
 * the dialog title, comment, done flag, intensity and feedback drawable in fields. The comment and
 * feedback icons' click handlers later read those fields to fill a SummaryCommentDialogFragment or
 * SummeryFeedbackDialogFragment, which are shown only through the public fragmentManager that the
 * host must assign.
 */
package com.pelnenix.android.easycoach.crm.ui.member.attendance;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.StripeDrawable;
import com.pelnenix.android.easycoach.data.SummaryReport;
import com.pelnenix.android.easycoach.fragments.SummaryCommentDialogFragment;
import com.pelnenix.android.easycoach.fragments.SummeryFeedbackDialogFragment;
import com.pelnenix.android.easycoach.utils.ReasonState;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;

public class MemberAttendanceReportView extends RelativeLayout {

    /**
     * Child views resolved by initViews from the inflated layout; each is used without a null
     * check except the two background views, which initColor tests first.
     */
    protected TextView mNameView;
    protected TextView mSubtitleView;
    protected View mBackgroundView;
    protected View mBackgroundStripeView;
    protected TextView mDayOfWeekView;
    protected TextView mDayOfMonthView;
    protected View mHasParticipatedIcon;
    protected View mAttendanceNotMarkedIcon;
    protected View mAttendanceUnExcusedIcon;
    protected View mAttendanceSickIcon;
    protected View mAttendanceExcusedIcon;
    protected View mAthleticsComment;
    protected View mAttendanceFeedbackIcon;
    protected View mAttendanceLateIcon;

    /**
     * Values captured by the latest setMemberAttendance call and read only by the two click
     * handlers; before the first call the strings are null, the flag false and the ints zero.
     */
    private String title, comment, feedback_comment;
    private boolean isDone_text;
    private int intensity_text, icon_state;
    /**
     * Must be set by whoever hosts this view; while it is null both click handlers build their
     * dialog and then drop it without showing it.
     */
    public FragmentManager fragmentManager;

    public MemberAttendanceReportView(Context context) {
        this(context, null);
    }

    public MemberAttendanceReportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. The layout is inflated with this view as its attached root, so
     * its children become direct children that initViews can find by id.
     */
    public MemberAttendanceReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clears the ViewGroup default of skipping onDraw, so the postInvalidate in
        // setMemberAttendance leads to a draw pass on this view itself.
        setWillNotDraw(false);
        LayoutInflater.from(context).inflate(R.layout.attendance_report_member_view, this, true);
        ButterKnife.bind(this);
        ViewUtils.setPaddingBottom(this, R.dimen.margin_small);
        initViews();
    }

    private void initViews() {
        mNameView = findViewById(R.id.attendanceReportMemberName);
        mSubtitleView = findViewById(R.id.attendanceReportMemberSubtitle);
        mBackgroundView = findViewById(R.id.attendanceReportMemberBackground);
        mBackgroundStripeView = findViewById(R.id.attendanceReportMemberBackgroundStripe);
        mDayOfMonthView = findViewById(R.id.attendanceReportMemberDayOfMonth);
        mDayOfWeekView = findViewById(R.id.attendanceReportMemberDayOfWeek);

        // lets get the icon views
        mHasParticipatedIcon = findViewById(R.id.attendanceReportMemberAttendedIcon);
        mAttendanceUnExcusedIcon = findViewById(R.id.attendanceReportMemberNotAttendedIcon);
        mAttendanceNotMarkedIcon = findViewById(R.id.attendanceReportMemberNotMarkedIcon);
        mAttendanceSickIcon = findViewById(R.id.attendanceReportMemberSickIcon);
        mAttendanceExcusedIcon = findViewById(R.id.attendanceReportMemberExcusedIcon);

        mAthleticsComment = findViewById(R.id.athletics_comment);
        mAttendanceFeedbackIcon = findViewById(R.id.athletics_feedback);
        mAttendanceLateIcon = findViewById(R.id.athletics_lateViewIcon);

        // Only the comment and feedback icons react to taps, and their handlers read the fields
        // filled by the latest setMemberAttendance.
        mAthleticsComment.setOnClickListener((view) -> onCommentClick());
        mAttendanceFeedbackIcon.setOnClickListener((view) -> onFeedbackClick());
    }

    /**
     * Binds a report to the row and may be called again on the same view. Each step writes its own
     * views and fields, so every step overwrites what the previous report set, except where
     * initFeedback meets an unmapped feedback value.
     */
    public void setMemberAttendance(SummaryReport attendance) {
        initName(attendance);
        initCollapsedDescription(attendance);
        initSubtitle(attendance);
        initDate(attendance);
        initColor(attendance);
        initAttendance(attendance);
        initFeedback(attendance);
        postInvalidate();
    }

    private void initCollapsedDescription(SummaryReport attendance) {
        TextUtils.isEmpty(attendance.getDescription());
    }

    /**
     * Each icon's visibility comes from its own comparison with the status string, so one status
     * can show two icons: attended-late shows both the participated and the late icon. A null or
     * empty status, or the unmarked state, shows only the not-marked icon, and a status matching
     * no state hides all six icons.
     */
    private void initAttendance(SummaryReport summaryReport) {
        ViewUtils.setVisibility(mHasParticipatedIcon,
                ReasonState.attendedState.equals(summaryReport.getAttendance_status()) ||
                        ReasonState.attended_LateState.equals(summaryReport.getAttendance_status()));
        ViewUtils.setVisibility(mAttendanceSickIcon,
                ReasonState.missed_SickState.equals(summaryReport.getAttendance_status()));
        ViewUtils.setVisibility(mAttendanceExcusedIcon,
                ReasonState.missed_explainedState.equals(summaryReport.getAttendance_status()));
        ViewUtils.setVisibility(mAttendanceLateIcon,
                ReasonState.attended_LateState.equals(summaryReport.getAttendance_status()));
        ViewUtils.setVisibility(mAttendanceUnExcusedIcon,
                ReasonState.missed_unexplainedState.equals(summaryReport.getAttendance_status()));
        ViewUtils.setVisibility(mAttendanceNotMarkedIcon,
                TextUtils.isEmpty(summaryReport.getAttendance_status()) || ReasonState.unmarkedState.equals(summaryReport.getAttendance_status()));

        // Title for the comment dialog, built from the start date's day of month and weekday, then
        // the start time string and the session name, with " - " between the last two.
        title = summaryReport.getStartDate().toString("dd") + " " +
                summaryReport.getStartDate().toString("EEE") + "'"
                + summaryReport.getStartTimeString()+ " - " + summaryReport.getName();

    }

    /**
     * Maps the feedback strings "0" to "5" onto six face drawables, keeping the drawable id in
     * icon_state so the feedback dialog can show the same face. A null or empty value makes the
     * icon INVISIBLE, so it still takes its space in the layout.
     */
    private void initFeedback(SummaryReport summaryReport) {
        if (summaryReport.getLiked_feedback() == null || summaryReport.getLiked_feedback().isEmpty()) {
            mAttendanceFeedbackIcon.setVisibility(View.INVISIBLE);
        } else {
            // Any other non-empty value matches no branch, which leaves the icon's background and
            // visibility and icon_state as the previous report set them.
            if (summaryReport.getLiked_feedback().equals("0")) {
                mAttendanceFeedbackIcon.setBackgroundResource(R.drawable.handle_slider_feeling_0005_black_dot02);
                icon_state = R.drawable.handle_slider_feeling_0005_black_dot02;
                mAttendanceFeedbackIcon.setVisibility(View.VISIBLE);
            } else if (summaryReport.getLiked_feedback().equals("1")) {
                mAttendanceFeedbackIcon.setBackgroundResource(R.drawable.handle_slider_feeling_0004_red_face);
                icon_state = R.drawable.handle_slider_feeling_0004_red_face;
                mAttendanceFeedbackIcon.setVisibility(View.VISIBLE);
            } else if (summaryReport.getLiked_feedback().equals("2")) {
                mAttendanceFeedbackIcon.setBackgroundResource(R.drawable.handle_slider_feeling_0003_orange_face);
                icon_state = R.drawable.handle_slider_feeling_0003_orange_face;
                mAttendanceFeedbackIcon.setVisibility(View.VISIBLE);
            } else if (summaryReport.getLiked_feedback().equals("3")) {
                mAttendanceFeedbackIcon.setBackgroundResource(R.drawable.handle_slider_feeling_0002_yellow_face);
                icon_state = R.drawable.handle_slider_feeling_0002_yellow_face;
                mAttendanceFeedbackIcon.setVisibility(View.VISIBLE);
            } else if (summaryReport.getLiked_feedback().equals("4")) {
                mAttendanceFeedbackIcon.setBackgroundResource(R.drawable.handle_slider_feeling_0001_green_face);
                icon_state = R.drawable.handle_slider_feeling_0001_green_face;
                mAttendanceFeedbackIcon.setVisibility(View.VISIBLE);
            } else if (summaryReport.getLiked_feedback().equals("5")) {
                mAttendanceFeedbackIcon.setBackgroundResource(R.drawable.handle_slider_feeling_0000_vivid_green_face);
                icon_state = R.drawable.handle_slider_feeling_0000_vivid_green_face;
                mAttendanceFeedbackIcon.setVisibility(View.VISIBLE);
            }
        }
        // A null done flag counts as not done.
        isDone_text = Boolean.TRUE.equals(summaryReport.getIsDone());

        intensity_text = summaryReport.getIntensity();

        // An empty comment is stored as null so neither dialog receives a comment. The same
        // attendance comment text feeds both the comment dialog and the feedback dialog.
        if (summaryReport.getAttendance_comment() == null || summaryReport.getAttendance_comment().isEmpty()) {
            mAthleticsComment.setVisibility(View.INVISIBLE);
            comment = null;
            feedback_comment = null;
        } else {
            mAthleticsComment.setVisibility(View.VISIBLE);
            comment = summaryReport.getAttendance_comment();
            feedback_comment = summaryReport.getAttendance_comment();
        }
    }

    private void initDate(SummaryReport summaryReport) {
        mDayOfWeekView.setText(summaryReport.getStartDate().toString("EEE"));
        mDayOfMonthView.setText(summaryReport.getStartDate().toString("dd"));
    }

    /**
     * Builds two backgrounds from the report's colour string, lightened by 0.5 for the normal
     * state and 0.3 for pressed or focused through Utils.lightenColor. Color.parseColor throws
     * IllegalArgumentException for a string it cannot read. A null or empty colour leaves the
     * previous background in place.
     */
    private void initColor(SummaryReport summaryReport) {
        if (mBackgroundView != null && summaryReport.getColor() != null && !summaryReport.getColor().isEmpty()) {
            ColorDrawable normal = new ColorDrawable(Utils.lightenColor(Color.parseColor(summaryReport.getColor()), 0.5f));
            ColorDrawable pressed = new ColorDrawable(Utils.lightenColor(Color.parseColor(summaryReport.getColor()), 0.3f));

            StateListDrawable backgroundDrawable = new StateListDrawable();
            backgroundDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
            backgroundDrawable.addState(new int[]{android.R.attr.state_focused}, pressed);
            // The empty state set matches any state, so it must be added last; StateListDrawable
            // uses the first matching entry, and with this entry first the pressed colour would
            // never show.
            backgroundDrawable.addState(new int[]{}, normal);

            ViewUtils.setBackgroundKeepPadding(mBackgroundView, backgroundDrawable);
        }
        // The stripe background is replaced on every bind, and a null drawable clears stripes left
        // by an earlier report.
        if (mBackgroundStripeView != null) {
            ViewUtils.setBackgroundKeepPadding(mBackgroundStripeView, getBackgroundStripes(summaryReport));
        }
    }

    /**
     * Event is tested before competition, so a report flagged as both gets the default stripes
     * rather than the competition variant.
     */
    private Drawable getBackgroundStripes(SummaryReport summaryReport) {
        if (summaryReport.isEvent()) {
            return StripeDrawable.create();
        }
        if (summaryReport.isCompetition()) {
            return StripeDrawable.create(true);
        }
        return null;
    }

    private void initName(SummaryReport summaryReport) {
        mNameView.setText(summaryReport.getName() + " - " + summaryReport.getGroupName());
    }

    /**
     * Start time, location and manager names are joined with ", "; when the joined text is empty
     * the subtitle view is hidden through ViewUtils.setVisibility.
     */
    private void initSubtitle(SummaryReport summaryReport) {
        String subtitle = Utils.join(", ", summaryReport.getStartTimeString(), summaryReport.getLocationName(), summaryReport.getManagerNames());
        mSubtitleView.setText(subtitle);
        ViewUtils.setVisibility(mSubtitleView, !TextUtils.isEmpty(subtitle));
    }

    /**
     * Comment and title are passed only when non-empty. The dialog is shown under the tag
     * summary_comment_dialog only when fragmentManager has been set.
     */
    void onCommentClick() {
        SummaryCommentDialogFragment summaryFragment = new SummaryCommentDialogFragment();

        if (comment != null && !comment.isEmpty()){
            summaryFragment.setComment(comment);
        }
        if(title != null && !title.isEmpty()){
            summaryFragment.setTitle(title);
        }
        if(fragmentManager != null){
            summaryFragment.show(fragmentManager, "summary_comment_dialog");
        }
    }

    /**
     * Done flag, intensity and face drawable id are always passed, so a tap before any bind hands
     * the dialog false, zero and zero.
     */
    void onFeedbackClick() {
        SummeryFeedbackDialogFragment feedbackDialog = new SummeryFeedbackDialogFragment();

        if (feedback_comment != null && !feedback_comment.isEmpty()){
            feedbackDialog.setComment(feedback_comment);
        }
        feedbackDialog.setDone_text(isDone_text);
        feedbackDialog.setIntensity(intensity_text);
        feedbackDialog.setIcon_state(icon_state);
        if(fragmentManager != null){
            feedbackDialog.show(fragmentManager, "summary_feedback_dialog");
        }

    }
}
