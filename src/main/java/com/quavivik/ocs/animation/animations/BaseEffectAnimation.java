/*
 * Drives a BaseEffect through an ObjectAnimator that moves the effect's "percent" property from 0
 * to 1, with subclasses supplying the effect. setAnimationParameter must run first, because it
 * stores the view, calls initAnimation and builds the animator from the Parameter. Until an effect
 * and an animator exist, every other method does nothing or returns false. Pause and resume share
 * currentPlayTime, so resuming continues where the pause stopped.
 */
package com.quavivik.ocs.animation.animations;

import android.view.View;
import android.view.animation.LinearInterpolator;

import com.quavivik.ocs.animation.interfaces.IAnimatorListener;
import com.quavivik.ocs.animation.interfaces.IEffectAnimation;
import com.quavivik.ocs.animation.parameter.Parameter;
import com.quavivik.ocs.effect.BaseEffect;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public abstract class BaseEffectAnimation implements IEffectAnimation {

	protected ObjectAnimator mAnim = null;
	protected BaseEffect mEffect = null;
    protected View mView = null;
    protected long mDuration = 1000;
    protected int mType = -1;
    protected long currentPlayTime = 0L;
	public BaseEffectAnimation()
    {
        
    }
	
	public abstract BaseEffect initAnimation();
	
	@Override
	public void setAnimationParameter(View view, final Parameter parameter, IAnimatorListener l)
	{
		mView = view;
        mDuration = parameter.duration;
        mType = parameter.type;
        // If a subclass returns null here, no animator is built, and execute, pause and end do
        // nothing.
        mEffect = initAnimation();
		if(mEffect != null)
		{
			mEffect.id = parameter.id;
            mEffect.interpolator = parameter.interpolator;
            mEffect.setOriginalAlpha(parameter.alpha);
            
            mAnim = ObjectAnimator.ofFloat(mEffect, "percent", 0.0f, 1.0f);
            
            if(l != null)
            {
            	l.setParameter(parameter);
                mAnim.addListener(l);
            }
            
            mAnim.setDuration(mDuration);
            mAnim.setStartDelay(parameter.startDelay);
            // In reverse mode each round trip takes two passes, so n requested repeats become 2n+1
            // animator repeats; for n = 1 that is 3 repeats, four passes in all (forward, back,
            // forward, back), finishing at percent 0.
            mAnim.setRepeatCount(parameter.isReverse ? 2 * parameter.repeatCount + 1 : parameter.repeatCount);
            mAnim.setRepeatMode(parameter.isReverse ? ValueAnimator.REVERSE : ValueAnimator.RESTART); 
            // A linear interpolator keeps percent proportional to elapsed time, while the
            // Parameter's own interpolator is handed to the effect instead.
            mAnim.setInterpolator(new LinearInterpolator());
		}
	}
	
    public int getType() {
        return mType;
    }
	
	@Override
    public void executeAnimation() {
		 if(mAnim != null)
             mAnim.start();
	}

	@Override
    public void pauseAnimation() {
		if(mAnim != null)
		{
			if(mAnim.isRunning())
			{
				// Pausing cancels the animator, so listeners added above receive its cancel
				// callback; the saved time is what resumeAnimation seeks back to.
				currentPlayTime = mAnim.getCurrentPlayTime();
				mAnim.cancel();
			}
		}
	}

	@Override
    public void resumeAnimation() {
		if(mAnim != null)
		{
			if(!mAnim.isRunning())
			{
		        // Start comes before the seek because starting rewinds the animator to time zero.
		        mAnim.start();
		        mAnim.setCurrentPlayTime(currentPlayTime);
			}
		}
	}
	

	@Override
    public void cancelAnimation() {
        if(mAnim != null)
            mAnim.cancel();
		if(mEffect != null)
			mEffect.reset();
	}

	@Override
	public void resetAnimation() {
        if(mAnim != null)
            mAnim.cancel();
		if(mEffect != null)
			mEffect.reset();
	}

	@Override
	public void endAnimation() {
        if(mAnim != null)
            mAnim.setCurrentPlayTime(mDuration);
	}
	
	@Override
	public void updateAnimation(Parameter pa)
	{
		if(mEffect != null)
			mEffect.update(pa);
	}

	@Override
	public Animator getAnimator() {
		return mAnim;
	}

	@Override
	public boolean compare(Parameter param)
	{
		if(mEffect != null)
			return mEffect.compare(param);
		
		return false;
	}

    @Override
    public boolean isAnimationRunning() {
        if(mAnim != null)
        {
        	return mAnim.isRunning();
        }
        return false;
    }
    
    @Override
    public boolean isAnimationEnd() {
        if(mEffect != null)
        {
        	return mEffect.getPercent() == 1.0f;
        }
        return false;
    }
}
