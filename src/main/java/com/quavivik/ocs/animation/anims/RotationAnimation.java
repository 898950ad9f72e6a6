/*
 * Spins the view's rotation property from currentRotation, which stays 0, to the target angle (360
 * degrees by default) over the set duration, seeking to currentTime once started. A value above
 * 360 turns more than once (720 gives two full turns), and a negative value turns the other way.
 */
package com.quavivik.ocs.animation.anims;

import com.quavivik.ocs.animation.interfaces.IAnimation;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class RotationAnimation extends BaseAnimation implements IAnimation {

	private float currentRotation = 0.0f;
	private float rotation = 360.0f;
	public RotationAnimation()
	{
		super();
	}
	
	public RotationAnimation(float rotation)
	{
		super();
		this.rotation = rotation;
	}
	@Override
	public void initAnimation() 
	{
        anim = ObjectAnimator.ofFloat(view, "rotation", currentRotation, rotation);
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
