/*
 * AspectJ around closure that PermissionAspect receives from ProgramDetailActivity.onCreate; run
 * casts the stored state back in the order activity, bundle, join point and executes
 * onCreate_aroundBody0, returning null because the body is void.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProgramDetailActivity$AjcClosure1 extends AroundClosure {
    public ProgramDetailActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] temp = this.state;
        ProgramDetailActivity.onCreate_aroundBody0((ProgramDetailActivity) temp[0], (Bundle) temp[1], (JoinPoint)
                temp[2]);
        return null;
    }
}
