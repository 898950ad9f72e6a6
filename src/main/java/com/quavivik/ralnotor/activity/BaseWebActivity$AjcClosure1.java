/*
 * Carries the arguments of an advised BaseWebActivity.onCreate call; run unpacks activity, bundle
 * and join point and calls the original body.
 */
package com.quavivik.ralnotor.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseWebActivity$AjcClosure1 extends AroundClosure {
	public BaseWebActivity$AjcClosure1(Object[] args) {
		super(args);
	}
	
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		BaseWebActivity.onCreate_aroundBody0(((BaseWebActivity)state[0]),((Bundle)state[1]),((JoinPoint)state[2]));
		return null;
	}
}
