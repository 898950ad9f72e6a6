/*
 * AspectJ around closure for GroupMaterialWebActivity.onCreate. When the advice proceeds, run
 * unpacks the stored state and calls the static body that performs the real onCreate setup.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GroupMaterialWebActivity$AjcClosure1 extends AroundClosure {
    public GroupMaterialWebActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state holds the activity, the Bundle and the JoinPoint, in the order built in the
        // activity's onCreate.
        Object[] state = (Object[]) this.state;
        GroupMaterialWebActivity.onCreate_aroundBody0((GroupMaterialWebActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
