/*
 * Carries the arguments of an advised BaseActivity.onCreate call; run unpacks activity, bundle and
 * join point from state and calls the original body.
 */
package com.quavivik.ralnotor.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseActivity$AjcClosure1 extends AroundClosure {
	public BaseActivity$AjcClosure1(Object[] args) {
		super(args);
	}
	
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		BaseActivity.onCreate_aroundBody0(((BaseActivity)state[0]),((Bundle)state[1]),((JoinPoint)state[2]));
		return null;
	}
}
