/*
 * Builds the slide-out and slide-in TranslateAnimations for a view, moving it down by its own
 * height over the shared 500 ms duration; the two methods mirror each other, so a view hidden with
 * one returns along the same path with the other.
 */
package com.obbedor.app.core.common;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 位移动画
 */
public class AnimationUtil {

	private static final long DURATION = 500;

	/**
	 * 从当前位置移到自身下方（移出）
	 */
	public static Animation moveToViewBottom() {
		// Only Y moves, from 0 to 1 of the view's own height, so a 100 px tall view ends 100 px
		// below where it started.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
		animation.setDuration(DURATION);
		return animation;
	}

	/**
	 * 从自身下方移到当前位置（移入）
	 */
	public static Animation moveToViewLocation() {
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(DURATION);
		return animation;
	}
}
