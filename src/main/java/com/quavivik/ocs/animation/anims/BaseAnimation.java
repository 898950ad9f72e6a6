/*
 * Holds the view, duration, type and ObjectAnimator shared by the property animations, with pause,
 * resume and cancel built on that animator. Each setAnimationData overload stores its arguments
 * and only then calls the subclass's initAnimation, which builds the animator from view and
 * duration, so the fields must be set first. currentTime is the offset a subclass seeks to when
 * executing, while currentPlayTime holds the position saved by pause.
 */
package com.quavivik.ocs.animation.anims;

import android.view.View;

import com.quavivik.ocs.animation.interfaces.IAnimationListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public abstract class BaseAnimation {

	protected View view;
	protected ObjectAnimator anim = null;
	protected long duration = 1000;
	protected int animType = -1;
	protected int direction = -1;
	/**
	 * Set through setCurrentTime before execution; subclasses seek the animator to this many
	 * milliseconds right after starting it.
	 */
	protected long currentTime = 0L;
	protected boolean isPaused = false;
	protected long currentPlayTime = 0L;
	protected Animator.AnimatorListener animatorListener;
	protected IAnimationListener ocsAnimationListener;
	
	public BaseAnimation()
	{
		
	}
	
	public abstract void initAnimation();
	
	public void setAnimationData(View view, long duration, int type)
	{
		this.view = view;
		this.animType = type;
		this.duration = duration;
		initAnimation();
	}
	
	public void setAnimationData(View view, long duration, int type, Animator.AnimatorListener listener)
	{
		this.view = view;
		this.animType = type;
		this.duration = duration;
		this.animatorListener = listener;
		initAnimation();
	}
	
	public void setAnimationData(View view, long duration, int type, IAnimationListener listener)
	{
		this.view = view;
		this.animType = type;
		this.duration = duration;
		this.ocsAnimationListener = listener;
		initAnimation();
	}
	
	public void setListener(IAnimationListener listener)
	{
		this.ocsAnimationListener = listener;
		addListener();
	}

	public Animator getAnimator()
	{
		return anim;
	}
	
	public void setCurrentTime(long currentTime)
	{
		this.currentTime = currentTime;
	}
	
	public long getCurrentTime()
	{
		return currentTime;
	}
	
	public void pause() {
		if(anim != null)
		{
			if(anim.isRunning())
			{
				isPaused = true;
				// Cancelling stops the animator, so attached listeners see a cancel; the saved
				// position lets resume continue from here.
				currentPlayTime = anim.getCurrentPlayTime();
				anim.cancel();
			}
		}
	}
	
	public void resume() {
		if(anim != null)
		{
			if(!anim.isRunning())
			{
				isPaused = false;
				// Starting rewinds to zero, so the seek must come after it.
				anim.start();
		        anim.setCurrentPlayTime(currentPlayTime);
			}
		}
	}
	
	public void cancel()
	{
		if(anim != null)
		{
			if(anim.isRunning())
				anim.cancel();
		}
	}
	
	public void setCurrentPlayTime()
	{
		
	}
	
	public boolean isPaused()
	{
		return isPaused;
	}
	
	public boolean isRunning()
	{
		if(anim != null)
			return anim.isRunning();
		
		return false;
	}
	
	public int getDirection()
	{
		return direction;
	}
	
	public int getAnimationType()
	{
		return animType;
	}
	
	public View getView()
	{
		return view;
	}
	
	/**
	 * Attaches at most one listener per call: the plain animator listener if one is set, otherwise
	 * an adapter that forwards start, end and cancel to the OCS listener with this animation as
	 * the argument. Repeats are not forwarded, and with no animator yet nothing is attached.
	 */
	public void addListener() 
	{
		if(anim != null)
		{
			if(this.animatorListener != null)
			{
				// a plain animator listener takes precedence over the OCS listener
				anim.addListener(animatorListener);
				return;
			}
		}
		
		if(anim != null)
		{
			if(this.ocsAnimationListener != null)
			{
				anim.addListener(new Animator.AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator animator) {
						ocsAnimationListener.onStart(BaseAnimation.this);
					}
					
					@Override
					public void onAnimationRepeat(Animator animator) {
						
					}
					
					@Override
					public void onAnimationEnd(Animator animator) {
						ocsAnimationListener.onComplete(BaseAnimation.this);
					}
					
					@Override
					public void onAnimationCancel(Animator animator) {
						ocsAnimationListener.onCancel(BaseAnimation.this);
					}
				});
			}
		}
	}

}
