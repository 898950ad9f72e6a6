/*
 * Groups animations for one playback. Most go into mAnimations and play together through a single
 * AnimatorSet. Typewriter, underline, highlight and WipeAnimationEx instances go into
 * mAnimationsEx, and each of those runs through its own executeAnimation. Pause, resume and cancel
 * are passed on to both lists, grouped animations first.
 */
package com.quavivik.ocs.animation.anims;

import com.quavivik.ocs.animation.anims.textanims.HighLightAnimation;
import com.quavivik.ocs.animation.anims.textanims.TypeWriterAnimation;
import com.quavivik.ocs.animation.anims.textanims.UnderlineAnimation;
import com.quavivik.ocs.animation.interfaces.IAnimation;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

public class OCSAnimationSet {

	/**
	 * 通过AnimatorSet一起播放的动画
	 */
	private ArrayList<IAnimation> mAnimations = new ArrayList<IAnimation>();
	
	/**
	 * 打字机、下划线、高亮和擦除动画，单独执行
	 */
	private ArrayList<IAnimation> mAnimationsEx = new ArrayList<IAnimation>();
	
	/**
	 * 用于一起播放mAnimations的AnimatorSet
	 */
	private AnimatorSet mAnimatorSet = null;
	
	public OCSAnimationSet()
	{
        mAnimatorSet = new AnimatorSet();
	}
	
	public void addAnimation(IAnimation animation)
	{
		if(animation instanceof TypeWriterAnimation || animation instanceof UnderlineAnimation
				|| animation instanceof HighLightAnimation || animation instanceof WipeAnimationEx)
		{
			mAnimationsEx.add(animation);
		}
		else
		{
			mAnimations.add(animation);
		}
	}
	
	public ArrayList<IAnimation> getAnimations()
	{
		return mAnimations;
	}
	
	public ArrayList<IAnimation> getAnimationsEx()
	{
		return mAnimationsEx;
	}
	
	/**
	 * This applies to the AnimatorSet's children and overrides the durations the grouped
	 * animations built for themselves; it does not reach mAnimationsEx.
	 */
	public void setDuration(long duration)
	{
		if(mAnimatorSet != null)
		    mAnimatorSet.setDuration(duration);
	}
	
	public AnimatorSet getAnimatorSet()
	{
		return mAnimatorSet;
	}
	
	public boolean hasAnimations()
	{
		return (mAnimations.size() > 0) || (mAnimationsEx.size() > 0);
	}
	
	public void  start()
	{
		if(mAnimations.size() > 0)
		{
             // The animators are gathered in list order, and setCurrentTime relies on that order
             // afterwards.
             Animator[] anims = new Animator[mAnimations.size()];
             for(int i = 0; i < mAnimations.size(); i++)
            	 anims[i] = mAnimations.get(i).getAnimator();

             mAnimatorSet.playTogether(anims);
             mAnimatorSet.start();
             // Seeking happens after start because starting rewinds every child to zero.
             setCurrentTime(mAnimatorSet);
		}
		
		if(mAnimationsEx.size() > 0)
		{
			 for(IAnimation anim : mAnimationsEx)
				 anim.executeAnimation();
		}
	}
	
	/**
	 * Pairs children with mAnimations by index, so getChildAnimations must return them in the
	 * order playTogether received them. A plain ObjectAnimator child is seeked to that animation's
	 * getCurrentTime, while a nested AnimatorSet child is left to the animation's own
	 * setCurrentPlayTime.
	 */
	public void setCurrentTime(AnimatorSet animatorSet)
	{
		ArrayList<Animator> anims = animatorSet.getChildAnimations();
        for(int i = 0; i < anims.size(); i++)
        {
            IAnimation anim = mAnimations.get(i);
            Animator animChild = anims.get(i);
            if(animChild instanceof ObjectAnimator)
                ((ObjectAnimator)animChild).setCurrentPlayTime(anim.getCurrentTime());
            else if(animChild instanceof AnimatorSet)
                anim.setCurrentPlayTime();
        }
	}

	public void pause() {
		for(IAnimation anim : mAnimations)
		{
			anim.pauseAnimation();
		}
		
		for(IAnimation anim : mAnimationsEx)
		{
			anim.pauseAnimation();
		}
	}

	public void resume() 
	{
		for(IAnimation anim : mAnimations)
		{
			anim.resumeAnimation();
		}
		
		for(IAnimation anim : mAnimationsEx)
		{
			anim.resumeAnimation();
		}
	}

	public void cancel() 
	{
		for(IAnimation anim : mAnimations)
		{
			anim.cancelAnimation();
		}
		
		for(IAnimation anim : mAnimationsEx)
		{
			anim.cancelAnimation();
		}
	}
}
