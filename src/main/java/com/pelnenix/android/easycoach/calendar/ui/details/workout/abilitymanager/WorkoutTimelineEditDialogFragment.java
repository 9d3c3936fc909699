/*
 * Lets the user rearrange the training parts of one workout on a timeline and reports the result
 * through a save listener. The workout id and duration come from the fragment arguments, and the
 * timeline is filled with that workout's saved parts. A grid of all training parts slides down to
 * add a part at a position or to replace an existing one. The fields mMode, mAddPosition and
 * mEditTrainingPart decide what a grid click or a radio change does, and each finished action
 * hides the grid and returns mMode to MODE_NONE. The Save button and a back press with the grid
 * closed both report the current duration and parts, while Cancel closes the dialog without
 * reporting.
 */
package com.pelnenix.android.easycoach.calendar.ui.details.workout.abilitymanager;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachBaseActivity;
import com.pelnenix.android.easycoach.adapters.TrainingPartAdapter;
import com.pelnenix.android.easycoach.calendar.data.TrainingPart;
import com.pelnenix.android.easycoach.calendar.data.WorkoutTrainingPart;
import com.pelnenix.android.easycoach.db.daos.TrainingPartDAO;
import com.pelnenix.android.easycoach.db.daos.WorkoutTrainingPartDAO;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.WorkoutTimelineEditView;
import com.pelnenix.android.easycoach.views.WorkoutTimelineTrainingPartContainer;

import java.util.List;

