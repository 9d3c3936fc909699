/*
 * Animates one or more paddings of a view toward target values, writing an interpolated value for
 * each listed side on every frame through ViewUtils. Start paddings are read once at construction.
 * As in the margin variant, a side without its own target reuses the last target given.
 */
package com.pelnenix.android.library.animations;

import android.view.View;
import android.view.animation.Transformation;

import com.pelnenix.android.library.utils.ViewUtils;

public class ResizePaddingAnimation extends ResizeAnimation {

	private Padding[] mPadding;
	private int[] mValues;
	private int[] mStartValues;

	public ResizePaddingAnimation(View v, int padding, Padding... resizePadding) {
		super(v);
		mValues = new int[] { padding };
		mPadding = resizePadding;
		mStartValues = new int[mPadding.length];
		for (int i = 0; i < mPadding.length; i++) {
			mStartValues[i] = getPadding(mPadding[i], v);
		}
	}

	/**
	 * Targets pair with sides by index, so ([8, 16], TOP, BOTTOM) moves top to 8 and bottom to 16;
	 * at least one target is needed.
	 */
	public ResizePaddingAnimation(View v, int[] paddings, Padding... resizePadding) {
		super(v);
		mValues = paddings;
		mPadding = resizePadding;
		mStartValues = new int[mPadding.length];
		for (int i = 0; i < mPadding.length; i++) {
			mStartValues[i] = getPadding(mPadding[i], v);
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		for (int i = 0; i < mPadding.length; i++) {
			int oldValue = mStartValues[i];
			// Start 4, target 12 and interpolatedTime 0.25 give 4 + (int) 2.0 = 6.
			int value = oldValue + (int) ((mValues[i < mValues.length ? i : mValues.length - 1] - oldValue) * interpolatedTime);
			setPadding(mPadding[i], getView(), value);
		}
	}

	/**
	 * Reads the current padding of one side; it is used only to capture the start values.
	 */
	private int getPadding(Padding padding, View v) {
		switch (padding) {
		case LEFT:
			return v.getPaddingLeft();
		case TOP:
			return v.getPaddingTop();
		case RIGHT:
			return v.getPaddingRight();
		case BOTTOM:
			return v.getPaddingBottom();
		default:
			throw new IllegalArgumentException("Unknown Padding type");
		}
	}

	private void setPadding(Padding padding, View v, int value) {
		switch (padding) {
		case LEFT:
			ViewUtils.setPaddingLeftPx(v, value);
			break;
		case TOP:
			ViewUtils.setPaddingTopPx(v, value);
			break;
		case RIGHT:
			ViewUtils.setPaddingRightPx(v, value);
			break;
		case BOTTOM:
			ViewUtils.setPaddingBottomPx(v, value);
			break;
		default:
			throw new IllegalArgumentException("Unknown Padding type");
		}
	}
	

	public enum Padding {
		LEFT, TOP, RIGHT, BOTTOM;
	}

}
