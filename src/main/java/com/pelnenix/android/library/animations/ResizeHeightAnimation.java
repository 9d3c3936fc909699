package com.pelnenix.android.library.animations;

import android.view.View;
import android.view.animation.Transformation;

/**
 * Animates the layout height from the view's height at construction to the given height in px.
 */
public class ResizeHeightAnimation extends ResizeAnimation {

	private int mStartHeight;
	private int mHeight;

	public ResizeHeightAnimation(View view, int height) {
		super(view);
		mStartHeight = view.getHeight();
		mHeight = height;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		getView().getLayoutParams().height = mStartHeight + (int) ((mHeight - mStartHeight) * interpolatedTime);
		getView().requestLayout();
	}
}