public class WorkoutTimelineEditDialogFragment extends EasyCoachBaseDialogFragment implements WorkoutTimelineTrainingPartContainer.OnTrainingPartsModifyListener, AdapterView.OnItemClickListener, EasyCoachBaseActivity.OnBackPressedListener, WorkoutTimelineEditView.OnTimelineDurationChangedListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Listener for saving the edited workout timeline
     */
    public interface WorkoutTimelineSaveListener{
        /**
         * Called when the training parts edited on the timeline of
         * {@link WorkoutTimelineEditDialogFragment} are saved
         * @param totalDuration Total workout duration
         * @param parts List of {@link WorkoutTrainingPart} after save changes
         */
        void onTrainingPartsSaved(int totalDuration, List<WorkoutTrainingPart> parts);
    }

    /**
     * MODE_NONE means the grid is hidden and clicks change nothing, MODE_ADD makes a grid click
     * insert a new part at mAddPosition, and MODE_EDIT makes a grid click or a type change rewrite
     * mEditTrainingPart.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_ADD = 1;
    private static final int MODE_EDIT = 2;

    private static final String ARG_WORKOUT_ID = "workout_id";
    private static final String ARG_WORKOUT_DURATION = "workout_duration";

    /**
     * Only the workout id and duration go into the arguments, which onViewCreated reads back; the
     * save listener is not part of them and has to be set with setWorkoutTimelineSaveListener.
     */
    public static WorkoutTimelineEditDialogFragment newInstance(long workoutId, int duration) {
        WorkoutTimelineEditDialogFragment instance = new WorkoutTimelineEditDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(ARG_WORKOUT_ID, workoutId);
        arguments.putInt(ARG_WORKOUT_DURATION, duration);
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog whose back key is routed through onBackPressedConsumed, so an open grid
        // is closed first instead of closing the whole dialog.
        return new Dialog(requireContext(), getTheme()){
            @Override
            public void onBackPressed() {
                //Let the fragment handle the back press first; dismiss the dialog only if it wasn't consumed
                if(!onBackPressedConsumed()) {
                    super.onBackPressed();
                }
            }
        };
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_workout_timeline_edit;
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.EDIT_WORKOUT_TRAININGS_PARTS.toEvent();
    }

    @Override
    public void onStart() {
        super.onStart();

        if(getDialog() != null) {
            // Taps outside the dialog do not close it, so only the buttons and the back key end
            // the edit.
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected ViewGroup.LayoutParams getSize() {
        // The dialog takes 95% of the screen width and the full height; for example, a 1080 px
        // wide display gives 1026 px.
        int width = (int) (Utils.getDisplayWidthInPixels(requireContext()) * 0.95);
        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);

        initViews(view);

        Bundle arguments = getArguments();
        if(arguments != null) {
            // Without arguments, mDuration and mWorkoutId stay 0.
            mDuration = arguments.getInt(ARG_WORKOUT_DURATION);
            mWorkoutId = arguments.getLong(ARG_WORKOUT_ID);
        }

        // The height is known only after layout, so this waits for it and then shifts the
        // selection panel up by its own height, which hides it above its normal place; showGrid
        // later animates it back to 0.
        ViewUtils.addOnGlobalLayoutListener(mSelectTrainingPartLayout, () -> {
            if( mSelectTrainingPartLayout != null ) {
                mSelectTrainingPartLayout.setTranslationY(-mSelectTrainingPartLayout.getHeight());
            }
        });

        if (mTrainingPartTypeRadio != null) {
            mTrainingPartTypeRadio.setOnCheckedChangeListener(this);
        }

        if (mTimeline != null) {
            // The duration is set before the saved parts of this workout are loaded from the DAO,
            // and the change listeners are attached only afterwards.
            mTimeline.startEditMode();
            mTimeline.setDuration(mDuration);
            mTimeline.setTrainingParts(new WorkoutTrainingPartDAO().loadForWorkout(mWorkoutId));
            mTimeline.setTrainingPartChangedRequestListener(this);
            mTimeline.setTimelineDurationChangeListener(this);
        }

        if (mSelectTrainingPartGrid != null) {
            mSelectTrainingPartGrid.setOnItemClickListener(this);
            // The grid lists every training part from the DAO, not only the ones already used in
            // this workout.
            mGridAdapter = new TrainingPartAdapter(requireContext(), new TrainingPartDAO().loadAll());
            mSelectTrainingPartGrid.setAdapter(mGridAdapter);
        }
    }

    private void initViews(View view) {
        // Timeline
        mTimeline = view.findViewById(R.id.workoutTimelineEdit);
        // "Specific / General" radio group for the training part type
        mTrainingPartTypeRadio = view.findViewById(R.id.workoutTimelineEditSelectTrainingPartType);
        // View, which contains the training parts selection grid for adding or editing parts
        mSelectTrainingPartLayout = view.findViewById(R.id.workoutTimelineEditSelectTrainingPartLayout);
        // "Delete training part" button. Visible only in edit mode.
        mDeleteTrainingPartButton = view.findViewById(R.id.workoutTimelineEditSelectTrainingPartDeleteButton);
        // Training parts selection grid
        mSelectTrainingPartGrid = view.findViewById(R.id.workoutTimelineEditSelectTrainingPartGrid);
        // Button to close the dialog with saving changes
        mSaveButton = view.findViewById(R.id.saveButton);
        // Button to close dialog without saving changes
        mCancelButton = view.findViewById(R.id.cancelButton);
        // Button to close training part selection grid that appears during Add / Edit training part
        mCloseLayoutButton = view.findViewById(R.id.workoutTimelineEditSelectTrainingPartLayoutCloseButton);

        if(mDeleteTrainingPartButton != null) {
            mDeleteTrainingPartButton.setOnClickListener(v -> handleDeletePart());
        }
        if(mCloseLayoutButton != null) {
            mCloseLayoutButton.setOnClickListener(v -> handleCloseSelectTrainingPartLayoutClick());
        }
        if(mSaveButton != null) {
            mSaveButton.setOnClickListener(v -> handleSaveClick());
        }
        if(mCancelButton != null) {
            mCancelButton.setOnClickListener(v -> handleCancelClick());
        }
    }

    private long mWorkoutId;
    private int mDuration;

    protected GridView mSelectTrainingPartGrid;
    protected ViewGroup mSelectTrainingPartLayout;
    protected RadioGroup mTrainingPartTypeRadio;
    protected WorkoutTimelineEditView mTimeline;

    protected Button mDeleteTrainingPartButton;
    protected ImageButton mCloseLayoutButton;

    protected Button mCancelButton;
    protected Button mSaveButton;

    private TrainingPartAdapter mGridAdapter;
    private WorkoutTimelineSaveListener mListener;
    private WorkoutTrainingPart mEditTrainingPart;
    private int mMode = MODE_NONE;

    private int mAddPosition = -1;

    private boolean isTrainingPartSpecific() {
        // Gives false when the radio group is missing, when General is checked and when nothing is
        // checked.
        return mTrainingPartTypeRadio != null && (mTrainingPartTypeRadio.getCheckedRadioButtonId() == R.id.workoutTimelineEditSelectTrainingPartTypeSpecific);
    }

    private void setSpecific(boolean specific) {
        if (mTrainingPartTypeRadio != null) {
            // RadioGroup.check ignores the id that is already checked, so clearing first makes
            // both steps reach onCheckedChanged; callers must keep mMode away from MODE_EDIT while
            // this runs.
            mTrainingPartTypeRadio.clearCheck();
            mTrainingPartTypeRadio.check(specific ? R.id.workoutTimelineEditSelectTrainingPartTypeSpecific : R.id.workoutTimelineEditSelectTrainingPartTypeGeneral);
        }
    }

    private void showGrid() {
        hideGrid(false);
        // The delete button is only shown when an existing part is being edited, because adding
        // has nothing to delete yet.
        ViewUtils.setVisibility(mDeleteTrainingPartButton, mMode == MODE_EDIT ? View.VISIBLE : View.GONE);
    }

    private void hideGrid(boolean hide) {
        if (mSelectTrainingPartLayout != null) {
            // Hiding slides the panel up by its full height and fades it out over 400 ms; showing
            // moves it back to 0 at full opacity.
            mSelectTrainingPartLayout.animate()
                    .translationY(hide ? -mSelectTrainingPartLayout.getHeight() : 0)
                    .alpha(hide ? 0 : 1)
                    .setDuration(400)
                    .start();
        }
    }

    private void returnToNormalMode() {
        mMode = MODE_NONE;
        hideGrid(true);
    }

    /**
     * Add new training part.
     * Shows training parts selector for adding a new training part
     * at the given position
     * @param addPosition Position for the new training part
     */
    @Override
    public void onAddTrainingPartClick(int addPosition) {
        mMode = MODE_ADD;
        mAddPosition = addPosition;
        if (mGridAdapter != null) {
            // Clearing the selection keeps a part highlighted in an earlier action from looking
            // chosen for the new one.
            mGridAdapter.setSelectedPart(null);
        }
        showGrid();
    }

    /**
     * Edit the given training part.
     * Shows training parts selector with the part's current selection
     * @param edit Training part to edit
     */
    @Override
    public void onEditTrainingPartClick(WorkoutTrainingPart edit) {
        //Leave any open edit so setting the radio below does not commit a part
        mMode = MODE_NONE;
        //Set the training part to edit
        mEditTrainingPart = edit;
        //Set the right radio button
        setSpecific(mEditTrainingPart.isSpecific());

        //Show grid to select training part
        mMode = MODE_EDIT;
        if (mGridAdapter != null) {
            // Highlights the part that the edited entry uses now.
            mGridAdapter.setSelectedPart(mEditTrainingPart.getTrainingPart());
        }
        showGrid();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid items are TrainingPart objects; the click is marked in the adapter before it is
        // applied to the timeline.
        TrainingPart selectedPart = (TrainingPart) parent.getItemAtPosition(position);

        TrainingPartAdapter adapter = (TrainingPartAdapter) parent.getAdapter();
        adapter.setSelectedPart(selectedPart);

        handleTrainingPartSelected(selectedPart);
    }

    private void handleTrainingPartSelected(TrainingPart part) {
        boolean isSpecific = isTrainingPartSpecific();

        if (mMode == MODE_ADD) {
            // A new part starts with the value 300 as its duration and takes its type from the
            // radio group as it is at the moment of the click.
            WorkoutTrainingPart newTrainingPart = new WorkoutTrainingPart(mWorkoutId, 300, isSpecific, part);
            if (mTimeline != null) {
                mTimeline.getTrainingPartContainer().addTrainingPart(newTrainingPart, mAddPosition, true);
            }
        } else if (mMode == MODE_EDIT && mEditTrainingPart != null) {
            // The type flag is written straight onto the edited object, then the container swaps
            // in the chosen training part.
            mEditTrainingPart.setSpecific(isSpecific);
            if (mTimeline != null) {
                mTimeline.getTrainingPartContainer().editTrainingPart(mEditTrainingPart, part);
            }
        }

        //Reset values
        mEditTrainingPart = null;
        // Both fields are cleared after every selection, even in MODE_NONE, so a later click
        // cannot reuse a finished add or edit.
        mAddPosition = -1;

        //Return back to the normal mode
        returnToNormalMode();
    }

    /**
     * Set callback listener for getting newly saved training parts list
     */
    public void setWorkoutTimelineSaveListener(WorkoutTimelineSaveListener listener) {
        this.mListener = listener;
    }

    public void handleDeletePart() {
        // In add mode mEditTrainingPart is null, so this only closes the grid; in edit mode the
        // part is removed from the timeline first.
        if (mTimeline != null && mEditTrainingPart != null) {
            mTimeline.getTrainingPartContainer().removeTrainingPart(mEditTrainingPart);
        }
        returnToNormalMode();
    }

    @Override
    public boolean onBackPressedConsumed() {
        // Returns true only when an open grid was just closed. With the grid closed the parts are
        // reported and false lets the dialog close, so back acts like Save, not like Cancel. When
        // isAlive is false nothing happens and false is returned.
        if(isAlive) {
            if (mMode == MODE_ADD || mMode == MODE_EDIT) {
                returnToNormalMode();
            } else {
                saveTrainingParts();
                return false;
            }
            return true;
        }
        return false;
    }

    public void handleCloseSelectTrainingPartLayoutClick() {
        returnToNormalMode();
    }

    /**
     * Save the training parts and close the dialog
     */
    public void handleSaveClick() {
        // Reporting comes before closing, so the listener reads the parts while the timeline still
        // exists.
        saveTrainingParts();
        close();
    }

    private void close(){
        if(getDialog() != null) {
            // Cancels the dialog rather than dismissing it; the same call ends both the Save and
            // the Cancel paths.
            getDialog().cancel();
        }
    }

    /**
     * Cancel and close the dialog
     */
    public void handleCancelClick() {
        close();
    }

    private void saveTrainingParts(){
        if (mListener != null && mTimeline != null) {
            // Sends mDuration as last reported by the timeline's plus and minus callbacks,
            // together with the timeline's current parts list; nothing is reported if no listener
            // was set.
            mListener.onTrainingPartsSaved(mDuration, mTimeline.getTrainingParts());
        }
    }

    @Override
    public void onMinusDuration(int duration) {
        // The new duration is only stored here and reaches the listener on save.
        mDuration = duration;
    }

    @Override
    public void onPlusDuration(int duration) {
        // Same as onMinusDuration: only the latest value is kept.
        mDuration = duration;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //In edit mode, apply the changed type to the edited training part
        if (mMode == MODE_EDIT && mEditTrainingPart != null && group.getId() == R.id.workoutTimelineEditSelectTrainingPartType) {
            // Changing the type while editing reapplies the part the entry already uses with the
            // new flag, which also closes the grid. In add mode a type change is only read later,
            // when a grid item is clicked.
            handleTrainingPartSelected(mEditTrainingPart.getTrainingPart());
        }
    }

}
