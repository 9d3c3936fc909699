package com.pelnenix.android.library.animations;

import android.animation.Animator;

/**
 * AnimatorListener with empty methods, to override only the needed ones.
 */
public class AnimatorListenerImpl implements Animator.AnimatorListener {

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
