package com.pelnenix.android.library.animations;

import android.view.animation.Animation;

/**
 * AnimationListener with empty methods, to override only the needed ones.
 */
public class AnimationListenerImpl implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
