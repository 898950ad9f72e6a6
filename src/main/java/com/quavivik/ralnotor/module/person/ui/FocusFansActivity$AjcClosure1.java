/*
 * Around-advice closure for FocusFansActivity.onCreate. Its state array holds the activity, the
 * saved-instance Bundle and the join point, in that order, and run passes them to
 * onCreate_aroundBody0 and always returns null.
 */
package com.quavivik.ralnotor.module.person.ui;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FocusFansActivity$AjcClosure1 extends AroundClosure {
    public FocusFansActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FocusFansActivity activity = (FocusFansActivity) state[0];
        Bundle bundle = (Bundle) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        FocusFansActivity.onCreate_aroundBody0(activity, bundle, joinPoint);
        return null;
    }
}
