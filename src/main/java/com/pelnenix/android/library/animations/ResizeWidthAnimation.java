package com.pelnenix.android.library.animations;

import android.view.View;
import android.view.animation.Transformation;

/**
 * Animates the layout width from the view's width at construction to the given width in px.
 */
public class ResizeWidthAnimation extends ResizeAnimation {

	private int mStartWidth;
	private int mWidth;

	public ResizeWidthAnimation(View view, int width) {
		super(view);
		mStartWidth = view.getWidth();
		mWidth = width;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		getView().getLayoutParams().width = mStartWidth + (int) ((mWidth - mStartWidth) * interpolatedTime);
		getView().requestLayout();
	}
}
