/*
 * Builds and plays view animations on the android.view.animation framework: a two-stage 3D card
 * flip, fade-and-slide or fade-and-scale visibility changes, and vertical slide and fade helpers.
 * getTranslateAnimation, getAlphaAnimation and getRotate3dAnimation are the shared builders that
 * the higher-level methods call. Most builders set fillAfter so a view holds its final frame.
 * Listeners that clear the animation at the end either set the final visibility or end at the rest
 * position, so the view does not jump. The flip pivots on the screen centre read from DeviceInfo.
 */
package com.jalnovik.utils.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.jalnovik.utils.DeviceInfo;

public final class AnimationHelper {
	public static final int FLIP_DURATION = 600;
	public static final int VISIBLE_CHANGE_DURATION = 500;

	public static Animation getFlipAnimation(final ViewGroup parent,
			final int duration, final boolean isFlipIn) {

		// The pivot is the middle of the screen rather than of parent; on a 1080x1920 screen it is
		// (540, 960).
		final float centerX = DeviceInfo.getScreenWidth() / 2.0f;
		final float centerY = DeviceInfo.getScreenHeight() / 2.0f;

		// Each half takes half the duration, e.g. FLIP_DURATION 600 gives two 300 ms turns.
		// Flipping in turns 0 to 90 degrees and flipping out turns 360 to 270, so the card is
		// edge-on when the first half ends.
		Rotate3dAnimation flipAnim = getRotate3dAnimation(isFlipIn ? 0 : 360,
				isFlipIn ? 90 : 270, centerX, centerY, duration / 2);

		flipAnim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			// At the edge-on point the two faces swap. parent must hold children at index 0 and 1,
			// otherwise getChildAt returns null and setVisibility throws.
			public void onAnimationEnd(Animation animation) {
				View front = parent.getChildAt(0);
				View back = parent.getChildAt(1);

				front.setVisibility(isFlipIn ? View.INVISIBLE : View.VISIBLE);
				back.setVisibility(isFlipIn ? View.VISIBLE : View.INVISIBLE);

				// The second half mirrors the first, 270 to 360 when flipping in or 90 to 0 when
				// flipping out. It runs on parent itself, so the whole group turns back into view.
				Rotate3dAnimation anim = getRotate3dAnimation(
						isFlipIn ? 270 : 90, isFlipIn ? 360 : 0, centerX,
						centerY, duration / 2);
				parent.startAnimation(anim);
			}
		});
		return flipAnim;
	}

	public static Rotate3dAnimation getRotate3dAnimation(float fromDegrees,
			float toDegrees, float centerX, float centerY, int duration) {
		Rotate3dAnimation anim = new Rotate3dAnimation(fromDegrees, toDegrees,
				centerX, centerY, 0, false);

		anim.setDuration(duration);
		// fillAfter keeps the edge-on angle after the first half, so the view does not show flat
		// before the second half starts.
		anim.setFillAfter(true);
		anim.setInterpolator(new AccelerateInterpolator());
		return anim;
	}

	public static Animation getTranslateVisibilityChangeAnimation(
			View targetView, float startDistance, float endDistance,
			int duration, boolean show, boolean bounce) {
		// false gives each child its own interpolator instead of one shared by the set.
		AnimationSet result = new AnimationSet(false);

		// Alpha only travels between 0.5 and 1, and fillAfter is off. After hiding, the view
		// therefore returns to full opacity while the slide's fillAfter keeps it offset.
		Animation fade = new AlphaAnimation(show ? 0.5f : 1, show ? 1 : 0.5f);
		fade.setDuration(duration);
		fade.setFillAfter(false);

		// Movement is vertical only: showing moves from -startDistance to endDistance, and hiding
		// reverses that. bounce picks overshoot on show and anticipate on hide, otherwise
		// decelerate in and accelerate out. E.g. startDistance 100 and endDistance 0 on show
		// slides in from 100 px above.
		Animation swipe = getTranslateAnimation(0, 0, show ? -startDistance
				: endDistance, show ? endDistance : -startDistance, duration,
				bounce ? (show ? new OvershootInterpolator()
						: new AnticipateInterpolator())
						: (show ? new DecelerateInterpolator()
								: new AccelerateInterpolator()));

		result.addAnimation(fade);
		result.addAnimation(swipe);

		return result;
	}

	public static Animation getScaleVisibilityChangeAnimation(
			final View targetView, int duration, final boolean show) {
		AnimationSet result = new AnimationSet(false);

		Animation fade = new AlphaAnimation(show ? 0 : 1, show ? 1 : 0);
		fade.setDuration(duration);
		fade.setFillAfter(true);

		// Showing shrinks from three times the size to normal while fading in. Hiding grows from
		// normal to three times while fading out, and both scale about the view's centre.
		float from = show ? 3 : 1;
		float to = show ? 1 : 3;
		Animation scale = new ScaleAnimation(from, to, from, to,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scale.setDuration(duration);

		result.addAnimation(fade);
		result.addAnimation(scale);

		result.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing drops the filled-after frame, so visibility is set right after to make
				// the end state stick. INVISIBLE keeps the layout space reserved.
				targetView.clearAnimation();
				targetView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
			}
		});

		return result;
	}

	public static TranslateAnimation getTranslateAnimation(float xFrom,
			float xTo, float yFrom, float yTo, int duration,
			Interpolator interpolator) {
		TranslateAnimation result = new TranslateAnimation(xFrom, xTo, yFrom,
				yTo);
		result.setDuration(duration);
		result.setFillAfter(true);
		result.setInterpolator(interpolator);
		return result;
	}

	public static void playFadeOutAnim(final View view, int duration) {
		view.startAnimation(getAlphaAnimation(1, 0, duration));
	}

	public static void playFadeInAnim(final View view, int duration) {
		view.startAnimation(getAlphaAnimation(0, 1, duration));
	}

	public static void playVerticalSlideInAnim(final View view, int duration) {
		// The view is made visible first so the animation is drawn. The start offset -getHeight()
		// is 0 if the view has not been laid out yet, giving no visible slide.
		view.setVisibility(View.VISIBLE);

		TranslateAnimation ta = getTranslateAnimation(0, 0,
				-view.getHeight(), 0, duration, new DecelerateInterpolator());

		ta.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing leaves the view in place because the animation ends at offset 0, its
				// laid-out position.
				view.clearAnimation();
			}
		});

		view.startAnimation(ta);
	}

	public static void playVerticalSlideOutAnim(final View view, int duration) {
		TranslateAnimation ta = getTranslateAnimation(0, 0, 0,
				-view.getHeight(), duration, new AccelerateInterpolator());

		ta.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing alone would snap the view back, so GONE is set right after, which also
				// frees its layout space.
				view.clearAnimation();
				view.setVisibility(View.GONE);
			}
		});

		view.startAnimation(ta);
	}

	public static AlphaAnimation getAlphaAnimation(float from, float to,
			int duration) {
		AlphaAnimation aa = new AlphaAnimation(from, to);
		aa.setDuration(duration);
		// fillAfter keeps the final alpha, so after playFadeOutAnim the view is transparent yet
		// its visibility stays VISIBLE.
		aa.setFillAfter(true);
		return aa;
	}
}
