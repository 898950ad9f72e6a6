/*
 * Reveals the view by animating its clip bounds from a starting rectangle that depends on the
 * direction to the view's full local visible rectangle. initAnimation must run before
 * executeAnimation, because it builds the animator that executeAnimation starts. Pause, resume and
 * cancel are passed to the base class helpers.
 */
package com.quavivik.ocs.animation.anims;

import android.graphics.Rect;
import android.util.Log;

import com.quavivik.ocs.animation.interfaces.IAnimation;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class WipeAnimation extends BaseAnimation implements IAnimation {
	public WipeAnimation() {
		direction = 0;
	}
	public WipeAnimation(int direction) {
		this.direction = direction;
	}
	@Override
	public void initAnimation() {
		Rect from = new Rect();
		view.getLocalVisibleRect(from);
		Rect to = new Rect(from);
		Rect clipBounds = new Rect(from);
		// starting clip rectangle depends on the wipe direction
		switch (direction) {
		// Direction 0 starts with a zero-width strip at the right edge, so for a fully visible
		// 300x200 view the clip grows from (300,0,300,200) to (0,0,300,200).
		case 0:
			clipBounds.left = from.width();
			clipBounds.top = 0;
			clipBounds.right = from.width();
			clipBounds.bottom = from.height();
			break;
		// Direction 2 starts with a zero-height strip along the bottom edge and grows upward to
		// the full rectangle.
		case 2:
			clipBounds.left = 0;
			clipBounds.top = from.height();
			clipBounds.right = from.width();
			clipBounds.bottom = from.height();
			break;
		case 1:
			clipBounds.left = -from.width();
			clipBounds.top = -from.height();
			clipBounds.right = 0;
			clipBounds.bottom = from.height();
			break;

		case 3:
			clipBounds.left = -from.width();
			clipBounds.top = -from.height();
			clipBounds.right = from.width();
			clipBounds.bottom = 0;
			break;

		// Any other direction leaves the start equal to the target, so the clip does not change.
		default:
			break;
		}
		anim = ObjectAnimator.ofObject(view, "clipBounds", new HJRectEvaluator(), clipBounds, to);
		anim.setDuration(duration);
		addListener();
	}
	
	@Override
	public void executeAnimation() {
		Log.d("AnimDebug", "executeAnimation WipeAnimation:");
		anim.start();
		// Seeking right after start lets playback begin part way in; a currentTime of zero plays
		// from the beginning.
		anim.setCurrentPlayTime(currentTime);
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
	public int getDirection() {
		return direction;
	}

	@Override
	public Animator getAnimator() {
		return anim;
	}

	@Override
	public void resetAnimation() {
	}

}
