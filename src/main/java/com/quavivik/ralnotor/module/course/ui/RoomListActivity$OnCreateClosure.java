/*
 * Carries the activity, bundle and join point from RoomListActivity.onCreate and, when run,
 * executes onCreateAroundBody with them in that order.
 */
package com.quavivik.ralnotor.module.course.ui;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RoomListActivity$OnCreateClosure extends AroundClosure {
    public RoomListActivity$OnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Indices match the order of the array built in onCreate: 0 activity, 1 bundle, 2 join
        // point.
        Object[] state = this.state;
        RoomListActivity.onCreateAroundBody((RoomListActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
