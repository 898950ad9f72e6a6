/*
 * Fades the view's alpha from 1 to 0 over the set duration with the animator's default
 * interpolator, seeking to currentTime after starting.
 */
package com.quavivik.ocs.animation.anims;

import com.quavivik.ocs.animation.interfaces.IAnimation;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class FadeOutAnimation extends BaseAnimation implements IAnimation {

	public FadeOutAnimation() {
		super();
	}

	@Override
	public void initAnimation() 
	{
        anim = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        anim.setDuration(duration);
        addListener();
	}

	@Override
	public void executeAnimation() {
		anim.start();
        anim.setCurrentPlayTime(currentTime);
    }

	@Override
	public Animator getAnimator() {
		return anim;
	}

	@Override
	public void pauseAnimation() {
		pause();
	}

	@Override
	public void resetAnimation() {
		// Snaps alpha back to 1 through a zero-length animator that replaces anim and carries no
		// listener, so a later execute replays this snap until initAnimation runs again.
		anim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        anim.setDuration(0);
        anim.start();
	}

	@Override
	public void resumeAnimation() {
		resume();
	}

	@Override
	public void cancelAnimation() {
		cancel();
	}

}
