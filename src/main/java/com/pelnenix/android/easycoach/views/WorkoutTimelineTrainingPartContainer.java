/*
 * Shows a workout as a horizontal row of training-part views whose widths are proportional to each
 * part's duration within the total duration mDuration, spread over the usable width mWidth.
 * Adding, removing, resizing, changing the total and ending a drag all lead to
 * updateTrainingParts, which posts one pass that relinks each child to its neighbours and animates
 * it to its width. enableEditMode must be called before parts are added, because addTrainingPart
 * picks the child view class from that flag. In edit mode a trailing placeholder part is appended
 * once, and dragging a part's handle moves the boundary with its previous part. Add and edit
 * clicks go to OnTrainingPartsModifyListener and drags to OnTrainingPartDragListener.
 */
package com.pelnenix.android.easycoach.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.MotionEventCompat;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.TrainingPart;
import com.pelnenix.android.easycoach.calendar.data.WorkoutTrainingPart;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.animations.ResizeWidthAnimation;
import com.pelnenix.android.library.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class WorkoutTimelineTrainingPartContainer extends LinearLayout {


	private static final int INVALID_POINTER_ID = -1;
	public static final int POSITION_NOT_SET = -1;
	/**
	 * Step by which durations grow, shrink and snap; it is in the same units as the part
	 * durations.
	 */
	public static final int DEFAULT_PART_LENGTH = 300;
	public static final int MINIMUM_PART_LENGTH = 300;
	public static final int MAXIMUM_TRAINING_LENGTH = 3 * 60 * 60;
	/**
	 * Used by isSlotFound as the least duration a part needs before it can give up one
	 * DEFAULT_PART_LENGTH step.
	 */
	public static final int MINIMUM_TRAINING_LENGTH = 10 * 60;

	// The ‘active pointer’ is the one currently moving our object.
	private int mActivePointerId = INVALID_POINTER_ID;

	private static final String TAG = WorkoutTimelineTrainingPartContainer.class.getSimpleName();

	/**
	 * Half the add/drag button width, rounded up. In edit mode, parts after the first overlap
	 * their left neighbour by this much, so the button sits on the shared boundary.
	 */
	private final int mPartMargin;
	private final int mPrimaryColor;
	private final int mSecondaryColor;
	private OnTrainingPartsModifyListener mModifyListener;
	private OnTrainingPartDragListener mDragListener;
	private Resources mResources;
	private int mDuration;
	/**
	 * Usable pixel width for the parts. It excludes padding and, in edit mode, 2 * mPartMargin.
	 */
	private int mWidth;
	private boolean mIsEditMode;
	private boolean mLastPartAdded;

	public WorkoutTimelineTrainingPartContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mResources = context.getResources();
		mPartMargin = (int) Math.ceil(mResources.getDimension(
				R.dimen.button_width_timeline_training_part_add_drag) / 2f);

		mPrimaryColor = mResources.getColor(R.color.text_primary);
		mSecondaryColor = mResources.getColor(R.color.text_secondary);

		setOrientation(HORIZONTAL);
	}

	public WorkoutTimelineTrainingPartContainer(Context context) {
		this(context, null);
	}

	public WorkoutTimelineTrainingPartContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setOnTrainingPartsChangeRequestListener(OnTrainingPartsModifyListener changeListener) {
		mModifyListener = changeListener;
	}

	public void setOnTrainingPartDragListener(OnTrainingPartDragListener dragListener) {
		mDragListener = dragListener;
	}

	/**
	 * The first call, while mDuration is still 0, only stores the total. Later calls step the
	 * parts by DEFAULT_PART_LENGTH once for each started step of the difference. For example,
	 * going from 600 to 1500 gives a difference of 900 and three increaseDuration calls, and going
	 * from 1500 to 1000 gives a difference of 500 and two decreaseDuration calls.
	 */
	public void setDuration(int duration) {

		final int durationDifference;
		final int previousDuration = mDuration;
		mDuration = duration;

		// Check if we increase or decrease
		if (previousDuration == 0) {
			return;
		} else if (previousDuration < duration) {
			durationDifference = duration - previousDuration;
			for (int i = durationDifference; i > 0; i -= DEFAULT_PART_LENGTH) {
				increaseDuration();
			}
		} else if (previousDuration > duration) {
			durationDifference = previousDuration - duration;
			for (int i = durationDifference; i > 0; i -= DEFAULT_PART_LENGTH) {
				decreaseDuration();
			}
		}
	}

	/**
	 * Takes one step off the end of the timeline. It walks back from the last real part, skipping
	 * the placeholder in edit mode. It shrinks the first part it finds that is longer than
	 * MINIMUM_PART_LENGTH and then stops. Any part at or below that length on the way is removed,
	 * which hands its duration to a neighbour, and the walk moves on to the previous child.
	 */
	private void decreaseDuration() {

		// Don't do anything, if the only view is TMP
		if (getChildCount() == 1 && mIsEditMode) {
			return;
		}

		// Go from the last child and see, which view's duration we can make a little shorter
		for (int i = getChildCount() - (mIsEditMode ? 2 : 1); i >= 0; i--) {
			final WorkoutTimelineTrainingPartView child = getChild(i);
			final int childDuration = child.getDuration();
			final int newChildDuration = childDuration - DEFAULT_PART_LENGTH;

			if (childDuration > MINIMUM_PART_LENGTH) {
				child.setDuration(newChildDuration);
				break;
			} else {
				removeTrainingPart(child);
			}
		}

		updateTrainingParts();
	}

	/**
	 * Adds the whole step to the last real part, which is the child before the placeholder in edit
	 * mode. With no real parts it does nothing.
	 */
	private void increaseDuration() {
		if (getChildCount() == 0 || (getChildCount() == 1 && mIsEditMode)) {
			return;
		}

		// If in "edit mode", the last view is just an indicator to add new parts
		final int lastPartIndex = mIsEditMode ? getChildCount() - 2 : getChildCount() - 1;
		final WorkoutTimelineTrainingPartView child = getChild(lastPartIndex);
		child.setDuration(child.getDuration() + DEFAULT_PART_LENGTH);
		updateTrainingParts();
	}

	public void enableEditMode() {
		mIsEditMode = true;
	}

	/**
	 * Matches children by equality of their WorkoutTrainingPart. It reuses the old wrapper object
	 * with the new TrainingPart inside, then re-binds the view and refreshes its name and colour
	 * through init().
	 */
	public void editTrainingPart(WorkoutTrainingPart oldPart, TrainingPart newPart) {
		for (int i = 0; i < getChildCount(); i++) {
			WorkoutTimelineTrainingPartView child = getChild(i);

			if (child.getWorkoutTrainingPart().equals(oldPart)) {
				oldPart.setTrainingPart(newPart);
				child.setWorkoutTrainingPart(oldPart);
				child.init();
				break;
			}
		}
	}

	public void addTrainingPart(WorkoutTrainingPart trainingPart, boolean canAdjustNeighbours) {
		addTrainingPart(trainingPart, POSITION_NOT_SET, canAdjustNeighbours);
	}

	public void addTrainingPart(WorkoutTrainingPart trainingPart) {
		addTrainingPart(trainingPart, POSITION_NOT_SET, false);
	}

	public void addTrainingPart(WorkoutTrainingPart trainingPart, int index) {
		addTrainingPart(trainingPart, index, false);
	}

	/**
	 * Builds the view type for the current mode. If room has to be made, it takes one
	 * DEFAULT_PART_LENGTH step from an existing part. When no part can spare it, a toast is shown
	 * and nothing is added. Widths start at 0 and are set by the posted updateTrainingParts pass.
	 */
	public void addTrainingPart(WorkoutTrainingPart trainingPart, int index, boolean canAdjustNeighbours) {

		WorkoutTimelineTrainingPartView mPartView;
		if (mIsEditMode) {
			mPartView = new WorkoutTimelineTrainingPartEditView(getContext());
		} else {
			mPartView = new WorkoutTimelineTrainingPartView(getContext());
		}

		boolean canAdd = true;

		// If the only child is the "TMP" part, then this is the first training part and takes the
		// whole duration
		if (getChildCount() == 1 && getChild(0).getWorkoutTrainingPart().isLast()) {
			trainingPart.setDuration(mDuration);
			getChild(0).setDuration(0);
		}

		// Training part which was added to the workout session
		mPartView.setWorkoutTrainingPart(trainingPart);

		// The placeholder part is never initialised and never takes part in the search for room.
		if (!trainingPart.isLast()) {
			mPartView.init();

			// If the new part has to be added in between parts, then canAdjustNeighbours needs to
			// be true and we try to find a training part whose duration can be shortened by the new
			// part's duration, so the total length stays the same

			if (canAdjustNeighbours && getChildCount() > 1) {

				// Get previous and next parts
				mPartView.setPreviousPart(getChild(index - 1));
				// ViewGroup.getChildAt returns null for an index outside the child range, so a
				// missing neighbour is stored as null here.
				mPartView.setNextPart(getChild(index + 1));

				// Try to shrink the part at the index, if not then search further in both
				// directions
				int startClockwiseIndex = index == POSITION_NOT_SET ? getChildCount() - 1 : index;
				int startAntiClockwiseIndex = startClockwiseIndex;
				canAdd = false;
				do {

					if (startClockwiseIndex >= 0) {
						canAdd = isSlotFound(startClockwiseIndex);
						if (canAdd) {
							break;
						}

						startClockwiseIndex--;
					}

					if (startAntiClockwiseIndex < getChildCount()) {
						canAdd = isSlotFound(startAntiClockwiseIndex);
						if (canAdd) {
							break;
						}

						startAntiClockwiseIndex++;
					}

				} while (startClockwiseIndex >= 0 || startAntiClockwiseIndex < getChildCount());
			}
		}

		if (!canAdd) {
			Toast.makeText(getContext(), "Cannot add more parts", Toast.LENGTH_SHORT).show();
		} else {

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);

			if (!mIsEditMode) {
				// Parts are bottom-aligned only in display mode.
				params.gravity = Gravity.BOTTOM;
			}

			if (index == POSITION_NOT_SET) {
				addView(mPartView, params);
			} else {
				addView(mPartView, index, params);
			}

			// Update part widths
			updateTrainingParts();

		}
	}

	/**
	 * Takes one DEFAULT_PART_LENGTH step from the part at this index, provided it holds at least
	 * MINIMUM_TRAINING_LENGTH. Returns whether it did so.
	 */
	private boolean isSlotFound(int index) {

		// If we have enough minutes in this part, then adjust its duration
		if (getChild(index).getDuration() >= MINIMUM_TRAINING_LENGTH) {
			getChild(index).setDuration(getChild(index).getDuration() - DEFAULT_PART_LENGTH);
			return true;
		}
		return false;

	}

	public void removeTrainingPart(WorkoutTrainingPart trainingPart) {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChild(i).getWorkoutTrainingPart().equals(trainingPart)) {
				removeTrainingPart(i);
				break;
			}
		}
	}

	public void removeTrainingPart(View part) {
		for (int i = 0; i < getChildCount(); i++) {
			if (part.equals(getChild(i))) {
				removeTrainingPart(i);
				break;
			}
		}
	}

	/**
	 * Hands the removed part's duration to its previous neighbour, or to the next one when there
	 * is no previous, so the total is kept. The neighbour links are the ones set by the last
	 * updateTrainingParts pass.
	 */
	private void removeTrainingPart(int position) {
		WorkoutTimelineTrainingPartView neighbour;
		if (getChild(position).getPreviousPart() == null) {
			neighbour = getChild(position).getNextPart();
		} else {
			neighbour = getChild(position).getPreviousPart();
		}
		if (neighbour != null) {
			neighbour.setDuration(neighbour.getDuration() + getChild(position).getDuration());
		}
		removeViewAt(position);

		// On removing the index of parts may have changed, so update list
		updateTrainingParts();
	}

	private WorkoutTimelineTrainingPartView getChild(int index) {
		return (WorkoutTimelineTrainingPartView) getChildAt(index);
	}

	/**
	 * Highlights the part that contains the given point on the timeline, found from running sums
	 * of the durations. For example, with durations 300, 600 and 300 and a point at 450, only the
	 * second part's range [300, 900) matches and it gets the primary colour. A zero-length part
	 * can never match.
	 */
	public void updateDuration(int duration) {
		boolean durationFound = false;
		int currentDuration = 0;

		for (int i = 0; i < getChildCount(); i++) {
			WorkoutTimelineTrainingPartView child = getChild(i);

			if (!durationFound && duration >= currentDuration && duration < currentDuration + child.getDuration()) {
				child.setTextColor(mPrimaryColor);
				durationFound = true;
			} else {
				child.setTextColor(mSecondaryColor);
			}

			currentDuration += child.getDuration();
		}
	}

	/**
	 * Recomputes the widths only when the usable width really changes. The edit-mode reduction of
	 * 2 * mPartMargin leaves room for the overlapping buttons.
	 */
	@SuppressWarnings("ConstantConditions")
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		int currentWidth = w - getPaddingLeft() - getPaddingRight();

		if (mIsEditMode) {
			currentWidth -= 2 * mPartMargin;
		}

		if (mWidth != currentWidth) {

			mWidth = currentWidth;
			updateTrainingParts();
		}
	}

	/**
	 * The work is posted so it runs after the current change is complete, on the UI thread. Every
	 * caller shares this single path for relinking neighbours and resizing.
	 */
	private void updateTrainingParts() {
		post(() -> {

			// Add TMP part
			if (!mLastPartAdded && mIsEditMode) {
				TrainingPart trainingPart = new TrainingPart(getContext(), "last", 0);
				WorkoutTrainingPart last = new WorkoutTrainingPart(trainingPart);
				addTrainingPart(last, getChildCount(), false);

				mLastPartAdded = true;
			}

			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				WorkoutTimelineTrainingPartView child = getChild(i);
				child.setPreviousPart(getChild(i - 1));
				child.setNextPart(getChild(i + 1));

				LinearLayout.LayoutParams childParams = (LayoutParams) child.getLayoutParams();

				final int requestedWidth;
				// A zero-length part, such as the sole placeholder, asks for the full width.
				// Otherwise the width is proportional: with mWidth 1000 and mDuration 3600, a part
				// of 900 asks for 250 pixels.
				if (child.getDuration() == 0) {
					requestedWidth = mWidth;
				} else {
					requestedWidth = Math.round((float) child.getDuration() * mWidth / mDuration);
				}

				final int width;
				if (mIsEditMode) {
					// With one real part and the placeholder, the pixels add up as follows. The
					// part gets mWidth + mPartMargin. The placeholder gets 2 * mPartMargin with a
					// -mPartMargin left margin. Together they cover mWidth + 2 * mPartMargin,
					// which is the width reserved in onSizeChanged.
					if (child.getPreviousPart() == null && child.getNextPart() == null) {

						// 1st and last part is one and the same -> the "TMP" make it its original size
						width = requestedWidth + mPartMargin;
						child.enableEdit(false);
						child.enableDrag(false);
						childParams.setMargins(0, 0, 0, 0);
					} else if (child.getPreviousPart() == null) {

						// The first part has no previous neighbour to drag against
						width = requestedWidth + mPartMargin;
						child.enableDrag(false);
						childParams.setMargins(0, 0, 0, 0);
					} else if (child.getNextPart() == null) {

						// The "TMP" part has a fixed width
						width = 2 * mPartMargin;
						child.enableDrag(false);
						child.enableEdit(false);
						childParams.setMargins(-mPartMargin, 0, 0, 0);
					} else {

						width = requestedWidth + mPartMargin;
						child.enableDrag(true);
						childParams.setMargins(-mPartMargin, 0, 0, 0);
					}
				} else {
					width = requestedWidth;
				}

				// Hands the target width to a ResizeWidthAnimation that runs for 200 ms, rather
				// than setting the width directly.
				ResizeWidthAnimation textAnim = new ResizeWidthAnimation(child, width);
				child.requestLayout();

				textAnim.setDuration(200);
				child.startAnimation(textAnim);

				Logger.d(TAG, i + ") part duration: " + child.getDuration() + " - width: " + width);
			}
		});
	}

	/**
	 * Reports the index of the part whose add button was clicked. If the source is not a child,
	 * POSITION_NOT_SET is reported instead.
	 */
	private void handleAddPart(View source) {

		// Send to listener which part's "ADD" button was clicked to know which position and what
		// should the duration of a new part
		int partIndex = POSITION_NOT_SET;
		for (int i = 0; i < getChildCount(); i++) {
			if (source.equals(getChild(i))) {
				partIndex = i;
				break;
			}
		}

		if (mModifyListener != null) {
			mModifyListener.onAddTrainingPartClick(partIndex);
		}
	}

	private void handleEditPart(View source) {
		if (mModifyListener != null) {
			mModifyListener.onEditTrainingPartClick(
					((WorkoutTimelineTrainingPartEditView) source).getWorkoutTrainingPart());
		}
	}

	/**
	 * Returns a new list of the real parts in display order, leaving out the placeholder.
	 */
	public List<WorkoutTrainingPart> getTrainingParts() {
		List<WorkoutTrainingPart> parts = new ArrayList<>();
		for (int i = 0; i < getChildCount(); i++) {
			WorkoutTimelineTrainingPartView child = getChild(i);

			// Don't count the last "TMP" training part
			if (!child.getWorkoutTrainingPart().isLast()) {
				parts.add(child.getWorkoutTrainingPart());
			}
		}
		return parts;
	}

	/**
	 * A single part of the timeline. mDuration mirrors the duration of the bound
	 * WorkoutTrainingPart. setWorkoutTrainingPart must be called before setDuration or init,
	 * because both read the bound part.
	 */
	protected class WorkoutTimelineTrainingPartView extends RelativeLayout {
		protected TextView mPartNameView;
		protected ImageView mPartColorView;
		private WorkoutTrainingPart mTrainingPart;
		private int mDuration;
		private WorkoutTimelineTrainingPartView mPreviousPart;
		private WorkoutTimelineTrainingPartView mNextPart;

		public WorkoutTimelineTrainingPartView(Context context) {
			this(context, null, 0);
		}

		/**
		 * getLayoutRes and initViews are overridable and are called from this constructor, so
		 * subclass fields get set before the subclass constructor body runs.
		 */
		public WorkoutTimelineTrainingPartView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);

			LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
			initViews();
		}

		protected void initViews() {
			mPartNameView = findViewById(R.id.workoutTimelineTrainingPartName);
			mPartColorView = findViewById(R.id.workoutTimelineTrainingPartColor);
		}

		public void init() {
			String partName = getResources()
					.getString(getWorkoutTrainingPart().getTrainingPart().getNameRes());
			int partColor = getResources()
					.getColor(getWorkoutTrainingPart().getTrainingPart().getColorRes());
			mPartNameView.setText(partName);
			mPartColorView.setColorFilter(partColor, PorterDuff.Mode.SRC_IN);
		}

		public void setTextColor(int textColor) {
			mPartNameView.setTextColor(textColor);
		}

		/**
		 * Display-mode parts have no drag handle or edit button, so enableDrag and enableEdit are
		 * no-ops here.
		 */
		public void enableDrag(boolean enable) {

		}

		public void enableEdit(boolean enable) {

		}

		public int getDuration() {
			return mDuration;
		}

		/**
		 * Writes the duration to the view and to the bound WorkoutTrainingPart, keeping the two
		 * equal.
		 */
		public void setDuration(int duration) {
			mDuration = duration;
			mTrainingPart.setDuration(duration);
		}

		public WorkoutTimelineTrainingPartView getPreviousPart() {
			return mPreviousPart;
		}

		public void setPreviousPart(WorkoutTimelineTrainingPartView previousPart) {
			mPreviousPart = previousPart;
		}

		public WorkoutTimelineTrainingPartView getNextPart() {
			return mNextPart;
		}

		public void setNextPart(WorkoutTimelineTrainingPartView nextPart) {
			mNextPart = nextPart;
		}

		public WorkoutTrainingPart getWorkoutTrainingPart() {
			return mTrainingPart;
		}

		public void setWorkoutTrainingPart(WorkoutTrainingPart trainingPart) {
			mTrainingPart = trainingPart;
			mDuration = trainingPart.getDuration();
		}

		protected int getLayoutRes() {
			return R.layout.workout_timeline_training_part_view;
		}
	}

	/**
	 * Edit-mode part with add and edit buttons and a drag handle. Its fields are assigned in
	 * initViews during the superclass constructor. They have no initialisers, so those values
	 * survive after super() returns.
	 */
	protected class WorkoutTimelineTrainingPartEditView extends WorkoutTimelineTrainingPartView implements
			OnTouchListener {
		protected View mDragButton;
		protected View mEditButton;
		protected View mButtonDivider;
		private float mLastTouchX;
		private int mInitialWidth;
		private int mLeftInitialWidth;

		public WorkoutTimelineTrainingPartEditView(Context context) {
			this(context, null, 0);
		}

		public WorkoutTimelineTrainingPartEditView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			// This relies on initViews having already found mDragButton.
			mDragButton.setOnTouchListener(this);
		}

		@Override
		protected int getLayoutRes() {
			return R.layout.workout_timeline_training_part_edit_view;
		}

		@Override
		protected void initViews() {
			super.initViews();
			mDragButton = findViewById(R.id.workoutTimelineTrainingPartDragButton);
			mEditButton = findViewById(R.id.workoutTimelineTrainingPartEditButton);
			mButtonDivider = findViewById(R.id.workoutTimelineTrainingPartDivider2);
			findViewById(R.id.workoutTimelineTrainingPartAddButton)
					.setOnClickListener(this::handleAddPartClick);
			mEditButton.setOnClickListener(this::handleEditPartClick);
		}

		/**
		 * The clicked button's parent is passed on as the part view; for the edit button it is one
		 * level further up.
		 */
		public void handleAddPartClick(View view) {
			handleAddPart((View) view.getParent());
		}

		public void handleEditPartClick(View view) {
			handleEditPart((View) view.getParent().getParent());
		}

		/**
		 * Dragging to the right by offsetX shrinks this part and grows the previous part by the
		 * same number of pixels, measured from the widths saved at ACTION_DOWN. Durations are
		 * snapped while moving. The pixel widths are left unsnapped until ACTION_UP or
		 * ACTION_CANCEL runs updateTrainingParts. Every event is consumed.
		 */
		@Override
		public boolean onTouch(View view, MotionEvent event) {

			final int action = MotionEventCompat.getActionMasked(event);

			ViewGroup parent = (ViewGroup) view.getParent();
			LayoutParams params = (LayoutParams) parent.getLayoutParams();
			LayoutParams previousParams = getPreviousPart() == null ? null
					: (LayoutParams) getPreviousPart().getLayoutParams();

			int index;

			switch (action) {
				case MotionEvent.ACTION_DOWN:
					view.setBackgroundResource(R.drawable.training_part_button_pressed);

					// Remember where we started (for dragging)
					mLastTouchX = event.getRawX();
					mInitialWidth = params.width;

					if (previousParams != null) {
						mLeftInitialWidth = previousParams.width;
					}

					// Save the ID of this pointer (in the event of a later ACTION_MOVE, we're still
					// dealing with the same pointer)
					if (mActivePointerId == INVALID_POINTER_ID) {
						// The active pointer ID lives on the container, so it is shared by all
						// parts.
						mActivePointerId = MotionEventCompat.getPointerId(event, 0);
					}

					if (mDragListener != null) {
						mDragListener.onDragStarted(getPreviousPart().getWorkoutTrainingPart(),
								getWorkoutTrainingPart());
					}
					break;

				case MotionEvent.ACTION_MOVE:

					// Only react to the active pointer
					if (mActivePointerId == MotionEventCompat.getPointerId(event, 0)) {

						float offsetX = event.getRawX() - mLastTouchX;
						int newWidth = mInitialWidth - Math.round(offsetX);
						int newPreviousWidth = getPreviousPart() == null ? 0 : mLeftInitialWidth + Math.round(
								offsetX);

						int duration = calculateRawDuration(newWidth);
						int previousDuration = calculateRawDuration(newPreviousWidth);

						// Move exact half steps off the midpoint so rounding is deterministic
						if (duration % DEFAULT_PART_LENGTH != 0 && duration % (DEFAULT_PART_LENGTH / 2) == 0) {
							duration += 1;
							previousDuration -= 1;
						}

						Logger.d(TAG, "RAW dur: " + duration + " - prev: " + previousDuration);

						// Allow only part sizes of at least the minimum part length
						if (duration >= MINIMUM_PART_LENGTH && previousDuration >= MINIMUM_PART_LENGTH) {
							setDuration(calculateDuration(duration));
							params.width = newWidth;
							parent.requestLayout();


							// Set previous training part duration
							if (getPreviousPart() != null) {
								getPreviousPart().setDuration(calculateDuration(previousDuration));
								previousParams.width = newPreviousWidth;
								getPreviousPart().requestLayout();
							}
						}

						// Call the listener on every MOVE
						if (mDragListener != null) {
							mDragListener.onDrag(getPreviousPart().getWorkoutTrainingPart(),
									getWorkoutTrainingPart());
						}
					}

					break;

				case MotionEvent.ACTION_UP:
					view.setBackgroundResource(R.drawable.training_part_button_normal);

					if (MotionEventCompat.getPointerId(event, 0) == mActivePointerId) {
						mActivePointerId = INVALID_POINTER_ID;
					}
					if (mDragListener != null) {
						mDragListener.onDragStopped(getPreviousPart().getWorkoutTrainingPart(),
								getWorkoutTrainingPart());
					}

					updateTrainingParts();
					break;

				case MotionEvent.ACTION_CANCEL:
					view.setBackgroundResource(R.drawable.training_part_button_normal);
					mActivePointerId = INVALID_POINTER_ID;
					if (mDragListener != null) {
						mDragListener.onDragStopped(getPreviousPart().getWorkoutTrainingPart(),
								getWorkoutTrainingPart());
					}
					updateTrainingParts();
					break;

				case MotionEvent.ACTION_POINTER_UP:
					index = MotionEventCompat.getActionIndex(event);
					final int pointerId = MotionEventCompat.getPointerId(event, index);
					if (pointerId == mActivePointerId) {
						// This was our active pointer going up. Choose a new
						// active pointer and adjust accordingly.
						index = index == 0 ? 1 : 0;
						// getX of the new pointer is local to the view, so the offset between rawX
						// and x of the event is added to put it back in raw screen coordinates.
						// The width baselines are also restarted so the drag does not jump.
						mLastTouchX = MotionEventCompat.getX(event, index) + event.getRawX() - event.getX();
						mInitialWidth = params.width;
						if (previousParams != null) {
							mLeftInitialWidth = previousParams.width;
						}
						mActivePointerId = MotionEventCompat.getPointerId(event, index);
					}
					break;

				default:
					break;
			}

			return true;
		}

		@Override
		public void enableDrag(boolean enable) {
			ViewUtils.setVisibility((enable ? View.VISIBLE : View.INVISIBLE), mButtonDivider,
					mDragButton);
		}

		@Override
		public void enableEdit(boolean enable) {
			ViewUtils.setVisibility(mEditButton, (enable ? View.VISIBLE : View.GONE));
			ViewUtils.setVisibility(mPartColorView, (enable ? View.VISIBLE : View.INVISIBLE));
		}

		/**
		 * Turns a pixel width back into a duration. It first removes the mPartMargin overlap that
		 * updateTrainingParts added. For example, with mWidth 1000, mDuration 3600 and mPartMargin
		 * 20, a width of 270 gives 250 × 3.6, which is 900.
		 */
		private int calculateRawDuration(int width) {
			return Math.round((float) (width - mPartMargin) * mDuration / mWidth);
		}

		/**
		 * Snaps to a multiple of DEFAULT_PART_LENGTH. A remainder above 150 rounds up and any
		 * other remainder rounds down. For example, 451 becomes 600 and 749 becomes 600. Anything
		 * below MINIMUM_PART_LENGTH becomes DEFAULT_PART_LENGTH.
		 */
		private int calculateDuration(int duration) {
			int rest = duration % DEFAULT_PART_LENGTH;

			if (duration >= MINIMUM_PART_LENGTH) {
				duration = rest > 150 ? duration - rest + DEFAULT_PART_LENGTH : duration - rest;
			} else {
				duration = DEFAULT_PART_LENGTH;
			}

			return duration;
		}
	}


	public interface OnTrainingPartsModifyListener {
		// position - the index of the part whose add button was clicked, or POSITION_NOT_SET
		public void onAddTrainingPartClick(int position);

		public void onEditTrainingPartClick(WorkoutTrainingPart trainingPart);
	}

	/**
	 * During a drag, receives the previous part and the dragged part once at the start, on each
	 * move and once at the end.
	 */
	public interface OnTrainingPartDragListener {
		void onDrag(WorkoutTrainingPart previousTrainingPart, WorkoutTrainingPart trainingPart);

		void onDragStarted(WorkoutTrainingPart previousTrainingPart, WorkoutTrainingPart trainingPart);

		void onDragStopped(WorkoutTrainingPart previousTrainingPart, WorkoutTrainingPart trainingPart);
	}
}
