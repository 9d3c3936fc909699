/*
 * Dialog fragment that edits one group schedule, made of a from/till date pair and a list of
 * period calendar rows. It creates a GroupScheduleEditPresenterImpl in onViewCreated and forwards
 * every button click to it. It also implements GroupScheduleEditView, so the presenter can fill
 * the dates, add and remove rows, show messages and toggle the loading overlay. newInstance picks
 * this class or GroupScheduleEditPortraitFragment from a boolean resource; the portrait subclass
 * replaces the flat row list with per-day sections. While the back-press flag is set, the dialog's
 * Back key asks the presenter to cancel the upload instead of closing.
 */
package com.pelnenix.android.easycoach.crm.ui.group.schedule;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.PeriodCalendar;
import com.pelnenix.android.easycoach.crm.model.GroupPeriodCalendarModelImpl;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.periodcalendar.PeriodCalendarEditView;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.List;

import org.joda.time.LocalDate;

public class GroupScheduleEditFragment extends EasyCoachBaseDialogFragment
        implements GroupScheduleEditView {

    /**
     * Argument keys. A key that was never put reads back in onViewCreated as 0 from getLong or as
     * null from getString.
     */
    protected static final String ARG_CLUB_ID = "club_id";
    protected static final String ARG_GROUP_ID = "group_id";
    protected static final String ARG_SCHEDULE_ID = "schedule_id";
    protected static final String ARG_SELECTED_WEEK = "selected_week";

    protected Button mFromDateButton;
    protected Button mTillDateButton;
    protected LinearLayout mPeriodCalendarContainer;

    protected View mRemoveButton;

    protected TextView mTitleView;
    protected View mLoadingLayout;

    /**
     * Set by addOnBackPressListener and cleared by removeOnBackPressListener; the dialog's
     * onBackPressed reads it to redirect Back to cancelUpload.
     */
    protected boolean mBackPressListenerSet;

    protected GroupScheduleEditPresenter mPresenter;

    /**
     * Copied into the presenter only once, in onViewCreated, so it reaches the presenter only if
     * setScheduleEditCallback is called before the view is created.
     */
    private GroupScheduleEditCallback mCallback;

    protected ScrollView mScrollView;

    @Override
    public int getContentView() {
        return R.layout.fragment_group_schedule_edit;
    }

    /**
     * Builds a fragment for a new schedule: no schedule id is stored, so onViewCreated reads it as
     * 0, and selectedWeek is passed on to loadData unchanged.
     */
    public static GroupScheduleEditFragment newInstance(long clubId, long groupId, String selectedWeek) {
        GroupScheduleEditFragment fragment;
        // The resource flag decides whether the subclass with the per-day layout is used.
        if (Res.bool(R.bool.portrait)) {
            fragment = new GroupScheduleEditPortraitFragment();
        } else {
            fragment = new GroupScheduleEditFragment();
        }
        Bundle args = new Bundle();
        args.putLong(ARG_CLUB_ID, clubId);
        args.putLong(ARG_GROUP_ID, groupId);
        args.putString(ARG_SELECTED_WEEK, selectedWeek);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a fragment for an existing schedule; selectedWeek is not stored, so onViewCreated
     * reads it as null.
     */
    public static GroupScheduleEditFragment newInstance(long clubId, long groupId, long scheduleId) {
        GroupScheduleEditFragment fragment;
        if (Res.bool(R.bool.portrait)) {
            fragment = new GroupScheduleEditPortraitFragment();
        } else {
            fragment = new GroupScheduleEditFragment();
        }
        Bundle args = new Bundle();
        args.putLong(ARG_CLUB_ID, clubId);
        args.putLong(ARG_GROUP_ID, groupId);
        args.putLong(ARG_SCHEDULE_ID, scheduleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTitleView = view.findViewById(R.id.groupScheduleEditTitle);
        mLoadingLayout = view.findViewById(R.id.groupScheduleEditProgressLayout);

        mRemoveButton = view.findViewById(R.id.groupScheduleEditRemoveButton);
        mFromDateButton = view.findViewById(R.id.groupScheduleEditFromDateButton);
        mTillDateButton = view.findViewById(R.id.groupScheduleEditTillDateButton);

        mScrollView = view.findViewById(R.id.groupScheduleEditPeriodCalendarContainerScrollView);
        mPeriodCalendarContainer = view.findViewById(R.id.groupScheduleEditPeriodCalendarContainer);
        long clubId = getArguments().getLong(ARG_CLUB_ID);
        long scheduleId = getArguments().getLong(ARG_SCHEDULE_ID);
        long groupId = getArguments().getLong(ARG_GROUP_ID);
        String selectedWeek = getArguments().getString(ARG_SELECTED_WEEK);

        // The presenter receives this view, a fresh model and the activity's platform
        // FragmentManager (getFragmentManager, not the support manager).
        mPresenter = new GroupScheduleEditPresenterImpl(this, new GroupPeriodCalendarModelImpl(),
                requireActivity().getFragmentManager());
        // Hands over whatever callback is set at this moment; later calls to
        // setScheduleEditCallback do not reach the presenter.
        mPresenter.setScheduleEditCallback(mCallback);

        // Must run before loadData, because the portrait subclass builds its seven day sections
        // here and its addPeriodCalendar looks them up by tag.
        initViews();

        mPresenter.loadData(clubId, groupId, scheduleId, selectedWeek);

        // Listeners are attached to views found again by id; these are the same buttons held in
        // the fields above.
        view.findViewById(R.id.groupScheduleEditFromDateButton)
            .setOnClickListener(v -> handleFromDateClick());

        view.findViewById(R.id.groupScheduleEditTillDateButton)
            .setOnClickListener(v -> handleTillDateClick());

        view.findViewById(R.id.groupScheduleEditRemoveButton)
            .setOnClickListener(v -> handleRemoveClick());

        View addWorkoutButton = view.findViewById(R.id.groupScheduleEditAddWorkoutButton);
        // A layout variant may lack the add-workout button, so it is null-checked; the other
        // buttons are assumed to be present.
        if (addWorkoutButton != null) {
            addWorkoutButton.setOnClickListener(v -> handleAddWorkoutClick());
        }

        view.findViewById(R.id.saveButton)
            .setOnClickListener(v -> handleSaveClick());

        view.findViewById(R.id.cancelButton)
            .setOnClickListener(v -> handleCancelClick());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An anonymous Dialog subclass, needed so that Back can be intercepted while an upload is
        // in progress.
        return new Dialog(requireActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (mBackPressListenerSet) {
                    mPresenter.cancelUpload();
                } else {
                    super.onBackPressed();
                }
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Tapping outside the dialog does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Example: on a display 1080 px wide the width becomes (int) (1080 * 0.9) = 972 px, and the
     * height fills the parent.
     */
    @Override
    protected ViewGroup.LayoutParams getSize() {
        // occupy 90% of the display's width
        return new ViewGroup.LayoutParams((int) (Utils.getDisplayWidthInPixels(requireActivity()) * 0.9), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void initFromTillDates(LocalDate fromDate, LocalDate tillDate) {
        // The Joda pattern writes a two-digit day and month and a four-digit year, separated by
        // dots.
        mFromDateButton.setText(fromDate.toString("dd.MM.yyyy"));
        mTillDateButton.setText(tillDate.toString("dd.MM.yyyy"));
    }

    @Override
    public void initPeriodCalendars(List<PeriodCalendar> calendars, long clubId, long groupId, PeriodCalendarEditView.PeriodCalendarDeleteListener deleteListener) {
        // Removes every child except the last one, which stays as the trailing element. For
        // example, two rows plus that trailing view (3 children) gives removeViews(0, 2), leaving
        // only the trailing view.
        mPeriodCalendarContainer.removeViews(0, mPeriodCalendarContainer.getChildCount() - 1);
        for (PeriodCalendar calendar : calendars) {
            addPeriodCalendar(calendar, clubId, groupId, deleteListener);
        }
    }

    @Override
    public void addPeriodCalendar(PeriodCalendar calendar, long clubId, long groupId, PeriodCalendarEditView.PeriodCalendarDeleteListener deleteListener) {
        PeriodCalendarEditView view = new PeriodCalendarEditView(requireActivity());
        view.setPeriodCalendar(calendar, clubId, groupId, requireActivity(), deleteListener);
        // Inserting at childCount - 1 places the row before the trailing child, so that child
        // stays last.
        mPeriodCalendarContainer.addView(view, mPeriodCalendarContainer.getChildCount() - 1);

        // The scroll is posted so it runs after the new row has been laid out; it is skipped if
        // isAlive is false by the time the message runs.
        mScrollView.post(() -> {
            if (isAlive) {
                mScrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void removePeriodCalendar(PeriodCalendar calendar) {
        // Matches rows by calendar id and removes only the first match; children of other types,
        // such as the trailing view, are skipped.
        for (int i = 0; i < mPeriodCalendarContainer.getChildCount(); ++i) {
            View childAt = mPeriodCalendarContainer.getChildAt(i);
            if (childAt instanceof PeriodCalendarEditView && ((PeriodCalendarEditView) childAt).getPeriodCalendar().getId() == calendar.getId()) {
                mPeriodCalendarContainer.removeView(childAt);
                break;
            }
        }
    }

    @Override
    public void setScheduleEditCallback(GroupScheduleEditCallback scheduleEditCallback) {
        // Only stores the callback; a presenter that already exists keeps the one it was given in
        // onViewCreated.
        mCallback = scheduleEditCallback;
    }

    @Override
    public void showPeriodCalendarEditView(PeriodCalendar periodCalendar, long clubId, long groupId, PeriodCalendarEditView.PeriodCalendarDoneCancelListener listener) {
        // only used in portrait mode
    }

    @Override
    public void hidePeriodCalendarEditView() {
        // only used in portrait mode
    }

    @Override
    public void hideRemoveScheduleButton() {
        mRemoveButton.setVisibility(View.GONE);
    }


    @Override
    public void showTillDateBeforeFromDateMessage() {
        Toaster.showLong(requireActivity(), R.string.fragment_group_profile_schedule_edit_date_from_before_till);
    }

    @Override
    public void showDeleteConfirmation(AlertDialogBuilder.AlertDialogListener listener) {
        AlertDialogBuilder.newInstance(
                requireActivity(),
                R.string.fragment_group_profile_schedule_edit_delete_dialog_title,
                R.string.fragment_group_profile_schedule_edit_delete_dialog_msg,
                R.string.delete,
                R.string.cancel,
                listener).show();
    }

    @Override
    public void showLoading() {
        ViewUtils.setVisibility(View.VISIBLE, new View[]{mLoadingLayout});
    }

    @Override
    public void hideLoading() {
        // Unlike showLoading, this does nothing once isAlive is false.
        if (isAlive) {
            ViewUtils.setVisibility(View.GONE, new View[]{mLoadingLayout});
        }
    }

    @Override
    public void addOnBackPressListener() {
        // Makes the dialog's Back key call the presenter's cancelUpload instead of closing.
        mBackPressListenerSet = true;
    }

    @Override
    public void removeOnBackPressListener() {
        mBackPressListenerSet = false;
    }

    @Override
    public void showUploadFailedMessage() {
        Toaster.showLong(requireActivity(), R.string.fragment_group_profile_schedule_edit_upload_error_msg);
    }

    @Override
    public void showCancelUploadConfirmation(AlertDialogBuilder.AlertDialogListener listener) {
        AlertDialogBuilder.newInstance(
                requireActivity(),
                R.string.fragment_group_profile_schedule_edit_cancel_upload_dialog_title,
                R.string.fragment_group_profile_schedule_edit_cancel_upload_dialog_msg,
                R.string.yes,
                R.string.no,
                listener).show();
    }

    @Override
    public void showNoNetworkAvailableError() {
        // Skipped once isAlive is false, since the dialog needs the activity.
        if (isAlive) {
            NetworkUtils.showNoNetworkConnectionDialog(requireActivity());
        }
    }

    @Override
    public void showNoCalendarsErrorMessage() {
        Toaster.showLong(requireActivity(), R.string.fragment_group_profile_schedule_edit_no_calendars_error);
    }

    @Override
    public void showInvalidCalendarsErrorMessage() {
        Toaster.showLong(requireActivity(), R.string.fragment_group_profile_schedule_edit_invalid_calendar);
    }

    @Override
    public void setHeaderTitleText(int titleRes) {
        mTitleView.setText(titleRes);
    }

    public void handleFromDateClick() {
        mPresenter.pickFromDate();
    }

    public void handleTillDateClick() {
        mPresenter.pickTillDate();
    }

    public void handleRemoveClick() {
        mPresenter.deleteSchedule();
    }

    public void handleSaveClick() {
        mPresenter.saveSchedule();
    }

    public void handleAddWorkoutClick() {
        // 0 lies outside Joda's day-of-week range of 1 (Monday) to 7 (Sunday), which the portrait
        // per-day add buttons pass. This button therefore gives the presenter no specific day.
        mPresenter.addPeriodCalendarRow(0);
    }

    public void handleCancelClick() {
        mPresenter.cancel();
    }

    protected void initViews() {
        // implemented in the portrait subclass
    }

}
