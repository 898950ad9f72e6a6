/*
 * Contract for effect animations that a Parameter drives: set up with a view, a Parameter and an
 * IAnimatorListener, then driven through playback calls. updateAnimation and compare take a new
 * Parameter, and two queries report whether the animation has ended or is running.
 */
package com.quavivik.ocs.animation.interfaces;

import android.view.View;

import com.quavivik.ocs.animation.parameter.Parameter;
import com.nineoldandroids.animation.Animator;

public interface IEffectAnimation {

	void setAnimationParameter(View view, Parameter parameter,
			IAnimatorListener l);

	void executeAnimation();
	
	void pauseAnimation();
	
	void resumeAnimation();
	
	void cancelAnimation();
	
	void resetAnimation();
	
	void endAnimation();
	
	void updateAnimation(Parameter parameter);
	
	boolean compare(Parameter parameter);
	
	boolean isAnimationEnd();
	
	boolean isAnimationRunning();
	
	public Animator getAnimator();
	
}
