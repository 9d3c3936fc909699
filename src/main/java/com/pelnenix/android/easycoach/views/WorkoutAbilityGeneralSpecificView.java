/*
 * Shows a titled row of date columns, each with a general and a specific bar whose heights split
 * the available height by each value's share. addBars creates one column per call, and
 * onSizeChanged, once the container and date labels have been measured, sizes every bar with a
 * staggered height animation and bolds the date of the column at the last index.
 */
package com.pelnenix.android.easycoach.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.animations.ResizeHeightAnimation;

import org.joda.time.LocalDate;

public class WorkoutAbilityGeneralSpecificView extends LinearLayout {

	protected TextView mTitleText;
	protected LinearLayout mBarContainer;

	public WorkoutAbilityGeneralSpecificView(Context context) {
		this(context, null, 0);
	}

	public WorkoutAbilityGeneralSpecificView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WorkoutAbilityGeneralSpecificView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.workout_ability_general_specific_view, this, true);
		ButterKnife.bind(this);
		setOrientation(LinearLayout.VERTICAL);
		initViews();
	}

	private void initViews() {
		mBarContainer = (LinearLayout) findViewById(R.id.workoutAbilityViewBarContainer);
		mTitleText = (TextView) findViewById(R.id.workoutAbilityGeneralSpecificTitle);
		// remove capital letters
		mTitleText.setText(mTitleText.getText().toString().toLowerCase());
	}

	public WorkoutAbilityGeneralSpecificView addBars(LocalDate date, int generalRatio, int specificRatio) {
		WorkoutAbilityGeneralSpecificBarsView bar = new WorkoutAbilityGeneralSpecificBarsView(getContext(), date.toString("dd.MM"), generalRatio, specificRatio);
		// Inserted at position 0, so each call goes in front of earlier ones and the first call
		// ends up at the last index, the one onSizeChanged bolds.
		mBarContainer.addView(bar, 0);
		return this;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// set max height on bar after text view has been measured
		for (int i = 0; i < mBarContainer.getChildCount(); i++) {
			WorkoutAbilityGeneralSpecificBarsView view = (WorkoutAbilityGeneralSpecificBarsView) mBarContainer.getChildAt(i);
			if (i == mBarContainer.getChildCount() - 1) {
				view.mDate.setTypeface(view.mDate.getTypeface(), Typeface.BOLD);
			}
			// Bars may fill only the height left beside the date label: a 240 px container with a
			// 40 px label leaves 200 px.
			int maxHeight = mBarContainer.getMeasuredHeight() - view.mDate.getMeasuredHeight();

			// animate height general bar
			int generalHeight = 0;
			// Only when both bars are drawn is a 2 dp gap subtracted from each, leaving space
			// between them.
			int generalMargin = view.mGeneralRatio != 0 && view.mSpecificRatio != 0 ? Utils.convertDpToPx(2, getContext()) : 0;
			if (view.mGeneralRatio != 0) {
				// Example: ratio 0.75 of 200 px with a 4 px margin gives 146 px.
				generalHeight = (int) (maxHeight * view.mGeneralRatio) - generalMargin;
				ResizeHeightAnimation generalAnimation = new ResizeHeightAnimation(view.mGeneralBar, generalHeight);
				generalAnimation.setDuration(700);
				generalAnimation.setInterpolator(new AccelerateInterpolator());
				// Columns start 200 ms apart by index, so the column at index 3 begins after 600
				// ms.
				generalAnimation.setStartOffset(i * 200);
				view.mGeneralBar.startAnimation(generalAnimation);
			}

			// animate height specific bar
			if (view.mSpecificRatio != 0) {
				int specificHeight = (int) (maxHeight * view.mSpecificRatio) - generalMargin;
				ResizeHeightAnimation specificAnimation = new ResizeHeightAnimation(view.mSpecificBar, specificHeight);
				specificAnimation.setDuration(700);
				specificAnimation.setInterpolator(new AccelerateInterpolator());
				specificAnimation.setStartOffset(i * 200);
				view.mSpecificBar.startAnimation(specificAnimation);
			}
		}
	}

	/**
	 * One date column; its two ratios are read by the outer view in onSizeChanged.
	 */
	public static class WorkoutAbilityGeneralSpecificBarsView extends RelativeLayout {

		protected TextView mDate;
		protected View mGeneralBar, mSpecificBar;
		private float mGeneralRatio, mSpecificRatio;

		public WorkoutAbilityGeneralSpecificBarsView(Context context, String date, int generalRatio, int specificRatio) {
			super(context);
			LayoutInflater.from(context).inflate(R.layout.workout_ability_general_specific_view_bars, this, true);
			initViews();
			// Summing into a float keeps the divisions fractional: 3 and 1 give 0.75 and 0.25. A
			// sum of 0 leaves both ratios at 0, so onSizeChanged animates neither bar.
			float sum = generalRatio + specificRatio;
			if (sum != 0) {
				mGeneralRatio = generalRatio / sum;
				mSpecificRatio = specificRatio / sum;
			}
			mDate.setText(date);
		}

		private void initViews() {
			mDate = (TextView) findViewById(R.id.workoutAbilityViewBarDate);
			mGeneralBar = findViewById(R.id.workoutAbilityGeneralBar);
			mSpecificBar = findViewById(R.id.workoutAbilitySpecificBar);
		}

	}
}
