/*
 * Moves the view along one axis from currentX, which starts at 0, to offset pixels over the set
 * duration, seeking to currentTime once started.
 */
package com.quavivik.ocs.animation.anims;

import com.quavivik.ocs.animation.interfaces.IAnimation;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class TranslationAnimation extends BaseAnimation implements IAnimation {

	private String propertyName = "translationX";
	protected float currentX = 0.0f;
	private int direction = 0;
	private float offset = 360.0f;
	public TranslationAnimation()
	{
		super();
	}
	
	/**
	 * The direction only chooses the axis, so 0 and 1 both move by +offset and the sign of offset
	 * sets the way. Any direction outside 0 to 3 keeps the default translationX. For example, (2,
	 * -100) moves the view up by 100 along translationY.
	 */
	public TranslationAnimation(int direction, float offset)
	{
		super();
		this.direction = direction;
		this.offset = offset;
		// directions 0 and 1 move horizontally, 2 and 3 vertically
		if(direction == 0 || direction == 1)
		{
			propertyName = "translationX";
		}
		else if(direction == 2 || direction == 3)
		{
			propertyName = "translationY";
		}
	}
	@Override
	public void initAnimation() 
	{
		anim = ObjectAnimator.ofFloat(view, propertyName, currentX, offset);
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
