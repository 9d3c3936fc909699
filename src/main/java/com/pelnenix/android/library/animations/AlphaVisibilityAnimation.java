package com.pelnenix.android.library.animations;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class AlphaVisibilityAnimation {

	private ObjectAnimator mAnimator;

	/**
	 * When the view already has the target visibility, no animator is created and start() does
	 * nothing.
	 */
	public AlphaVisibilityAnimation(final View v, int duration, final int visibility) {
		if (visibility == v.getVisibility()) {
			return; // animation not needed, already set to the desired
					// visibility
		}
		
		// Not using object animator, just set immediately
		if (!isApi14OrAbove()) {
			v.setVisibility(visibility);
			return;
		}

		// TODO: add other visibility modes here if ever needed
		boolean showing = visibility == View.VISIBLE;
		mAnimator = ObjectAnimator.ofFloat(v, View.ALPHA, showing ? 0 : 1, showing ? 1 : 0);
		mAnimator.setDuration(duration);
		if (v.getVisibility() == visibility) {
			return;
		}
		// We are fading into it, set visibility first
		// We are fading out, set visibility at the end
		if (visibility == View.GONE) {
			// fade out
			mAnimator.addListener(new AnimatorListenerImpl() {

				@Override
				public void onAnimationEnd(Animator animation) {
					v.setVisibility(visibility);
				}

			});
		} else {
			// fade in
			v.setVisibility(visibility);
		}
	}

	public void start() {
		if (mAnimator != null) {
			mAnimator.start();
		}
	}

	private static boolean isApi14OrAbove() {
		return true;
	}

}
