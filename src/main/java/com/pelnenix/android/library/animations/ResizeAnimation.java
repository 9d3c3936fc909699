package com.pelnenix.android.library.animations;

import android.view.View;
import android.view.animation.Animation;

/**
 * Base of the animations that change a view's layout. The setters return the animation, so a
 * call chain can end with start(), which starts it on the view.
 */
public abstract class ResizeAnimation extends Animation {

	private View mView;

	public ResizeAnimation(View view) {
		mView = view;
	}

	protected View getView() {
		return mView;
	}

	public ResizeAnimation duration(long durationMillis) {
		setDuration(durationMillis);
		return this;
	}

	public ResizeAnimation delay(long delayMillis) {
		setStartOffset(delayMillis);
		return this;
	}

	public ResizeAnimation listener(AnimationListener listener) {
		setAnimationListener(listener);
		return this;
	}

	/**
	 * Starts the animation on the view.
	 */
	@Override
	public void start() {
		mView.startAnimation(this);
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
