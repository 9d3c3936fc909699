/*
 * Lets a coach view and edit a competition's coach description as HTML in a Summernote editor,
 * hosted in a CompetitionFragment parent that supplies the competition and its model.
 * onViewCreated builds the presenter and binds the views, then has the presenter push the title
 * and stored text back through initTitle and initDescription. The editor text is wrapped in a
 * style prefix and a spacing suffix on load. It is unwrapped again before the cancel and save
 * buttons, the back key or the confirmation dialog hand it to the presenter, which decides whether
 * to confirm, save or close.
 */
package com.pelnenix.android.easycoach.calendar.ui.description.coach;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachBaseActivity;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.calendar.ui.description.workout.GroupWorkoutDescriptionView;
import com.pelnenix.android.easycoach.calendar.ui.details.CalendarBackPressConsumerFragment;
import com.pelnenix.android.easycoach.calendar.ui.entry.CompetitionFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.DateUtils;

import in.nashapp.androidsummernote.Summernote;

import java.util.List;

import org.joda.time.LocalDate;

public class CompetitionCoachDescriptionFragment extends CalendarBackPressConsumerFragment implements GroupWorkoutDescriptionView, EasyCoachBaseActivity.OnBackPressedListener {
    private CompetitionCoachDescriptionPresenterImpl mPresenter;
    private CompetitionFragment eventFragment;

    View mDescriptionContentView;
    ViewGroup mPreviousWorkoutsContainer;
    ScrollView mContentScrollView;
    TextView mPreviousWorkoutsTitleView;
    TextView mTitleView;
    View mPreviousWorkoutsEmptyView;
    View mPasteOverlayView;
    /**
     * Static, so it is one reference shared by every instance of this class. It is set in
     * initViews and set back to null in onDestroy.
     */
    public static Summernote mDescriptionView;

    private View mCancelButton;
    private View mSaveButton;

    private static final String DESCRIPTION_STYLE = "<style>img{display: inline;height:auto;max-width: 100%;}</style>";
    private static final String DESCRIPTION_SUFFIX = "<br><br>";

    @Override
    public int getContentView() {
        return R.layout.fragment_group_workout_description;
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.COMPETITION_COACH_DESCRIPTION.toEvent();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parent must be a CompetitionFragment, or this cast throws.
        eventFragment = (CompetitionFragment) getParentFragment();
        mPresenter = new CompetitionCoachDescriptionPresenterImpl(this, eventFragment.getCompetition(), eventFragment.getModel());
        // Must come before presentData, because its initTitle and initDescription callbacks use
        // the views bound here.
        initViews(view);
        mPresenter.presentData();
    }

    @Override
    public void initPreviousWorkouts(List<GroupWorkout> previousWorkouts, DateRange currentItemDateRange, String currentItemCaption) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so back presses reach onBackPressedConsumed only while
        // this screen is in front.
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

