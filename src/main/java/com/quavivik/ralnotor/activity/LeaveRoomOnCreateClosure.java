/*
 * Carries a LeaveRoomActivity, its Bundle and the join point so the aspect's advice can run the
 * activity's onCreateBody; run ignores its own argument array and reads the stored state in that
 * order.
 */
package com.quavivik.ralnotor.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LeaveRoomOnCreateClosure extends AroundClosure {
    public LeaveRoomOnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LeaveRoomActivity activity = (LeaveRoomActivity)state[0];
        Bundle bundle = (Bundle)state[1];
        JoinPoint joinPoint = (JoinPoint)state[2];
        activity.onCreateBody(bundle,joinPoint);
        return null;
    }

}
