/*
 * Shrinks the view by scaling X and Y together from 1 to scale in one linear AnimatorSet; with the
 * default scale of 0 the view shrinks to nothing. initAnimation adds the two children and a
 * listener to the set created with the object, and executeAnimation starts the set and seeks both
 * children to currentTime. pause saves scaleXAnim's play time, sets the set's listeners aside and
 * cancels the children. resume restarts the set, seeks to the saved time and re-attaches the
 * listeners. resetAnimation puts the view back at full size through a separate set.
 */
package com.quavivik.ocs.animation.anims;

import java.util.ArrayList;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.quavivik.ocs.animation.interfaces.IAnimation;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomOutAnimation extends BaseAnimation implements IAnimation {
	private ObjectAnimator scaleXAnim = null;
	private ObjectAnimator scaleYAnim = null;

	private float scale = 0;
	private AnimatorSet animatorSet = new AnimatorSet();
	private ArrayList<Animator.AnimatorListener> pausedListeners = null;

	public ZoomOutAnimation() {
	}

	public ZoomOutAnimation(float scale) {
		this();
		this.scale = scale;
	}

	/**
	 * The set created with the object is reused here, so each call adds to it rather than
	 * replacing it.
	 */
	@Override
	public void initAnimation() {
		scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, scale);
		scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, scale);
		scaleXAnim.setDuration(duration);
		scaleYAnim.setDuration(duration);
		animatorSet.setInterpolator(new LinearInterpolator());
		animatorSet.play(scaleYAnim).with(scaleXAnim);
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
		AnimatorSet set = new AnimatorSet();
		// These animators are local, so later pause, resume, cancel and
		// setCurrentPlayTime still act on the ones inside animatorSet.
		ObjectAnimator resetScaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1.0f);
		ObjectAnimator resetScaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 1.0f);
		// A zero duration makes the set jump straight to its end values, so scaleX and scaleY
		// return to 1 at once and the decelerate interpolator has no visible effect.
		resetScaleX.setDuration(0);
		resetScaleY.setDuration(0);
		set.setInterpolator(new DecelerateInterpolator());
		set.play(resetScaleX).with(resetScaleY);
		set.start();
	}

	@Override
	public Animator getAnimator() {
		return animatorSet;
	}

	@Override
	public boolean isRunning() {
		return animatorSet.isRunning();
	}

	@Override
	public void setCurrentPlayTime() {
		scaleXAnim.setCurrentPlayTime(currentTime);
		scaleYAnim.setCurrentPlayTime(currentTime);
	}

	@Override
	public void addListener() {
		// animatorListener takes precedence. The ocsAnimationListener is wrapped only when none is
		// set, forwarding start and end with this instance while repeat and cancel are ignored.
		if (animatorSet != null && animatorListener != null) {
			animatorSet.addListener(animatorListener);
		} else if (ocsAnimationListener != null) {
			animatorSet.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					ocsAnimationListener.onStart(ZoomOutAnimation.this);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					ocsAnimationListener.onComplete(ZoomOutAnimation.this);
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
			// Listeners go back only after the restart and the seek have run.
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
		// Cancelling only the children leaves any listeners attached to the set, unlike pause.
		if (scaleXAnim != null && scaleXAnim.isRunning()) {
			scaleXAnim.cancel();
			scaleYAnim.cancel();
		}
	}

}