        mDescriptionContentView = view.findViewById(R.id.workoutDescriptionContent);
        mPreviousWorkoutsContainer = (ViewGroup) view.findViewById(R.id.workoutDescriptionPreviousContainer);
        mContentScrollView = (ScrollView) view.findViewById(R.id.workoutDescriptionRootScroll);
        mPreviousWorkoutsTitleView = (TextView) view.findViewById(R.id.workoutDescriptionPreviousTitle);
        mTitleView = (TextView) view.findViewById(R.id.workoutDescriptionTitle);
        mPreviousWorkoutsEmptyView = view.findViewById(R.id.workoutDescriptionPreviousEmptyView);
        mPasteOverlayView = view.findViewById(R.id.workoutDescriptionPasteOverlay);
        mDescriptionView = (Summernote) view.findViewById(R.id.workoutDescriptionDescription);
        mCancelButton=view.findViewById(R.id.cancelButton);
        mSaveButton=view.findViewById(R.id.saveButton);
        mCancelButton.setOnClickListener(v -> handleCancelClick());
        mSaveButton.setOnClickListener(v -> handleSaveClick());
    }

    @Override
    public void initTitle(LocalDate date, String startTime, String eventName) {
        // Hands the long-form date, the start time and the name to Utils.join with a space as
        // separator.
        mTitleView.setText(Utils.join(" ", DateUtils.longDate(date), startTime, eventName));
    }

    @Override
    public void initDescription(String text) {
        // A null description leaves the editor as laid out. Otherwise the text is wrapped: "Warm
        // up" becomes the style block + "Warm up" + "<br><br>", and getTrimmedDescription strips
        // the same wrapper.
        if (text!=null) {
            mDescriptionView.setRequestCodeforFilepicker(5);
            mDescriptionView.setText(DESCRIPTION_STYLE + text + DESCRIPTION_SUFFIX);
        }
    }
    @Override
    public void showPasteOptions(boolean visible) {

    }

    @Override
    public void copyToClipboard(String description) {

    }

    @Override
    public void showConfirmationDialog() {
        // Save runs the same path as the save button, and Don't save closes without saving. Only
        // those two buttons have handlers here.
        AlertDialogBuilder.newInstance(
                getContext(),
                0,
                R.string.dialog_picker_cancel_editing,

                R.string.save,
                R.string.dont_save,
                R.string.cancel,
                new AlertDialogBuilder.AlertDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        handleSaveClick();
                    }

                    @Override
                    public void onNegativeClick() {
                        close();
                    }
                }).show();
    }

    @Override
    public void close() {
        Utils.hideKeyboard(getContext(), mDescriptionView);
        // The listener comes off before the activity's back press is triggered. While it is
        // registered, onBackPressedConsumed turns a back press into handleCancelClick.
        removeOnBackPressedListener(this);
        removeOnBackPressedListener(this);

        getActivity().onBackPressed();

    }
    @Override
    public void showBigImgMessage() {
        // Shown when the presenter rejects an oversized description. Both handlers do nothing, so
        // the editor stays open with the text unsaved.
        AlertDialogBuilder.newInstance(
                getContext(),
                0,
                R.string.big_img_size,
               0,
                R.string.cancel,
                0,
                new AlertDialogBuilder.AlertDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        ;
                    }

                    @Override
                    public void onNegativeClick() {
                        ;
                    }
                }).show();
    }

    private String getTrimmedDescription() {
        // Undoes initDescription's wrapper. Trimming first keeps surrounding whitespace from
        // blocking the prefix and suffix checks, and each part is stripped only if present.
        // Example: style block + "Warm up" + "<br><br>" gives "Warm up".
        String text = mDescriptionView.getText().toString().trim();
        if (text.startsWith(DESCRIPTION_STYLE)) text = text.substring(DESCRIPTION_STYLE.length());
        if (text.endsWith(DESCRIPTION_SUFFIX)) text = text.substring(0, text.length() - DESCRIPTION_SUFFIX.length());
        return text.trim();
    }
    void handleCancelClick() {
        mPresenter.onCancelRequested(getTrimmedDescription());
    }

    void handleSaveClick() {
        // Builds the name, a date line such as "Saturday, " + start date string + ", " + start
        // time + " - " + end time, and the location name, or "-" when none is set. String.valueOf
        // turns a null name into "null".
        String eventName= String.valueOf(eventFragment.getCompetition().getName());
        String eventDate =    DateFormat.format("EEEE", eventFragment.getCompetition().getStartDate().toDate()) + ", "+eventFragment.getCompetition().getStartDateString()+", "+ eventFragment.getCompetition().getStartTimeString()+" - "+ eventFragment.getCompetition().getEndTimeString();
        String eventLocation = eventFragment.getCompetition().getLocation()==null?"-":String.valueOf(eventFragment.getCompetition().getLocation().getName());
        mPresenter.saveDescription(getTrimmedDescription(), eventName,eventDate,eventLocation,getActivity());
    }

    @Override
    public void showChangesAutomaticallySavedMessage() {
        Toaster.showShort(getContext(), R.string.changes_automatically_saved);
    }

    @Override
    public boolean onBackPressedConsumed() {
        // Returning true claims the back press, and the cancel flow then either closes or asks for
        // confirmation.
        handleCancelClick();
        return true;
    }
    
}
