/*
 * Fragment showing a Summernote rich-text editor for a workout description. Below it sit a list of
 * previous workouts whose descriptions can be copied, and an overlay for paste choices.
 * onViewCreated builds the presenter from the parent GroupWorkoutFragment's workout and model,
 * passes the coach flag from the arguments, wires the views, and then calls loadData. The
 * presenter then calls back into the init and show methods. Text handed to the presenter has the
 * style prefix and the line-break suffix that initDescription wraps around it removed. Back
 * presses are routed through onBackPressedConsumed while the fragment is resumed.
 */
package com.pelnenix.android.easycoach.calendar.ui.description.workout;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachBaseActivity;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.calendar.data.PasteDescriptionOptions;
import com.pelnenix.android.easycoach.calendar.ui.details.CalendarBackPressConsumerFragment;
import com.pelnenix.android.easycoach.calendar.ui.entry.GroupWorkoutFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.helpers.Clipboard;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.calendarobject.GroupWorkoutDescriptionCopyView;
import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.DateUtils;

import in.nashapp.androidsummernote.Summernote;

import java.util.List;

import org.joda.time.LocalDate;

public class GroupWorkoutDescriptionFragment extends CalendarBackPressConsumerFragment implements GroupWorkoutDescriptionView, EasyCoachBaseActivity.OnBackPressedListener {

	/**
	 * Argument key read as a boolean; a missing key reads as false.
	 */
	public static final String ARG_IS_COACH_DESCRIPTION = "typeDescription";

	/**
	 * Static, so it is shared by all instances. It is cleared in onDestroy, which is why close and
	 * getTrimmedDescription check it for null.
	 */
	public static Summernote mDescriptionView;
	ViewGroup mPreviousWorkoutsContainer;
	ScrollView mContentScrollView;
	View mPreviousWorkoutsEmptyView;
	View mPasteOverlayView;
	View mDescriptionContentView;
	TextView mPreviousWorkoutsTitleView;
	TextView mTitleView;
	View functionalButtons;

	private View mCancelButton;
	private View mSaveButton;

	/**
	 * Wrapped around the description when it is shown. getTrimmedDescription strips exactly these
	 * strings again before the text reaches the presenter.
	 */
	private static final String DESCRIPTION_STYLE = "<style>img{display: inline;height:auto;max-width: 100%;}</style>";
	private static final String DESCRIPTION_SUFFIX = "<br><br>";

	private View mPasteBeforeButton;
	private View mPasteOverwriteButton;
	private View mPasteAfterButton;
	private View mPasteCancelButton;

	private GroupWorkoutDescriptionPresenter mPresenter;
	ConstraintLayout rootView;

	private GroupWorkoutFragment workoutFragment;

	/**
	 * Forwards a copy click from any previous-workout row to the presenter.
	 */
	private final GroupWorkoutDescriptionCopyView.OnGroupWorkoutDescriptionCopyClickListener mCopyListener   = new GroupWorkoutDescriptionCopyView.OnGroupWorkoutDescriptionCopyClickListener() {

		@Override
		public void onGroupWorkoutDescriptionCopyClicked(String description) {
			mPresenter.onDescriptionCopied(description);
		}
	};

	@Override
	public int getContentView() {
		return R.layout.fragment_group_workout_description;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The fragment must be hosted as a child of GroupWorkoutFragment; any other parent fails
		// this cast.
		workoutFragment = (GroupWorkoutFragment) getParentFragment();
		mPresenter = new GroupWorkoutDescriptionPresenterImpl(this, workoutFragment.getWorkout(), workoutFragment.getModel());

		boolean isCoachDescription = getArguments().getBoolean(ARG_IS_COACH_DESCRIPTION);
		// The flag is set before loadData, and the views are bound before it, because loading may
		// call back into initTitle, initDescription or initPreviousWorkouts.
		mPresenter.isCoachDescription(isCoachDescription);

		initViews(view);
		mPresenter.loadData();
	}

	@Override
	public LogEvent logPageLoad() {
		return LogEvent.PageLoad.WORKOUT_DESCRIPTION.toEvent();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The listener is registered only while resumed, so back presses reach this fragment only
		// when it is in front.
		addOnBackPressedListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		removeOnBackPressedListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mDescriptionView = null;
	}

