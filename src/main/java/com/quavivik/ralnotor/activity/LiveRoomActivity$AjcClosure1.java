/*
 * Holds a LiveRoomActivity, a Bundle and a join point and, when the advice proceeds, passes all
 * three to LiveRoomActivity.onCreate_aroundBody0; the run arguments are ignored and the call
 * always returns null.
 */
package com.quavivik.ralnotor.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LiveRoomActivity$AjcClosure1 extends AroundClosure {
    public LiveRoomActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LiveRoomActivity activity = (LiveRoomActivity)state[0];
        Bundle bundle = (Bundle)state[1];
        JoinPoint joinPoint = (JoinPoint)state[2];
        LiveRoomActivity.onCreate_aroundBody0(activity, bundle, joinPoint);
        return null;
    }

}
