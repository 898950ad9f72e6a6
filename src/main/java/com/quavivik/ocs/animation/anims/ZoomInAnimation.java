/*
 * Pulses the view's size by scaling X and Y together from 1 up to scale (3 by default) and back to
 * 1, linearly over duration, inside one AnimatorSet. initAnimation builds a fresh set and attaches
 * listeners, and executeAnimation starts the set and seeks both children to currentTime. pause
 * saves scaleXAnim's play time, sets the set's listeners aside and cancels the children. resume
 * restarts the set, seeks to the saved time and re-attaches those listeners. isRunning and
 * getAnimator report on the set.
 */
package com.quavivik.ocs.animation.anims;

import java.util.ArrayList;

import android.view.animation.LinearInterpolator;

import com.quavivik.ocs.animation.interfaces.IAnimation;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomInAnimation extends BaseAnimation implements IAnimation {
	private ObjectAnimator scaleXAnim = null;
	private ObjectAnimator scaleYAnim = null;

	private float scale = 3;
	private AnimatorSet animatorSet = new AnimatorSet();
	private ArrayList<Animator.AnimatorListener> pausedListeners = null;

	public ZoomInAnimation() {
	}

	public ZoomInAnimation(float scale) {
		this();
		this.scale = scale;
	}

	@Override
	public void initAnimation() {
		// A new set per call means listeners on an earlier set are not carried over, so
		// addListener runs again below.
		animatorSet = new AnimatorSet();
		scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, scale, 1.0f);
		scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, scale, 1.0f);
		scaleXAnim.setDuration(duration);
		scaleYAnim.setDuration(duration);
		animatorSet.setInterpolator(new LinearInterpolator());
		animatorSet.play(scaleXAnim).with(scaleYAnim);
		addListener();
	}

	@Override
	public void executeAnimation() {
		animatorSet.start();
		scaleXAnim.setCurrentPlayTime(currentTime);
		scaleYAnim.setCurrentPlayTime(currentTime);
	}

	@Override
	public void pauseAnimation() {
		pause();
	}

	@Override
	public void resumeAnimation() {
		resume();
	}

	@Override
	public void cancelAnimation() {
		cancel();
	}

	@Override
	public void resetAnimation() {
		
	}

	@Override
	public Animator getAnimator() {
		return animatorSet;
	}

	@Override
	public boolean isRunning() {
		return animatorSet.isRunning();
	}

	/**
	 * Seeks to the currentTime given from outside, not to the currentPlayTime saved by pause.
	 */
	@Override
	public void setCurrentPlayTime() {
		scaleXAnim.setCurrentPlayTime(currentTime);
		scaleYAnim.setCurrentPlayTime(currentTime);
	}

	@Override
	public void addListener() {
		// A directly supplied animatorListener takes precedence. The ocsAnimationListener is
		// wrapped only when none is set, and only start and end are forwarded, with this instance
		// as the argument.
		if (animatorSet != null && animatorListener != null) {
			animatorSet.addListener(animatorListener);
		} else if (ocsAnimationListener != null) {
			animatorSet.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					ocsAnimationListener.onStart(ZoomInAnimation.this);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					ocsAnimationListener.onComplete(ZoomInAnimation.this);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
		}
	}

	@Override
	public void pause() {
		if (scaleXAnim != null && scaleXAnim.isRunning()) {
			// Reading only scaleXAnim is enough because both children share one duration and are
			// started and seeked together.
			currentPlayTime = scaleXAnim.getCurrentPlayTime();
			// The set's listeners are held aside while paused so stopping the children does not
			// report completion.
			if (animatorSet.getListeners() != null) {
				pausedListeners = new ArrayList<Animator.AnimatorListener>(animatorSet.getListeners());
				animatorSet.removeAllListeners();
			}
			scaleXAnim.cancel();
			scaleYAnim.cancel();
		}
	}

	@Override
	public void resume() {
		if (scaleXAnim != null && !scaleXAnim.isRunning()) {
			animatorSet.start();
			scaleXAnim.setCurrentPlayTime(currentPlayTime);
			scaleYAnim.setCurrentPlayTime(currentPlayTime);
			// Listeners are re-attached only after the restart and the seek have run.
			if (pausedListeners != null) {
				for (Animator.AnimatorListener listener : pausedListeners) {
					animatorSet.addListener(listener);
				}
				pausedListeners = null;
			}
		}
	}

	@Override
	public void cancel() {
		// Only the children are cancelled, so, unlike pause, any listeners stay attached to the
		// set.
		if (scaleXAnim != null && scaleXAnim.isRunning()) {
			scaleXAnim.cancel();
			scaleYAnim.cancel();
		}
	}

}
