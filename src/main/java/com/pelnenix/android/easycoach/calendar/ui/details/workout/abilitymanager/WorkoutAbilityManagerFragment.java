/*
 * Fragment that implements the ability-manager view. It finds its timeline, edit button and chart
 * grid, and creates the presenter only when its grandparent fragment is a GroupWorkoutFragment,
 * taking the workout and model from that fragment. With no such grandparent the presenter stays
 * null and every presenter call here is skipped. onResume and onPause start and stop the
 * presenter's timer. Bus events for a changed date or time reload everything, while a changed
 * duration is pushed into the timeline and saved.
 */
package com.pelnenix.android.easycoach.calendar.ui.details.workout.abilitymanager;

import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.WorkoutTrainingPart;
import com.pelnenix.android.easycoach.calendar.ui.entry.GroupWorkoutFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.fragments.EasyCoachEventBusFragment;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.WorkoutTimelineView;
import com.pelnenix.android.library.data.Toaster;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class WorkoutAbilityManagerFragment extends EasyCoachEventBusFragment implements GroupWorkoutAbilityManagerView {
    protected WorkoutTimelineView mTimeline;
    protected View mEditButton;
    protected GridLayout mAbilitiesContainer;

    private GroupWorkoutAbilityManagerPresenter mPresenter;

    public WorkoutAbilityManagerFragment() {
    }

    /**
     * Arguments are attached only when a bundle is given.
     */
    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new WorkoutAbilityManagerFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_workout_ability_manager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Looks two levels up, because the workout and model are held by the GroupWorkoutFragment
        // above the direct parent.
        if (getParentFragment() != null && getParentFragment().getParentFragment() instanceof GroupWorkoutFragment) {
            GroupWorkoutFragment groupWorkoutFragment = (GroupWorkoutFragment) getParentFragment().getParentFragment();
            mPresenter = new GroupWorkoutAbilityManagerPresenterImpl(this, groupWorkoutFragment.getWorkout(), groupWorkoutFragment.getModel());
            // loadData starts the timer, and onResume starts it again; startTimelineRunnable
            // removes pending posts first, so only one chain runs.
            mPresenter.loadData(getActivity());
        }
    }

    private void initViews(View view) {
        mEditButton = (ImageButton) view.findViewById(R.id.workoutTimelineEditPartsButton);
        mTimeline = (WorkoutTimelineView) view.findViewById(R.id.workoutAbilityManagerTimeline);
        mAbilitiesContainer = (GridLayout) view.findViewById(R.id.workoutAbilityManagerAbilityContainer);
        if (mTimeline != null) {
            // The seek bar is turned off; training parts are changed through the edit button's
            // dialog instead.
            mTimeline.enableSeekBar(false);
        }
        if (mEditButton != null) {
            mEditButton.setOnClickListener(view1 -> {
                handleEditTrainingPartsClick();
            });
        }
    }

    public void handleEditTrainingPartsClick() {
        if (mPresenter != null) {
            mPresenter.showEditTrainingPartsDialog();
        }
    }

    @Override
    public void initTrainingParts(List<WorkoutTrainingPart> parts) {
        if (mTimeline != null) {
            mTimeline.setTrainingParts(parts);
        }
    }

    @Override
    public void initTimelineDuration(int duration) {
        if (mTimeline != null) {
            mTimeline.setDuration(duration);
        }
    }

    @Override
    public void updateTimelineDuration(int duration, boolean isToday) {
        if (mTimeline != null) {
            mTimeline.updateDuration(duration, isToday);
        }
    }

    @Override
    public void initAbilityViews(List<View> abilityViews) {
        // isAlive drops results that come back from the background task after the fragment is
        // gone. removeAllViews first makes a reload replace the charts instead of appending to
        // them.
        if (isAlive && mAbilitiesContainer != null && abilityViews != null) {
            mAbilitiesContainer.removeAllViews();
            for (View view : abilityViews) {
                mAbilitiesContainer.addView(view);
            }
        }
    }

    @Override
    public void enableFields(boolean enable) {
        // The edit button is shown only when the presenter reports that the user can edit the
        // workout.
        ViewUtils.setVisibility(mEditButton, enable);
    }

    @Override
    public void showEditTrainingPartsDialog(WorkoutTimelineEditDialogFragment workoutTimelineEditDialogFragment) {
        // With no fragment manager, for example once detached, the dialog is not shown.
        if (getFragmentManager() != null) {
            workoutTimelineEditDialogFragment.show(getFragmentManager());
        }
    }

    @Override
    public void showChangesAutomaticallySavedMessage() {
        if (getActivity() != null) {
            Toaster.showShort(getActivity(), R.string.changes_automatically_saved);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.startTimelineRunnable();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the self-reposting timer so it does not keep updating the timeline while the
        // screen is paused.
        if (mPresenter != null) {
            mPresenter.stopTimelineRunnable();
        }
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventCalendarBaseObjectDateChanged event) {
        // A new date or time can change whether the workout is today and its start stamp, so
        // everything is reloaded and recomputed.
        if (mPresenter != null && getActivity() != null) {
            mPresenter.loadData(getActivity());
        }
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventCalendarBaseObjectTimeChanged event) {
        if (mPresenter != null && getActivity() != null) {
            mPresenter.loadData(getActivity());
        }
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventWorkoutDurationChanged event) {
        // The presenter copies the workout's stored duration into the timeline and then saves the
        // workout.
        if (mPresenter != null && mTimeline != null) {
            mPresenter.handleDurationChange(mTimeline);
        }
    }
}
