/*
 * AspectJ around-closure for GroupMemberActivity.onCreate. When the advice proceeds, run unpacks
 * the activity, the saved-state Bundle and the JoinPoint stored at construction, then runs the
 * activity's real creation steps.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GroupMemberActivity$AjcClosure1 extends AroundClosure {
    public GroupMemberActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GroupMemberActivity.onCreate_aroundBody0((GroupMemberActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
