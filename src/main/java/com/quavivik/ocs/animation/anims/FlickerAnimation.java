/*
 * Dips the view's alpha from currentAlpha down to 0 and back within a single duration, seeking to
 * currentTime once started.
 */
package com.quavivik.ocs.animation.anims;

import android.view.animation.DecelerateInterpolator;

import com.quavivik.ocs.animation.interfaces.IAnimation;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class FlickerAnimation extends BaseAnimation implements IAnimation {

	//应该在当前的OcsAnimation记录一个alpha值，不过现在暂时默认为1.
	private float currentAlpha = 1.0f;
	public FlickerAnimation()
	{
		super();
	}
	
	@Override
	public void initAnimation() 
	{
		// The decelerating interpolator spans the whole 1, 0, 1 path, so the dip to 0 is reached
		// early: with the default factor, 1-(1-t)^2 = 0.5 gives t ≈ 0.29, so for a 1000 ms
		// duration alpha hits 0 near 293 ms and takes the rest to return.
		anim = ObjectAnimator.ofFloat(view, "alpha", currentAlpha, 0, currentAlpha);
        anim.setDuration(duration);
        anim.setInterpolator(new DecelerateInterpolator());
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