	private void initViews(View view) {
		mDescriptionView = view.findViewById(R.id.workoutDescriptionDescription);
		mDescriptionContentView = view.findViewById(R.id.workoutDescriptionContent);
		mPreviousWorkoutsContainer = (ViewGroup) view.findViewById(R.id.workoutDescriptionPreviousContainer);
		mContentScrollView = (ScrollView) view.findViewById(R.id.workoutDescriptionRootScroll);
		rootView = (ConstraintLayout) view.findViewById(R.id.root_view);
		mPreviousWorkoutsTitleView = (TextView) view.findViewById(R.id.workoutDescriptionPreviousTitle);
		mTitleView = (TextView) view.findViewById(R.id.workoutDescriptionTitle);
		mPreviousWorkoutsEmptyView = view.findViewById(R.id.workoutDescriptionPreviousEmptyView);
		mPasteOverlayView = view.findViewById(R.id.workoutDescriptionPasteOverlay);
		functionalButtons = view.findViewById(R.id.functional_button);

		mCancelButton = view.findViewById(R.id.cancelButton);
		mSaveButton = view.findViewById(R.id.saveButton);

		mPasteBeforeButton = view.findViewById(R.id.workoutDescriptionPasteBefore);
		mPasteOverwriteButton = view.findViewById(R.id.workoutDescriptionPasteOverwrite);
		mPasteAfterButton = view.findViewById(R.id.workoutDescriptionPasteAfter);
		mPasteCancelButton = view.findViewById(R.id.workoutDescriptionPasteCancel);

		mCancelButton.setOnClickListener(view1 -> handleCancelClick());
		mSaveButton.setOnClickListener(view12 -> handleSaveClick());
		mPasteBeforeButton.setOnClickListener(view13 -> handlePasteOptionsClick(view13));
		mPasteOverwriteButton.setOnClickListener(view14 -> handlePasteOptionsClick(view14));
		mPasteAfterButton.setOnClickListener(view15 -> handlePasteOptionsClick(view15));
		mPasteCancelButton.setOnClickListener(view16 -> handlePasteOptionsClick(view16));
	}


	@Override
	public void initPreviousWorkouts(List<GroupWorkout> workouts, DateRange dateRange, String groupName) {
		// The update is skipped when isAlive is false, because a result may arrive after the views
		// are gone.
		if (isAlive) {
			mPreviousWorkoutsTitleView.setText(Utils.join(" ", groupName, DateUtils.shortDateRange(dateRange)));

			ViewUtils.setVisibility(mPreviousWorkoutsEmptyView, workouts.isEmpty());
			// Clearing first keeps repeated calls from adding duplicate rows.
			mPreviousWorkoutsContainer.removeAllViews();

			for (GroupWorkout workout : workouts) {
				GroupWorkoutDescriptionCopyView copyView = new GroupWorkoutDescriptionCopyView(getContext());
				copyView.setWorkout(workout);
				copyView.setOnGroupWorkoutDescriptionCopyClickListener(mCopyListener);
				mPreviousWorkoutsContainer.addView(copyView);
			}

			scrollToDescription();
		}
	}

	@Override
	public void initTitle(LocalDate date, String time, String groupName) {
		mTitleView.setText(Utils.join(" ", DateUtils.longDate(date), time, groupName));
	}

	@Override
	public void initDescription(String description) {
		// A null description leaves the editor as it is.
		if (description != null) {
			mDescriptionView.setRequestCodeforFilepicker(5);
			mDescriptionView.setText(DESCRIPTION_STYLE + description + DESCRIPTION_SUFFIX);
		}
	}

	@Override
	public void showPasteOptions(boolean show) {
		ViewUtils.setVisibility(mPasteOverlayView, show);

		if (show) {
			scrollToDescription();
		}
	}

	@Override
	public void copyToClipboard(String description) {
		Toaster.showShort(getContext(), R.string.fragment_workout_description_description_copied);
		Clipboard.copy(getContext(), description);
	}

	@Override
	public void showConfirmationDialog() {
		// The positive choice reruns the full save flow. The negative choice closes without
		// saving.
		AlertDialogBuilder.newInstance(
				getContext(),
				0,
				R.string.dialog_picker_cancel_editing,
				R.string.save,
				R.string.dont_save,
				R.string.cancel,
				new AlertDialogBuilder.AlertDialogListener() {
					@Override
					public void onNegativeClick() {
						close();
					}

					@Override
					public void onPositiveClick() {
						handleSaveClick();
					}
				}).show();
	}

