/*
 * AspectJ around closure holding [activity, savedInstanceState, join point]; run unpacks them in
 * that order and executes LiveActivity's onCreate body, returning null because that body is void.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LiveActivity$AjcClosure1 extends AroundClosure {
    public LiveActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] temp = this.state;
        LiveActivity.onCreate_aroundBody0((LiveActivity) temp[0], (Bundle) temp[1], (JoinPoint) temp[2]);
        return null;
    }
}
