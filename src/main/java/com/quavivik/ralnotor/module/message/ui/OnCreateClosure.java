/*
 * Stores the activity, its bundle and the join point as closure state, and when the around advice
 * proceeds, run passes them to onCreateAroundBody and ignores its own args.
 */
package com.quavivik.ralnotor.module.message.ui;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateClosure extends AroundClosure {
    
    public OnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DiscussCardActivity.onCreateAroundBody((DiscussCardActivity)state[0], (Bundle)state[1],(JoinPoint)state[2]);
        return null;
    }
    
}
