/*
 * Edits a workout timeline: a ruler and a container of training parts share one duration in
 * seconds, shown in whole minutes, which plus and minus buttons change in 5-minute steps between
 * 10 minutes and 3 hours. The container reports drags with the dragged part and the previous one,
 * and this view slides in a panel naming both parts with their live durations, then slides it out
 * when the drag stops. Duration changes made here go to an OnTimelineDurationChangedListener;
 * change requests for the parts themselves go to the listener handed to
 * setTrainingPartChangedRequestListener.
 */
package com.pelnenix.android.easycoach.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.WorkoutTrainingPart;
import com.pelnenix.android.easycoach.helpers.ButtonHoldListener;
import com.pelnenix.android.easycoach.utils.AnimationUtils;

import java.util.List;

public class WorkoutTimelineEditView extends RelativeLayout implements View.OnClickListener,
		WorkoutTimelineTrainingPartContainer.OnTrainingPartDragListener {

	private final WorkoutTimelineRuler mRuler;
	private final WorkoutTimelineTrainingPartContainer mTrainingPartContainer;
	private final TextView mDurationView;
	/**
	 * Seconds; kept in step with the container and ruler by setDuration.
	 */
	private int mDuration;
	private final TextView mDragDurationView;
	private final TextView mDragPartNameView;
	private final TextView mDragPreviousDurationView;
	private final TextView mDragPreviousPartNameView;
	private OnTimelineDurationChangedListener mListener;

	public WorkoutTimelineEditView(Context context) {
		this(context, null, 0);
	}

	public WorkoutTimelineEditView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WorkoutTimelineEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.workout_timeline_edit_view, this, true);
		// Both buttons hand this view to a ButtonHoldListener; onClick tells them apart by id.
		findViewById(R.id.workoutTimelineEditPlusButton).setOnTouchListener(new ButtonHoldListener(500, 200, this));
		findViewById(R.id.workoutTimelineEditMinusButton).setOnTouchListener(new ButtonHoldListener(500, 200, this));
		mDurationView = (TextView) findViewById(R.id.workoutTimelineEditDuration);
		mDragDurationView = (TextView) findViewById(R.id.workoutTimelineDragDuration);
		mDragPartNameView = (TextView) findViewById(R.id.workoutTimelineDragDurationPartName);
		mDragPreviousDurationView = (TextView) findViewById(R.id.workoutTimelineDragDurationPrevious);
		mDragPreviousPartNameView = (TextView) findViewById(R.id.workoutTimelineDragDurationPreviousPartName);
		mRuler = (WorkoutTimelineRuler) findViewById(R.id.workoutTimelineEditRuler);
		mTrainingPartContainer = (WorkoutTimelineTrainingPartContainer) findViewById(R.id.workoutTimelineEditTrainingPartContainer);
		mTrainingPartContainer.setOnTrainingPartDragListener(this);
	}

	public void setDuration(int duration) {
		mDuration = duration;
		mTrainingPartContainer.setDuration(duration);
		mRuler.setDuration(duration);
		// Integer division truncates: 3900 s shows "65 min", 330 s shows "5 min".
		mDurationView.setText(duration / 60 + " min");
	}

	public WorkoutTimelineTrainingPartContainer getTrainingPartContainer() {
		return mTrainingPartContainer;
	}

	public void startEditMode() {
		mTrainingPartContainer.enableEditMode();
	}

	public void setTrainingParts(List<WorkoutTrainingPart> workoutTrainingParts) {
		// Existing part views are cleared first, so the container holds exactly the given parts in
		// list order.
		mTrainingPartContainer.removeAllViews();
		for (WorkoutTrainingPart part : workoutTrainingParts) {
			mTrainingPartContainer.addTrainingPart(part);
		}
	}

	public void plusDuration() {
		// step of 5 minutes, up to 3 hours
		if (mDuration + 300 <= 10800) {
			mDuration += 300;
		}
		// setDuration and the listener run even when the limit blocked the step, so a press at
		// 10800 s sends 10800 again.
		setDuration(mDuration);
		if(mListener != null) {
			mListener.onPlusDuration(mDuration);
		}
	}

	public void minusDuration() {
		// step of 5 minutes, down to 10 minutes
		if (mDuration - 300 >= 600) {
			mDuration -= 300;
		}
		// Likewise, a press at 600 s keeps 600 and still notifies the listener.
		setDuration(mDuration);
		if(mListener != null) {
			mListener.onMinusDuration(mDuration);
		}
	}

	public void setTrainingPartChangedRequestListener(
			WorkoutTimelineTrainingPartContainer.OnTrainingPartsModifyListener listener) {
		mTrainingPartContainer.setOnTrainingPartsChangeRequestListener(listener);
	}

	public void setTimelineDurationChangeListener(OnTimelineDurationChangedListener listener) {
		mListener = listener;
	}

	public List<WorkoutTrainingPart> getTrainingParts() {
		return mTrainingPartContainer.getTrainingParts();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The pressed button pulses, with factor 1.1 for plus and 0.95 for minus, before the
		// duration steps.
		if (id == R.id.workoutTimelineEditPlusButton) {
			AnimationUtils.pulseIncrease(view, 1.1f).start();
			plusDuration();
		} else if (id == R.id.workoutTimelineEditMinusButton) {
			AnimationUtils.pulseDecrease(view, 0.95f).start();
			minusDuration();
		}
	}

	@Override
	public void onDragStarted(WorkoutTrainingPart previous, WorkoutTrainingPart current) {
		// Shows the panel, then fills both part names and their durations in minutes.
		animateDragLayout(findViewById(R.id.workoutTimelineDragDurationLayout), true);
		mDragPartNameView.setText(current.getTrainingPart().getNameRes());
		mDragDurationView.setText(current.getDuration() / 60 + " min");
		mDragPreviousPartNameView.setText(previous.getTrainingPart().getNameRes());
		mDragPreviousDurationView.setText(previous.getDuration() / 60 + " min");
	}

	@Override
	public void onDragStopped(WorkoutTrainingPart previous, WorkoutTrainingPart current) {
		animateDragLayout(findViewById(R.id.workoutTimelineDragDurationLayout), false);
	}

	@Override
	public void onDrag(WorkoutTrainingPart previous, WorkoutTrainingPart current) {
		// During a drag only the durations change, so the names set in onDragStarted stay.
		mDragDurationView.setText(current.getDuration() / 60 + " min");
		mDragPreviousDurationView.setText(previous.getDuration() / 60 + " min");
	}

	/** animate timeline drag duration layout */
	private void animateDragLayout(final View view, boolean in) {
		// In: the view rises from its laid-out bottom to its top while fading from 0 to 1,
		// decelerating; out reverses path and fade, accelerating, each over 500 ms. getTop and
		// getBottom are layout positions the y animation does not change, so each drag starts from
		// the same points.
		float start = in ? view.getBottom() : view.getTop();
		float end = in ? view.getTop() : view.getBottom();
		ObjectAnimator heightAnimator = ObjectAnimator.ofFloat(view, "y", start, end);
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", in ? 0f : 1f, in ? 1f : 0f);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setInterpolator(in ? new DecelerateInterpolator() : new AccelerateInterpolator());
		animatorSet.setDuration(500);
		animatorSet.playTogether(heightAnimator, alphaAnimator);
		animatorSet.start();
	}

	/**
	 * Receives the duration in seconds after each plus or minus press, including presses stopped
	 * by the limits.
	 */
	public interface OnTimelineDurationChangedListener {
		void onPlusDuration(int duration);
		void onMinusDuration(int duration);
	}

}
