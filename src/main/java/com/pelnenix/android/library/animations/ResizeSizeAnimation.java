package com.pelnenix.android.library.animations;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

/**
 * Animates layout height and width together, from the view's size at construction to the given
 * size in px.
 */
public class ResizeSizeAnimation extends ResizeAnimation {

	private int mStartHeight;
	private int mStartWidth;
	private int mHeight;
	private int mWidth;

	public ResizeSizeAnimation(View view, int height, int width) {
		super(view);
		mStartHeight = view.getHeight();
		mStartWidth = view.getWidth();
		mHeight = height;
		mWidth = width;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		ViewGroup.LayoutParams params = getView().getLayoutParams();
		params.height = mStartHeight + (int) ((mHeight - mStartHeight) * interpolatedTime);
		params.width = mStartWidth + (int) ((mWidth - mStartWidth) * interpolatedTime);
		getView().requestLayout();
	}
}
