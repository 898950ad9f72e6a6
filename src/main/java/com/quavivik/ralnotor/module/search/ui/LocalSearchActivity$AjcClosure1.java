/*
 * Carries the activity, its saved-state bundle and the join point in its state array, and when run
 * passes them to LocalSearchActivity.onCreate_aroundBody0, returning null.
 */
package com.quavivik.ralnotor.module.search.ui;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LocalSearchActivity$AjcClosure1 extends AroundClosure {
   public LocalSearchActivity$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      LocalSearchActivity activity = (LocalSearchActivity)state[0];
      Bundle bundle = (Bundle)state[1];
      JoinPoint point = (JoinPoint)state[2];
      LocalSearchActivity.onCreate_aroundBody0(activity, bundle, point);
      return null;
   }
}
