/*
 * Wraps an object in a java.lang.reflect.Proxy so callers reach it through an interface. Each call
 * on the proxy is logged and then passed by InnerHandler to the wrapped object. createProxyHandler
 * builds the proxy's interface list from the object's own class plus the requested interface.
 */
package com.quavivik.bisdk.analytics.proxy;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class AnalyticsProxy{
    public static final String BI_HANDLER_CLASS_NAME = "com.quavivik.framework.bi.BIHandler";

    /**
     * Returns null when obj's class is not assignable to i: asSubclass then throws
     * ClassCastException, which is printed and swallowed.
     */
    public static <I,T extends I> I createProxyHandler(T obj,Class<I> i) {
        try {
            Class subclass = obj.getClass().asSubclass(i);
            if (subclass != null) {
                return (I)Proxy.newProxyInstance(i.getClassLoader(), proxyInterfaces(obj.getClass(), i), new InnerHandler<T>(obj));
            }
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Joins the interfaces that c declares directly with i. The LinkedHashSet keeps their declared
     * order and drops i if c already lists it, since Proxy rejects a repeated interface.
     */
    private static Class<?>[] proxyInterfaces(Class<?> c, Class<?> i) {
        Set<Class<?>> set = new LinkedHashSet<Class<?>>(Arrays.asList(c.getInterfaces()));
        set.add(i);
        return set.toArray(new Class<?>[0]);
    }

    private static class InnerHandler<T> implements InvocationHandler {
        private T dest;

        private InnerHandler(T dest) {
            this.dest = dest;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Log.e("AnalyticsProxy","preview invoke");
            // Every call is forwarded unchanged to the wrapped object. An exception thrown by the
            // target reaches the caller unwrapped.
            try {
                return method.invoke(dest, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }
}
