/*
 * Carries the activity, saved-state bundle and join point captured by
 * OpenClassCenterActivity.onCreate, and when run unpacks them to execute onCreateAroundBody.
 */
package com.quavivik.ralnotor.module.course.ui;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenClassCenterActivity$OnCreateClosure extends AroundClosure {
    public OpenClassCenterActivity$OnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state array is filled in onCreate in the order activity, bundle, join point, so
        // these indices and casts must follow that order; the args parameter is not used.
        Object[] state = this.state;
        OpenClassCenterActivity.onCreateAroundBody((OpenClassCenterActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
