/*
 * Animates one or more margins of a view toward target values, writing interpolated values into
 * its MarginLayoutParams on each frame. Start margins are read once in the constructor, so the
 * animation runs from those values even if the margins change before it starts.
 */
package com.pelnenix.android.library.animations;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

public class ResizeMarginAnimation extends ResizeAnimation {

	private Margin[] mMargin;
	private int[] mValues;
	private int[] mStartValues;

	/**
	 * The view's layout params must be MarginLayoutParams; the single margin value is the target
	 * for every listed side.
	 */
	public ResizeMarginAnimation(View v, int margin, Margin... resizeLayouts) {
		super(v);

		mValues = new int[] { margin };
		mMargin = resizeLayouts;
		mStartValues = new int[mMargin.length];
		for (int i = 0; i < mMargin.length; i++) {
			mStartValues[i] = getMargin(mMargin[i], (ViewGroup.MarginLayoutParams) v.getLayoutParams());
		}
	}

	/**
	 * Targets pair with sides by index; when fewer targets than sides are given, the extra sides
	 * reuse the last target, and at least one target is needed.
	 */
	public ResizeMarginAnimation(View v, int[] margins, Margin... resizeLayouts) {
		super(v);
		mValues = margins;
		mMargin = resizeLayouts;
		mStartValues = new int[mMargin.length];
		for (int i = 0; i < mMargin.length; i++) {
			mStartValues[i] = getMargin(mMargin[i], (ViewGroup.MarginLayoutParams) v.getLayoutParams());
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		for (int i = 0; i < mMargin.length; i++) {
			int oldValue = mStartValues[i];
			// A linear step from start to target, truncated by the int cast: start 0, target 20
			// and interpolatedTime 0.5 give 10.
			int value = oldValue + (int) ((mValues[i < mValues.length ? i : mValues.length - 1] - oldValue) * interpolatedTime);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getView().getLayoutParams();
			setMargin(mMargin[i], params, value);
		}
		// The margin fields were changed in place on the existing params, so a layout pass is
		// requested for them to take effect.
		getView().requestLayout();
	}

	private int getMargin(Margin margin, ViewGroup.MarginLayoutParams params) {
		switch (margin) {
		case LEFT:
			return params.leftMargin;
		case TOP:
			return params.topMargin;
		case RIGHT:
			return params.rightMargin;
		case BOTTOM:
			return params.bottomMargin;
		default:
			throw new IllegalArgumentException("Unknown Margin type");
		}
	}

	private void setMargin(Margin margin, ViewGroup.MarginLayoutParams params, int value) {
		switch (margin) {
		case LEFT:
			params.leftMargin = value;
			break;
		case TOP:
			params.topMargin = value;
			break;
		case RIGHT:
			params.rightMargin = value;
			break;
		case BOTTOM:
			params.bottomMargin = value;
			break;
		default:
			throw new IllegalArgumentException("Unknown Margin type");
		}

	}

	public enum Margin {
		LEFT, TOP, RIGHT, BOTTOM;
	}

}
