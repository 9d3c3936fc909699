/*
 * Draws one ability as a name over a row of bars, one per date, each bar's height a fraction of
 * the space left beside its date label. setAbility supplies the name, colour and the view's
 * position among sibling ability views; addBar adds dated ratios; onSizeChanged then animates each
 * bar to its height, staggered across bars and across ability views, and colours and bolds the bar
 * at the last index.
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

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.Ability;
import com.pelnenix.android.library.animations.ResizeHeightAnimation;

import org.joda.time.LocalDate;

public class WorkoutAbilityView extends LinearLayout {

	private final TextView mName;
	private final LinearLayout mBarContainer;
	/**
	 * Position among other ability views, used to delay this view's animations behind those of
	 * earlier ones.
	 */
	private int mIndex;
	private int mAbilityColorRes;

	public WorkoutAbilityView(Context context) {
		this(context, null, 0);
	}

	public WorkoutAbilityView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WorkoutAbilityView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.workout_ability_view, this, true);
		setOrientation(LinearLayout.VERTICAL);
		int width = getResources().getDimensionPixelOffset(R.dimen.ability_bar_view_width);
		// Minimum width is four times the ability bar width dimension.
		setMinimumWidth(width * 4);
		mName = (TextView) findViewById(R.id.workoutAbilityViewName);
		mBarContainer = (LinearLayout) findViewById(R.id.workoutAbilityViewBarContainer);
	}

	public WorkoutAbilityView setAbility(Ability ability, int index) {
		mName.setText(ability.getNameRes());
		mAbilityColorRes = ability.getColorRes();
		mIndex = index;
		return this;
	}

	public WorkoutAbilityView addBar(LocalDate date, float ratio) {
		WorkoutAbilityBarView bar = new WorkoutAbilityBarView(getContext(), date.toString("dd.MM"), ratio);
		// Inserted at position 0, so the first date added ends up at the last index, which
		// onSizeChanged highlights.
		mBarContainer.addView(bar, 0);
		return this;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
        for (int i = 0; i < mBarContainer.getChildCount(); i++) {
            WorkoutAbilityBarView view = (WorkoutAbilityBarView) mBarContainer.getChildAt(i);

            if (i == mBarContainer.getChildCount() - 1) {
                // Only this bar gets the ability colour; the others keep the background from their
                // layout.
                view.mBar.setBackgroundResource(mAbilityColorRes);
                view.mDate.setTypeface(view.mDate.getTypeface(), Typeface.BOLD);
            }

            // set max height on bar after text view has been measured
            int maxHeight = mBarContainer.getMeasuredHeight() - view.mDate.getMeasuredHeight();
            // The ratio is used as a fraction: 0.5 of a 300 px space gives 150 px.
            int height = (int) (maxHeight * view.mRatio);
            ResizeHeightAnimation animation = new ResizeHeightAnimation(view.mBar, height);
            animation.setDuration(700);
            animation.setInterpolator(new AccelerateInterpolator());
            // Example: view index 2 and bar 1 start after 2 × 250 + 1 × 200 = 700 ms.
            animation.setStartOffset(mIndex*250 + i*200);
            view.mBar.startAnimation(animation);
        }
	}

	/**
	 * Holds the date label, bar and ratio of one entry, read directly by the outer class.
	 */
	private class WorkoutAbilityBarView extends RelativeLayout {

		private TextView mDate;
		private View mBar;
		private float mRatio;

		public WorkoutAbilityBarView(Context context, String date, float ratio) {
			super(context);
			LayoutInflater.from(context).inflate(R.layout.workout_ability_view_bar, this, true);
			mDate = (TextView) findViewById(R.id.workoutAbilityViewBarDate);
			mBar = findViewById(R.id.workoutAbilityViewBar);
			mRatio = ratio;
			mDate.setText(date);
		}

	}

}
