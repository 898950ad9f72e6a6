/*
 * Fades the view's alpha from 0 to 1 at a constant rate over the set duration, starting from the
 * offset given by currentTime.
 */
package com.quavivik.ocs.animation.anims;

import android.view.animation.LinearInterpolator;

import com.quavivik.ocs.animation.interfaces.IAnimation;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class FadeInAnimation extends BaseAnimation implements IAnimation {

	public FadeInAnimation() 
	{
		super();
	}
	
	@Override
	public void initAnimation() 
	{
        anim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        anim.setDuration(duration);
        anim.setInterpolator(new LinearInterpolator());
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
		// Swaps in a zero-length animator from 1 to 0 and starts it, snapping alpha to 0; until
		// initAnimation runs again, this animator, which has no listener, is what getAnimator
		// returns and executeAnimation replays.
		anim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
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