	@Override
	public void close() {
		if (mDescriptionView != null) {
			Utils.hideKeyboard(getContext(), mDescriptionView);
		} else {
			Log.w("GroupWorkoutDescFrag", "mDescriptionView is null, cannot hide keyboard");
		}

		// The listener is removed before the activity's back press, so that press is not routed
		// back into onBackPressedConsumed and the cancel flow.
		removeOnBackPressedListener(this);
		removeOnBackPressedListener(this);
		if (getActivity() != null) {
			getActivity().onBackPressed();
		} else {
			Log.w("GroupWorkoutDescFrag", "close() called but fragment not attached to activity");
		}
	}

	@Override
	public void showBigImgMessage() {
		// An information dialog only: both callbacks are empty, so any button just dismisses it.
		AlertDialogBuilder.newInstance(
				getContext(),
				0,
				R.string.big_img_size,
				0,
				R.string.cancel,
				0,
				new AlertDialogBuilder.AlertDialogListener() {

					@Override
					public void onNegativeClick() {

					}

					@Override
					public void onPositiveClick() {

					}
				}).show();

	}

	void handlePasteOptionsClick(View view) {
		// Stays null if the clicked id matches none of the four buttons, and is passed on as null.
		PasteDescriptionOptions option = null;

		switch (view.getId()) {
			case R.id.workoutDescriptionPasteBefore:
				option = PasteDescriptionOptions.BEFORE;
				break;
			case R.id.workoutDescriptionPasteOverwrite:
				option = PasteDescriptionOptions.OVERWRITE;
				break;
			case R.id.workoutDescriptionPasteAfter:
				option = PasteDescriptionOptions.AFTER;
				break;
			case R.id.workoutDescriptionPasteCancel:
				option = PasteDescriptionOptions.CANCEL;
				break;
		}

		mPresenter.onPasteOptionSelected(option, getTrimmedDescription());
	}

	/**
	 * Trims first so that surrounding whitespace does not block the prefix and suffix match.
	 * Example: "<style>…</style>Run 5k<br><br>" becomes "Run 5k". Returns "" once the editor is
	 * gone.
	 */
	private String getTrimmedDescription() {
		if (mDescriptionView != null && mDescriptionView.getText() != null) {
			String text = mDescriptionView.getText().trim();
			if (text.startsWith(DESCRIPTION_STYLE)) text = text.substring(DESCRIPTION_STYLE.length());
			if (text.endsWith(DESCRIPTION_SUFFIX)) text = text.substring(0, text.length() - DESCRIPTION_SUFFIX.length());
			return text.trim();
		}

		return "";
	}

	private void scrollToDescription() {
		if (isAlive) {
			// Posted so that view heights are measured after layout. isAlive is checked again
			// because the runnable runs later.
			mContentScrollView.post(new Runnable() {
				@Override
				public void run() {
					if (isAlive) {
						// Scrolls to the content height minus the description block minus 64dp.
						// For example, 3000px − 800px − 128px (64dp at density 2) = 2072px.
						mContentScrollView.scrollTo(0, mContentScrollView.getChildAt(0).getHeight() - mDescriptionContentView.getHeight() - Utils.convertDpToPx(64f, getContext()));
					}

				}
			});
		}
	}

	void handleCancelClick() {
		mPresenter.onCancelRequested(getTrimmedDescription());
	}

	void handleSaveClick() {
		// Builds display strings from the workout: the activity name, then "Monday, <start date>,
		// <start> - <end>", then the location name or "-" when none is set. They are passed
		// positionally into saveDescription's parameters.
		String title = String.valueOf(workoutFragment.getWorkout().getActivity().getName());
		String date = (String) DateFormat.format("EEEE", workoutFragment.getWorkout().getStartDate().toDate());

		String dateTimeFirst = date + ", " + workoutFragment.getWorkout().getStartDateString() + ", " + workoutFragment.getWorkout().getStartTimeString();
		String dateTime = dateTimeFirst + " - " + workoutFragment.getWorkout().getEndTimeString();
		String location = workoutFragment.getWorkout().getLocation() == null ? "-" : String.valueOf(workoutFragment.getWorkout().getLocation().getName());

		mPresenter.saveDescription(getTrimmedDescription(), title, dateTime, location, getActivity());
	}

	@Override
	public void showChangesAutomaticallySavedMessage() {
		Toaster.showShort(getContext(), R.string.changes_automatically_saved);
	}

	@Override
	public boolean onBackPressedConsumed() {
		// With the paste overlay open, back cancels the paste with a null description instead of
		// starting the cancel flow.
		if (mPasteOverlayView.getVisibility() == View.VISIBLE) {
			mPresenter.onPasteOptionSelected(PasteDescriptionOptions.CANCEL, null);
		} else {
			handleCancelClick();
		}

		// Always true, so the activity never handles this back press itself.
		return true;
	}

}
