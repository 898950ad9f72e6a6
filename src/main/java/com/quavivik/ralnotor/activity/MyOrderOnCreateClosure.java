/*
 * Carries a MyOrderActivity, its Bundle and the join point so the aspect's advice can run
 * onCreateBody; run ignores its own argument array and reads the stored state back in that order.
 */
package com.quavivik.ralnotor.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyOrderOnCreateClosure extends AroundClosure {
    public MyOrderOnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MyOrderActivity activity = (MyOrderActivity)state[0];
        Bundle bundle = (Bundle)state[1];
        JoinPoint joinPoint = (JoinPoint)state[2];
        activity.onCreateBody(bundle,joinPoint);
        return null;
    }

}
