/*
 * Base for Animator listeners that carry a Parameter, set through setParameter and read by
 * subclasses through the protected field.
 */
package com.quavivik.ocs.animation.interfaces;

import com.quavivik.ocs.animation.parameter.Parameter;
import com.nineoldandroids.animation.Animator;

public abstract class IAnimatorListener implements Animator.AnimatorListener {
	
	protected Parameter parameter;

	public void setParameter(Parameter parameter) {
		this.parameter = parameter;
	}
	
}
